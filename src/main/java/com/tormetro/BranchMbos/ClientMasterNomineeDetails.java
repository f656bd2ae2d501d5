/*
 * Shows one client's nominee details: onResume parses the stored JSON response in
 * Constants.ClmNomineewDetails into nine text views, then logs the visit to an option history web
 * service. The service call runs on a new thread, and every alert or toast that comes out of it is
 * posted back to the main looper. The views must be found in onCreate before onResume can fill
 * them. A popup menu offers logout, which wipes the stored login preferences, or a jump to one of
 * two menu screens.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.Encryption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ClientMasterNomineeDetails extends AppCompatActivity {

	/**
	 * Name of the SharedPreferences file that the logout action clears completely.
	 */
	public String MyPREFERENCES = "LoginPref";

	/**
	 * Keys looked up in each element of the "GT" array. The has() checks are case-sensitive, so
	 * these must match the response's field names exactly.
	 */
	final String PREFIX = "CPREFIX";
	final String NOMINEENAME = "CNOMINEENAME";
	final String RELATIONSHIP = "CRELATIONSHIP";
	final String PAN = "CPAN";
	final String DOB = "DOB";
	final String MINOR = "CMINOR";
	final String ADDRES1 = "CADDRES1";
	final String ADDRES2 = "CADDRES2";
	final String ADDRES3 = "CADDRES3";
	final String PINCODE = "NPINCODE";
	final String CITY = "CCITY";
	final String STATE = "CSTATE";
	final String COUNTRY = "CCOUNTRY";
	final String MOBILE = "CMOBILE";
	final String TELEPHONE1 = "CTELEPHONE1";
	final String TELEPHONE2 = "CTELEPHONE2";
	final String TELEPHONE3 = "CTELEPHONE3";
	final String FAXNUMBER = "CFAXNUMBER";
	
	/**
	 * Filled only by jsonResponse. They stay null until onCreate has run.
	 */
	TextView txtNomineName, txtRelationship, txtPanNo, txtDOB, txtMinor,txtAddress, txtTelephoneNo, txtmobileNo,txtFaxNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_master_nominee_details);

		// Any exception here is swallowed, so the later fields can stay null. A null view then
		// makes jsonResponse throw, which shows its error toast.
		try{
			txtNomineName = findViewById(R.id.txtNomineName);
			txtRelationship = findViewById(R.id.txtRelationship);
			txtPanNo = findViewById(R.id.txtPanNo);
			txtDOB = findViewById(R.id.txtDOB);
			txtMinor = findViewById(R.id.txtMinor);
			txtAddress = findViewById(R.id.txtAddress);
			txtTelephoneNo = findViewById(R.id.txtTelephoneNo);
			txtmobileNo = findViewById(R.id.txtmobileNo);
			txtFaxNo = findViewById(R.id.txtFaxNo);
		}catch(Exception e){
			String str = e.getMessage();
		}
	}

	@Override
	public void onResume() {

		// Runs on every resume. Coming back to this screen redraws the views from the same stored
		// response and sends another history record. Parsing finishes first, and the history call
		// then returns before the service answers.
		jsonResponse(Constants.ClmNomineewDetails);
		ServiceCallOptionHistry("Nominee Details for " + Constants.selClientCode);
		super.onResume();
	}
	
	/**
	 * Fills the views from the "GT" array of the response. Any exception shows an error toast, and a
	 * bad response leaves the views as they were.
	 */
	public void jsonResponse(String response) {
		try {
			
			JSONObject Jobj  = new JSONObject(response);
			Encryption encryption = new Encryption();
			JSONArray jsonArray = Jobj.getJSONArray("GT");
			// An empty "GT" array shows the "No Record Found" alert. A missing "GT" key or a
			// malformed response throws instead and is caught below, which shows an error toast.
			if(jsonArray.length() != 0){
				

				// Every element writes to the same views, so when the array holds several entries
				// the last one is what stays on screen.
				for(int i = 0 ; i < jsonArray.length(); i++){
					
					JSONObject child = jsonArray.getJSONObject(i);
					
					// Each field counts as absent when its key is missing, its value is blank, or
					// its value is the literal text "null". For example, PREFIX "Mr" and
					// NOMINEENAME "X" display as "Mr X".
					String NomineeName = "";
					if(child.has(PREFIX) && !child.getString(PREFIX).trim().equals("") && !child.getString(PREFIX).equals("null")){
						NomineeName = child.getString(PREFIX).trim();
					} else {NomineeName = "";}
					if(child.has(NOMINEENAME) && !child.getString(NOMINEENAME).trim().equals("") && !child.getString(NOMINEENAME).equals("null")){
						NomineeName = NomineeName + " " + child.getString(NOMINEENAME).trim();
						txtNomineName.setText(NomineeName);
					} else {txtNomineName.setText(NomineeName);
					}
					if(child.has(RELATIONSHIP) && !child.getString(RELATIONSHIP).trim().equals("") && !child.getString(RELATIONSHIP).equals("null")){
						txtRelationship.setText(child.getString(RELATIONSHIP));
					} else {txtRelationship.setText("");}
					// This unmasked PAN is always overwritten by the later PAN block, which
					// applies masking.
					if(child.has(PAN) && !child.getString(PAN).trim().equals("") && !child.getString(PAN).equals("null")){
						txtPanNo.setText(child.getString(PAN));
					} else {txtPanNo.setText("");}
					// The raw DOB goes through Encryption.Date before it is shown.
					if(child.has(DOB) && !child.getString(DOB).trim().equals("") && !child.getString(DOB).equals("null")){
						// If the date conversion throws, the DOB view is cleared.
						try {
							Encryption date = new Encryption();
							String lcDob = date.Date(child.getString(DOB).trim());
							txtDOB.setText(lcDob);
						} catch (Exception e) {
							String str = e.getMessage();
							txtDOB.setText("");
						}
					} else {
						txtDOB.setText("");
					}
					if(child.has(MINOR) && !child.getString(MINOR).trim().equals("") && !child.getString(MINOR).equals("null")){
						txtMinor.setText(child.getString(MINOR));
					} else {txtMinor.setText("");}
					// The address is built piece by piece. A missing part still adds its
					// separator, and the "Pincode-" label is always added. Worked example with
					// only ADDRES1 "A", COUNTRY "C" and PINCODE "1" present: "A", "A ", "A  ", "A
					// \nC", "A  \nC ", "A  \nC  ", then "A  \nC   Pincode-1".
					String Address = "";
					if(child.has(ADDRES1) && !child.getString(ADDRES1).trim().equals("") && !child.getString(ADDRES1).equals("null")){
						Address = child.getString(ADDRES1).trim();
					} else {Address = "";}
					if(child.has(ADDRES2) && !child.getString(ADDRES2).trim().equals("") && !child.getString(ADDRES2).equals("null")){
						Address = Address + " " + child.getString(ADDRES2).trim();
					} else {Address = Address + " ";}
					if(child.has(ADDRES3) && !child.getString(ADDRES3).trim().equals("") && !child.getString(ADDRES3).equals("null")){
						Address = Address + " " + child.getString(ADDRES3).trim();
					} else {Address = Address + " ";}
					if(child.has(COUNTRY) && !child.getString(COUNTRY).trim().equals("") && !child.getString(COUNTRY).equals("null")){
						Address = Address + "\n" + child.getString(COUNTRY).trim();
					} else {Address = Address + "\n";}
					if(child.has(STATE) && !child.getString(STATE).trim().equals("") && !child.getString(STATE).equals("null")){
						Address = Address + " " + child.getString(STATE).trim();
					} else {Address = Address + " ";}
					if(child.has(CITY) && !child.getString(CITY).trim().equals("") && !child.getString(CITY).equals("null")){
						Address = Address + " " + child.getString(CITY).trim();
					} else {Address = Address + " ";}
					if(child.has(PINCODE) && !child.getString(PINCODE).trim().equals("") && !child.getString(PINCODE).equals("null")){
						Address = Address + " Pincode-" + child.getString(PINCODE).trim();
					} else {Address = Address + " Pincode-";}

					// trim() only strips the two ends, so inner runs of spaces stay. When every
					// part is missing, "  \n   Pincode-" trims to just "Pincode-".
					txtAddress.setText(Address.trim());
					
					if(child.has(PAN) && !child.getString(PAN).trim().equals("") && !child.getString(PAN).equals("null")){
						// Only the exact value "Y" sends the trimmed PAN through Encryption.Pan.
						// Any other value shows the PAN untrimmed and unmasked.
						if (Constants.MaskedCheck.equals("Y")) {
							String lcPan = encryption.Pan(child.getString(PAN).trim());
							txtPanNo.setText(lcPan);
						} else{
							txtPanNo.setText(child.getString(PAN));
						}
					} else {
						txtPanNo.setText("");
					}
					
					if(child.has(MOBILE) && !child.getString(MOBILE).trim().equals("") && !child.getString(MOBILE).equals("null")){
						// A failure while masking is swallowed here. The mobile view then keeps
						// its previous text, and the rest of the element is still filled.
						try {
							if (Constants.MaskedCheck.equals("Y")) {
								String lcMobileNo = encryption.mobile(child.getString(MOBILE).trim());
								txtmobileNo.setText(lcMobileNo);
							} else{
								txtmobileNo.setText(child.getString(MOBILE));
							}
						} catch (Exception e) {
							e.getMessage();
						}
					} else {
						txtmobileNo.setText("");
					}
					
					// Builds up to three numbers, one per line. Each missing slot after the first
					// still adds a newline, so with only TELEPHONE1 "T" the text is "T\n\n".
					// Unlike the address, this text is not trimmed.
					String Telephone = "";
					if(child.has(TELEPHONE1) && !child.getString(TELEPHONE1).trim().equals("") && !child.getString(TELEPHONE1).equals("null")){
						Telephone = child.getString(TELEPHONE1);
					} else {Telephone = "";}
					if(child.has(TELEPHONE2) && !child.getString(TELEPHONE2).trim().equals("") && !child.getString(TELEPHONE2).equals("null")){
						Telephone = Telephone + "\n" + child.getString(TELEPHONE2);
					} else {Telephone = Telephone + "\n";}
					if(child.has(TELEPHONE3) && !child.getString(TELEPHONE3).trim().equals("") && !child.getString(TELEPHONE3).equals("null")){
						Telephone = Telephone + "\n" + child.getString(TELEPHONE3);
					} else {Telephone = Telephone + "\n";}
					
					txtTelephoneNo.setText(Telephone);
					
					if(child.has(FAXNUMBER) && !child.getString(FAXNUMBER).trim().equals("") && !child.getString(FAXNUMBER).equals("null")){
						txtFaxNo.setText(child.getString(FAXNUMBER));
					} else {txtFaxNo.setText("");}
				}

			}else{
				// An empty array posts the alert to the main looper after 50 ms. Its OK button
				// only dismisses the alert, and the views keep whatever they held before.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					public void run() {
						try {

							final AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterNomineeDetails.this).create();
							alertDialog.setTitle("Alert");
							alertDialog.setCancelable(false);

							alertDialog.setMessage("No Record Found");


							alertDialog.setIcon(R.drawable.spam);
							alertDialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,	int which) {
										}
									});
							alertDialog.show();
						} catch (Exception e) {
						}
					}
				}, 50);
			}


		} catch (Exception e) {
			// Views set before the exception keep their new text. Views not yet reached keep their
			// old text.
			String str = e.getMessage();
			Toast.makeText(ClientMasterNomineeDetails.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
		}
	}

	// Records this screen visit with the option history service.
	public void ServiceCallOptionHistry(String menuName){
		
		// Thirteen named parameters are passed to the service in the order pi0 to pi12. The names
		// must match what the OptionHistory operation expects.
		PropertyInfo pi0 = new PropertyInfo();
		PropertyInfo pi1 = new PropertyInfo();
		PropertyInfo pi2 = new PropertyInfo();
		PropertyInfo pi3 = new PropertyInfo();
		PropertyInfo pi4 = new PropertyInfo();
		PropertyInfo pi5 = new PropertyInfo();
		PropertyInfo pi6 = new PropertyInfo();
		PropertyInfo pi7 = new PropertyInfo();
		PropertyInfo pi8 = new PropertyInfo();
		PropertyInfo pi9 = new PropertyInfo();
		PropertyInfo pi10 = new PropertyInfo();
		PropertyInfo pi11 = new PropertyInfo();
		PropertyInfo pi12 = new PropertyInfo();
		
		pi0.setName("lcUserName");
		pi0.setValue(Constants.LD_UID);
		
		pi1.setName("lcPassword");
		pi1.setValue(Constants.LD_PWD);
		
		pi2.setName("lcFirmNumber");
		pi2.setValue(Constants.ConLDFirmNum);
		
		// The login ID is sent twice: as the user name and as the operator.
		pi3.setName("lcOperator");
		pi3.setValue(Constants.LD_UID);
		
		// The values for pi4 and pi6 to pi8 are fixed and are sent unchanged on every visit to
		// this screen.
		pi4.setName("lcMenuLevelname");
		pi4.setValue("Query Data");
		
		pi5.setName("lcMenuName");
		pi5.setValue(menuName);
		
		pi6.setName("nAspuniqueid");
		pi6.setValue(0);
		
		pi7.setName("lnAccesedFrom");
		pi7.setValue(12);
		
		pi8.setName("lcLogincomputer");
		pi8.setValue("Mobile");
		
		pi9.setName("lcDataString");
		pi9.setValue(Constants.LD_ConStr);
		
		pi10.setName("lcFinancialYear");
		pi10.setValue(Constants.ConLDFinYrs);
		
		pi11.setName("lcBranchId");
		pi11.setValue(Constants.ConBranchId);
		
		pi12.setName("lcLoginDate");
		pi12.setValue(Constants.ConTodayDate);
		
		// This returns as soon as the background thread starts. The outcome reaches the user only
		// through toasts posted later.
		initiateSerViceCall("OptionHistory", new PropertyInfo[]{pi0,pi1,pi2,pi3,pi4,pi5,pi6,pi7,pi8,pi9,pi10,pi11,pi12});
	}
	
	/**
	 * Runs the connectivity check and the web call on a new thread. Anything shown to the user is
	 * posted to the main looper, because toasts and dialogs here are built from the UI thread.
	 */
	private void initiateSerViceCall(final String sOPeration, final PropertyInfo[] pra) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// When no connection is found, an "Internet Not Connected" alert is posted
					// after one second. The call is not retried.
					if (AppStatus.getInstance(ClientMasterNomineeDetails.this).isInternetAccessible()) {
						String response = AndroidUtils.callWebService(
								sOPeration, pra);
						Message msg = new Message();
						msg.obj = response;
						fileHandler(response);
					} else {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										final AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterNomineeDetails.this).create();
										alertDialog.setTitle("Alert");
										alertDialog.setCancelable(false);
										alertDialog.setMessage("Internet Not Connected");
										alertDialog.setButton("OK",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,	int which) {
													}
												});
										alertDialog.show();

									} catch (Exception e) {

										new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

											@Override
											public void run() {

											}
										}, 10);
									}
								}
							}
							, 1000);
					}
				} catch (Exception e) {
					// Any exception from the connectivity check or the web call ends in a generic
					// toast after 10 ms.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(ClientMasterNomineeDetails.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
						}
					}, 10);
				}
			}

			private void fileHandler(String response) {

				try {
					// A response starting with "99" is treated as success, and the posted runnable
					// does nothing, so success is silent. Any other response shows "Option History
					// Failed". A null response makes startsWith throw, and the catch below then
					// toasts the exception message.
					if (response.startsWith("99")) {

						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

							@Override
							public void run() {

							}
						}, 10);

					} else {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(ClientMasterNomineeDetails.this, "Option History Failed" , Toast.LENGTH_SHORT).show();
							}
						}, 10);
					}
				} catch (Exception e) {
					String str = e.getMessage();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

						@Override
						public void run() {
							// str is effectively final, which is what lets the inner runnable
							// capture it.
							Toast.makeText(ClientMasterNomineeDetails.this, str, Toast.LENGTH_LONG).show();
						}
					}, 10);
				}
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Not an override, so Android never calls it itself; only showPopup does. Clearing first
	 * ensures the menu holds a single inflated copy of menu_main before the greeting title is set
	 * and the refrr item is hidden.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {

		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);

		menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
		menu.findItem(R.id.refrr).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The popup menu is inflated and then immediately rebuilt by onPrepareOptionsMenu2, which
	 * clears it, so only one copy of the items is shown.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.logout) {

					final AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterNomineeDetails.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);

					alertDialog.setMessage("Are you sure you want to logout ?");

					alertDialog.setButton("NO",	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// YES clears every key in the login preferences with a synchronous commit
					// before LoginActivity starts. FLAG_ACTIVITY_CLEAR_TOP removes any activities
					// above an existing LoginActivity in the task. This activity is not finished
					// explicitly.
					alertDialog.setButton2("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									SharedPreferences pref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
									SharedPreferences.Editor editor = pref.edit();
				                    editor.clear().commit();

									Toast.makeText(ClientMasterNomineeDetails.this,"Logout successfully", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(ClientMasterNomineeDetails.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});
					alertDialog.show();

				} else if (item.getItemId() == R.id.menus) {

					// Both navigation items use FLAG_ACTIVITY_CLEAR_TOP, so if the target screen
					// is already in the task, the screens above it are closed.
					Intent intent = new Intent(ClientMasterNomineeDetails.this,MenusActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (item.getItemId() == R.id.submenus) {
					Intent intent = new Intent(ClientMasterNomineeDetails.this,SearchMenus.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

				}
				// Returns false for every item, including the ones it has just handled.
				return false;
			}
		});

		popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
		onPrepareOptionsMenu2(popup.getMenu());
		// showing popup menu
		popup.show();
	}
}
