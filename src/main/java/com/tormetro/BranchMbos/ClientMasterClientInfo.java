/*
 * Shows one client's master record (branch, identity, addresses, contact details) from JSON
 * already held in Constants.ClmClientDetail, then reports the viewing to a SOAP "OptionHistory"
 * service. onCreate binds the views. onResume renders the data synchronously on the main thread
 * through jsonResponse, then ServiceCallOptionHistry builds the request parameters and
 * initiateSerViceCall sends them on a worker thread, posting every toast or dialog back to the
 * main looper. Most shared state is static data in Constants: session credentials, the selected
 * client code, the firm number and the masking flag. A popup menu offers logout, which clears the
 * LoginPref preferences, and navigation to two menu screens.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.Encryption;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The activity holds no data of its own beyond view references; everything it shows comes from
 * Constants, so it assumes an earlier screen has already filled Constants.ClmClientDetail and
 * selClientCode.
 */
public class ClientMasterClientInfo extends AppCompatActivity {
	/**
	 * Bound once in onCreate and rewritten on every onResume pass; txtcc shows the CC e-mail and
	 * is bound to R.id.txtccemailId.
	 */
	TextView txtTerminalId, txtfullName, txtbackOfficeId, txtBranchCode,
			txtdateofOpening, txtfirmNumber, txtClientStatus, txtPanNo, txtDob,
			txtGender, txtAddress, txtaddTelephone, txtCoAddress, txtcc,
			txtcorrTelephone, txtBranchName, txtBranchAddress,
			txtbranchTelephone, txtmobileNo, txtemailId;
	ImageView userProfile;
	/**
	 * Created in onCreate; nothing else in this class reads it, because the dates are reformatted
	 * by string splitting instead.
	 */
	SimpleDateFormat dateFormat;
	/**
	 * Takes the number of rows in the "GT" array on each render; it is only written here.
	 */
	int getNodeListLength;
	/**
	 * Keys read from each JSON row of the "GT" array; a key fetched with getString that is absent
	 * throws and ends the render pass through the outer catch.
	 */
	final String NODE_CBRANCHCODE = "CBRANCHCODE";
	final String NODE_CBRANCHNAME = "CBRANCHNAME";
	final String NODE_CBRANCHADDRESS1 = "CBRANCHADDRESS1";
	final String NODE_CBRANCHADDRESS2 = "CBRANCHADDRESS2";
	final String NODE_CBRANCHADDRESS3 = "CBRANCHADDRESS3";
	final String NODE_CBRANCHTELEPHONE1 = "CBRANCHTELEPHONE1";

	final String NODE_CCLIENTCODE = "CCLIENTCODE";
	final String NODE_CCLIENTNAME = "CCLIENTNAME";
	final String NODE_CADDRESS1 = "CADDRESS1";
	final String NODE_CADDRESS2 = "CADDRESS2";
	final String NODE_CADDRESS3 = "CADDRESS3";
	final String NODE_CCITY = "CCITY";
	final String NODE_CSTATE = "CSTATE";
	final String NODE_CCOUNTRY = "CCOUNTRY";
	final String NODE_NPINCODE = "NPINCODE";

	final String NODE_CCORRADDRESS1 = "CCORRADDRESS1";
	final String NODE_CCORRADDRESS2 = "CCORRADDRESS2";
	final String NODE_CCORRADDRESS3 = "CCORRADDRESS3";
	final String NODE_CCORRCITY = "CCORRCITY";
	final String NODE_CCORRSTATE = "CCORRSTATE";
	final String NODE_CCORRCOUNTRY = "CCORRCOUNTRY";
	final String NODE_NCORRPINCODE = "NCORRPINCODE";

	final String NODE_CSTDNO = "CSTDNO";
	final String NODE_CTELEPHONE1 = "CTELEPHONE1";
	final String NODE_CTELEPHONE2 = "CTELEPHONE2";
	final String NODE_CTELEPHONE3 = "CTELEPHONE3";
	final String NODE_CFAXNO = "CFAXNO";
	final String NODE_CMOBILENO = "CMOBILENO";
	final String NODE_CPANGIR = "CPANGIR";
	final String NODE_CGENDER = "CGENDER";
	final String NODE_CEMAILID = "CEMAILID";
	final String NODE_CEMAILCC = "CEMAILCC";
	final String NODE_DOPENINGDATE = "DOPENINGDATE";
	final String NODE_DDATEOFBIRTH = "DDATEOFBIRTH";
	final String NODE_NNORMALDPCRATE = "NNORMALDPCRATE";
	final String NODE_CCLIENTSTATUS = "CCLIENTSTATUS";
	final String NODE_CRUNNINGACCTAUTHORIZE = "CRUNNINGACCTAUTHORIZE";
	final String NODE_DAUTHORIZATIONDATE = "DAUTHORIZATIONDATE";
	final String NODE_CINTERNETTRADINGCLIENT = "CINTERNETTRADINGCLIENT";
	final String NODE_CDEALERCODE = "CDEALERCODE";
	final String NODE_CDEALERNAME = "CDEALERNAME";
	final String NODE_CDEALERMOBILENO = "CDEALERMOBILENO";
	final String NODE_CEMAIL = "CEMAIL";
	final String NODE_CRELATIONSHIPCODE = "CRELATIONSHIPCODE";
	final String NODE_CRELATIONSHIPNAME = "CRELATIONSHIPNAME";
	final String NODE_CRELATIONSHIPMOBILENO = "CRELATIONSHIPMOBILENO";
	final String NODE_CECONFIRMATION = "CECONFIRMATION";
	final String NODE_CUNIQUEIDENTIFICATION = "CUNIQUEIDENTIFICATION";
	final String NODE_CNAMEASPERPAN = "CNAMEASPERPAN";
	final String NODE_NSEBI10000RETAIN = "NSEBI10000RETAIN";
	/**
	 * The only key tested with has() before it is read, so a row without it still renders and
	 * simply clears the terminal ID field.
	 */
	final String NODE_TERMINALCODE = "CTERMINALCODE";
	/**
	 * Name of the SharedPreferences file that the logout action wipes.
	 */
	public String MyPREFERENCES = "LoginPref";

	/**
	 * Only wires the views; rendering is left to onResume, so returning to this screen redraws
	 * from the current Constants data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clm_client_info);

		txtbackOfficeId = (TextView) findViewById(R.id.txtbackOfficeId);
		txtfullName = (TextView) findViewById(R.id.txtfullName);
		txtTerminalId = (TextView) findViewById(R.id.txtTerminalId);
		txtBranchCode = (TextView) findViewById(R.id.txtBranchCode);
		txtdateofOpening = (TextView) findViewById(R.id.txtdateofOpening);
		txtfirmNumber = (TextView) findViewById(R.id.txtfirmNumber);
		txtClientStatus = (TextView) findViewById(R.id.txtClientStatus);
		txtPanNo = (TextView) findViewById(R.id.txtPanNo);
		txtDob = (TextView) findViewById(R.id.txtDob);
		txtGender = (TextView) findViewById(R.id.txtGender);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtaddTelephone = (TextView) findViewById(R.id.txtaddTelephone);
		txtCoAddress = (TextView) findViewById(R.id.txtCoAddress);
		txtcorrTelephone = (TextView) findViewById(R.id.txtcorrTelephone);
		txtBranchName = (TextView) findViewById(R.id.txtBranchName);
		txtBranchAddress = (TextView) findViewById(R.id.txtBranchAddress);
		txtbranchTelephone = (TextView) findViewById(R.id.txtbranchTelephone);
		txtmobileNo = (TextView) findViewById(R.id.txtmobileNo);
		txtemailId = (TextView) findViewById(R.id.txtemailId);
		txtcc = (TextView) findViewById(R.id.txtccemailId);
		// Not used for any of the dates shown on screen.
		dateFormat = new SimpleDateFormat("dd/mm/yyyy");

	}

	/**
	 * Renders before logging, so the screen fills even when the history call is slow or offline;
	 * the menu name carries the selected client code, for example "Client Info for C001".
	 */
	@Override
	public void onResume() {
		jsonResponse(Constants.ClmClientDetail);
		ServiceCallOptionHistry("Client Info for " + Constants.selClientCode);
		super.onResume();

	}

	/**
	 * Renders the client detail JSON already held in Constants.ClmClientDetail under the array key
	 * "GT". Every row writes into the same views, so with several rows the last non-blank value
	 * wins. Any exception ends the pass with an error toast, leaving the fields filled so far on
	 * screen and the rest at their layout defaults.
	 */
	public void jsonResponse(String result) {
		try {

			JSONObject jsonResposnce = new JSONObject(result);
			// getJSONArray throws when "GT" is missing or is not an array, which the outer catch
			// turns into the error toast.
			JSONArray jsonMainNode = jsonResposnce.getJSONArray("GT");
			getNodeListLength = jsonMainNode.length();
			// One helper serves every row for the PAN, mobile and e-mail transforms used when
			// masking is on.
			Encryption encry = new Encryption();
			// An empty array shows the no-record dialog instead of leaving the views blank without
			// explanation.
			if (jsonMainNode.length() != 0) {
				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
					// Set from Constants rather than from the row, so it matches the client that
					// was selected even if the row holds another code.
					txtbackOfficeId.setText(Constants.selClientCode);
					// A JSON null comes back from getString as the text "null", so each field
					// treats both that text and a blank string as absent; this check alone does
					// not trim, so a code of spaces is still written.
					if (!(jsonChildNode.getString(NODE_CBRANCHCODE).equals("null") || (jsonChildNode
							.getString(NODE_CBRANCHCODE).equals(""))))
						txtBranchCode.setText(jsonChildNode
								.getString(NODE_CBRANCHCODE));

					// Unlike the fields guarded only by their blank checks, the terminal ID is
					// cleared when absent, so with several rows the last row decides it even when
					// that row has none.
					if ((jsonChildNode.has(NODE_TERMINALCODE))
							&& (!(jsonChildNode
									.getString(NODE_TERMINALCODE).trim()
									.equals(""))) && (!(jsonChildNode.getString(NODE_TERMINALCODE).equals("null")))){
						txtTerminalId.setText(jsonChildNode
								.getString(NODE_TERMINALCODE));
					} else {
						txtTerminalId.setText("");
					}
					// Absent dates leave the view untouched rather than clearing it.
					if (!(jsonChildNode.getString(NODE_DOPENINGDATE).equals(
							"null") || (jsonChildNode
							.getString(NODE_DOPENINGDATE).trim().equals("")))) {
						// Keeps only the leading yyyy-MM-dd part; a value shorter than ten
						// characters throws and aborts the whole pass.
						String date = jsonChildNode.getString(NODE_DOPENINGDATE)
								.substring(0, 10);
						// Reorders the parts into day/month/year, for example
						// "2015-03-07T00:00:00" becomes "2015-03-07", splits to 2015, 03 and 07,
						// and displays "07/03/2015"; a date with no hyphens throws and aborts the
						// pass.
						String dateSplit[] = date.split("\\-", -1);
						String dateConvert = dateSplit[2] + "/"
								+ dateSplit[1] + "/" + dateSplit[0];
						txtdateofOpening.setText(dateConvert);
					}
					// Shows the session firm number from Constants, not a value from the row.
					txtfirmNumber.setText(Constants.ConLDFirmNum);
					if (!(jsonChildNode.getString(NODE_CCLIENTSTATUS).equals(
							"null") || (jsonChildNode
							.getString(NODE_CCLIENTSTATUS).trim().equals(""))))
						txtClientStatus.setText(jsonChildNode
								.getString(NODE_CCLIENTSTATUS));
					if (!(jsonChildNode.getString(NODE_CPANGIR).equals("null") || (jsonChildNode
							.getString(NODE_CPANGIR).trim().equals("")))) {
						// With Constants.MaskedCheck set to "Y" the trimmed PAN is passed through
						// Encryption.Pan and that result is shown; any other flag value shows the
						// trimmed PAN itself.
						if (Constants.MaskedCheck.equals("Y")) {
							String panno = jsonChildNode
									.getString(NODE_CPANGIR).trim();
							String finalPan = encry.Pan(panno);
							txtPanNo.setText(finalPan);
						} else {
							txtPanNo.setText(jsonChildNode
									.getString(NODE_CPANGIR).trim());
						}
					}

					// Same day/month/year reordering as the opening date.
					if (!(jsonChildNode.getString(NODE_DDATEOFBIRTH).equals(
							"null") || jsonChildNode.getString(NODE_DDATEOFBIRTH).trim().equals("")) ){
						String date = jsonChildNode
								.getString(NODE_DDATEOFBIRTH).substring(0, 10);
						String dateSplit[] = date.split("\\-", -1);
						String dateConvert = dateSplit[2] + "/"
								+ dateSplit[1] + "/" + dateSplit[0];
						txtDob.setText(dateConvert);
					}
					if (!(jsonChildNode.getString(NODE_CGENDER).equals("null") || (jsonChildNode
							.getString(NODE_CGENDER).trim().equals(""))))
						txtGender.setText(jsonChildNode.getString(NODE_CGENDER));

					// New Address
					if (!(jsonChildNode.getString(NODE_CADDRESS1).equals(
							"null") || jsonChildNode.getString(NODE_CADDRESS1)
							.trim().equals(""))
							|| !(jsonChildNode.getString(NODE_CADDRESS2)
							.equals("null") || jsonChildNode.getString(
							NODE_CADDRESS2).trim().equals(""))
							|| !(jsonChildNode.getString(NODE_CADDRESS3)
							.equals("null") || jsonChildNode.getString(
							NODE_CADDRESS3).trim().equals(""))) {
						// Runs when any one of the three address lines has content; the city, pin
						// code, state and country are joined in whatever form they arrive, and
						// only the ends of the joined text are trimmed.
						String address1 = jsonChildNode
								.getString(NODE_CADDRESS1);
						String address2 = jsonChildNode
								.getString(NODE_CADDRESS2);
						String address3 = jsonChildNode
								.getString(NODE_CADDRESS3);
						String city = jsonChildNode.getString(NODE_CCITY);
						String pinCode = jsonChildNode.getString(NODE_NPINCODE);
						String state = jsonChildNode.getString(NODE_CSTATE);
						String country = jsonChildNode.getString(NODE_CCOUNTRY);
						String Address = address1 + " " + address2 + " "
								+ address3 + " " + city + " " + pinCode + " "
								+ state + " " + country;
						txtAddress.setText(Address.trim());
					}

					// Falls to "N.A." only when all three telephone fields are null or blank; one
					// usable number is enough to build the combined text.
					if ((!(jsonChildNode.getString(NODE_CTELEPHONE1).equals(
							"null") || jsonChildNode.getString(NODE_CTELEPHONE1)
							.trim().equals("")))
							|| (!(jsonChildNode.getString(NODE_CTELEPHONE2)
							.equals("null") || jsonChildNode.getString(
							NODE_CTELEPHONE2).trim().equals("")))
							|| (!(jsonChildNode.getString(NODE_CTELEPHONE3)
							.equals("null") || jsonChildNode.getString(
							NODE_CTELEPHONE3).trim().equals("")))) {
						String telephone1 = jsonChildNode
								.getString(NODE_CTELEPHONE1);
						String telephone2 = jsonChildNode
								.getString(NODE_CTELEPHONE2);
						String telephone3 = jsonChildNode
								.getString(NODE_CTELEPHONE3);
						String stdCode = jsonChildNode.getString(NODE_CSTDNO);
						// Joins the STD code and the three numbers with single spaces and trims
						// only the ends, so std "022", telephone1 "12345678" and two blank numbers
						// yield "022 12345678", while a blank middle number leaves a double space
						// inside.
						String finalTelephone = stdCode + " " + telephone1
								+ " " + telephone2 + " " + telephone3;

						txtaddTelephone.setText(finalTelephone.trim());
					} else
						txtaddTelephone.setText("N.A.");
					// Correspondence Address

					if (!(jsonChildNode.getString(NODE_CCORRADDRESS1).equals(
							"null") || jsonChildNode
							.getString(NODE_CCORRADDRESS1).trim().equals(""))
							|| !(jsonChildNode.getString(NODE_CCORRADDRESS2)
							.equals("null") || jsonChildNode.getString(
							NODE_CCORRADDRESS2).trim().equals(""))
							|| !(jsonChildNode.getString(NODE_CCORRADDRESS3)
							.equals("null") || jsonChildNode.getString(
							NODE_CCORRADDRESS3).trim().equals(""))) {

						// Unlike the residence address, every correspondence part is trimmed
						// before joining, so padded fields do not add extra gaps.
						String caddress1 = jsonChildNode.getString(
								NODE_CCORRADDRESS1).trim();
						String caddress2 = jsonChildNode.getString(
								NODE_CCORRADDRESS2).trim();
						String caddress3 = jsonChildNode.getString(
								NODE_CCORRADDRESS3).trim();
						String corrCity = jsonChildNode.getString(
								NODE_CCORRCITY).trim();
						String corrPinCode = jsonChildNode.getString(
								NODE_NCORRPINCODE).trim();
						String corrState = jsonChildNode.getString(
								NODE_CCORRSTATE).trim();
						String corrCountry = jsonChildNode.getString(
								NODE_CCORRCOUNTRY).trim();

						String correspondenceAdd = caddress1 + " " + caddress2
								+ " " + caddress3 + " " + corrCity + " "
								+ corrPinCode + " " + corrState + " "
								+ corrCountry;

						txtCoAddress.setText(correspondenceAdd.trim());
					}

					// Written on every row straight from the row.
					txtBranchName.setText(jsonChildNode
							.getString(NODE_CBRANCHNAME));
					// Branch Address
					if (!(jsonChildNode.getString(NODE_CBRANCHADDRESS1)
							.equals("null") || jsonChildNode.getString(
							NODE_CBRANCHADDRESS1).trim().equals(""))
							|| !(jsonChildNode.getString(NODE_CBRANCHADDRESS2)
							.equals("null") || jsonChildNode.getString(
							NODE_CBRANCHADDRESS2).trim().equals(""))
							|| !(jsonChildNode.getString(NODE_CBRANCHADDRESS3)
							.equals("null") || jsonChildNode.getString(
							NODE_CBRANCHADDRESS3).trim().equals(""))) {
						// Branch address is only the three lines, without city or pin code; it is
						// shown when any one line has content.
						String branchAddress1 = jsonChildNode.getString(
								NODE_CBRANCHADDRESS1).trim();
						String branchAddress2 = jsonChildNode.getString(
								NODE_CBRANCHADDRESS2).trim();
						String branchAddress3 = jsonChildNode.getString(
								NODE_CBRANCHADDRESS3).trim();

						String branchAddress = branchAddress1 + " "
								+ branchAddress2 + " " + branchAddress3;
						txtBranchAddress.setText(branchAddress.trim());
					}
					// The branch, mobile, e-mail and CC fields fall back to "N.A." when empty, so
					// they are rewritten by every row, not just by rows that carry a value.
					if (!(jsonChildNode.getString(NODE_CBRANCHTELEPHONE1)
							.equals("null") || (jsonChildNode.getString(
							NODE_CBRANCHTELEPHONE1).trim().equals(""))))
						txtbranchTelephone.setText(jsonChildNode
								.getString(NODE_CBRANCHTELEPHONE1).trim());
					else
						txtbranchTelephone.setText("N.A.");
					if (!(jsonChildNode.getString(NODE_CMOBILENO).equals(
							"null") || (jsonChildNode.getString(NODE_CMOBILENO)
							.trim().equals("")))) {
						// The mobile number is passed through Encryption.mobile untrimmed when
						// masking is on, and shown as read otherwise.
						if (Constants.MaskedCheck.equals("Y")) {
							String mobilenum = jsonChildNode
									.getString(NODE_CMOBILENO);
							mobilenum = encry.mobile(mobilenum);

							txtmobileNo.setText(mobilenum);
						} else {
							txtmobileNo.setText((jsonChildNode
									.getString(NODE_CMOBILENO)));
						}
					} else {
						txtmobileNo.setText("N.A.");
					}

					// Tests the empty case first; the value is trimmed before Encryption.Email in
					// the masked branch and before display in the plain branch.
					if ((jsonChildNode.getString(NODE_CEMAILID).equals(
							"null") || (jsonChildNode.getString(NODE_CEMAILID)
							.trim().equals("")))) {
						txtemailId.setText("N.A.");
					} else {
						if (Constants.MaskedCheck.equals("Y")) {
							String emailidc = jsonChildNode
									.getString(NODE_CEMAILID);

							emailidc = emailidc.trim();
							emailidc = encry.Email(emailidc);

							txtemailId.setText(emailidc);
						} else {
							txtemailId.setText(jsonChildNode.getString(
									NODE_CEMAILID).trim());
						}
					}
					// The name keeps its original padding, since only the test trims it.
					if (!(jsonChildNode.getString(NODE_CCLIENTNAME).equals(
							"null") || (jsonChildNode
							.getString(NODE_CCLIENTNAME).trim().equals(""))))
						txtfullName.setText(jsonChildNode
								.getString(NODE_CCLIENTNAME));
					// The first else below pairs with the masking test and the second with this
					// outer test, so an empty CC shows "N.A." and a filled one is either masked or
					// trimmed; unlike the main e-mail, a masked CC is passed untrimmed.
					if (!(jsonChildNode.getString(NODE_CEMAILCC).trim().equals(
							"null") || (jsonChildNode.getString(NODE_CEMAILCC)
							.trim().equals(""))))
						if (Constants.MaskedCheck.equals("Y")) {
							String mailc = jsonChildNode
									.getString(NODE_CEMAILCC);

							mailc = encry.Email(mailc);
							txtcc.setText(mailc);

						} else {
							txtcc.setText(jsonChildNode.getString(NODE_CEMAILCC)
									.trim());
						}
					else
						txtcc.setText("N.A.");

				}
			} else {
				// Posts the dialog to the main looper after 50 ms rather than building it inline;
				// any exception while showing it is swallowed.
				final Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						try {
							AlertDialog alertDialog = new AlertDialog.Builder(
									ClientMasterClientInfo.this).create();
							alertDialog.setTitle("Alert");
							// Non-cancelable, so it only closes through its OK button, whose
							// listener does nothing beyond the default dismissal.
							alertDialog.setCancelable(false);
							alertDialog.setMessage("No Record Found");
							alertDialog.setIcon(R.drawable.spam);
							alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {

								}

							});
							alertDialog.show();
						} catch (Exception ex) {
							ex.getMessage();
						}
					}
				}, 50);
			}
		} catch (Exception ex) {
			ex.getMessage();
			// Catches JSON errors, missing keys and bad date strings alike; views already written
			// in this pass keep their new values.
			Toast.makeText(ClientMasterClientInfo.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Builds the 13 named SOAP parameters for the "OptionHistory" call: session credentials and
	 * firm number from Constants, the operator set to the same user ID, the fixed menu level
	 * "Query Data", the given menu name and fixed values for the remaining slots.
	 */
	public void ServiceCallOptionHistry(String menuName) {

		PropertyInfo[] propInfo = new PropertyInfo[13];
		// Every slot must be created before the setters below, or the first setName call would
		// fail on an empty array element.
		for (int i = 0; i < propInfo.length; i++) {
			propInfo[i] = new PropertyInfo();
		}
		propInfo[0].setName("lcUserName");
		propInfo[0].setValue(Constants.LD_UID);
		propInfo[1].setName("lcPassword");
		propInfo[1].setValue(Constants.LD_PWD);
		propInfo[2].setName("lcFirmNumber");
		propInfo[2].setValue(Constants.ConLDFirmNum);
		propInfo[3].setName("lcOperator");
		propInfo[3].setValue(Constants.LD_UID);
		propInfo[4].setName("lcMenuLevelname");
		propInfo[4].setValue("Query Data");
		propInfo[5].setName("lcMenuName");
		propInfo[5].setValue(menuName);
		propInfo[6].setName("nAspuniqueid");
		propInfo[6].setValue(0);
		propInfo[7].setName("lnAccesedFrom");
		propInfo[7].setValue(12);
		propInfo[8].setName("lcLogincomputer");
		propInfo[8].setValue("Mobile");
		propInfo[9].setName("lcDataString");
		propInfo[9].setValue(Constants.LD_ConStr);
		propInfo[10].setName("lcFinancialYear");
		propInfo[10].setValue(Constants.ConLDFinYrs);

		propInfo[11].setName("lcBranchId");
		propInfo[11].setValue(Constants.ConBranchId);

		propInfo[12].setName("lcLoginDate");
		propInfo[12].setValue(Constants.ConTodayDate);
		// Returns at once; the call and any feedback happen on a background thread.
		initiateSerViceCall("OptionHistory", propInfo);

	}

	/**
	 * Runs the connectivity check and the web service call off the main thread and routes every
	 * user-visible result back through a main-looper Handler, since toasts and dialogs must be
	 * shown from the UI thread.
	 */
	private void initiateSerViceCall(final String METHOD_NAME,
									 final PropertyInfo[] propInfo) {
		Thread authThread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					AppStatus status = AppStatus
							.getInstance(ClientMasterClientInfo.this);

					// When no internet is reported the call is skipped entirely and, after a
					// one-second delay, a non-cancelable "Internet Not Connected" dialog is shown
					// instead.
					if (status.isInternetAccessible()) {

						// Blocks this worker thread until the service answers; the raw response
						// string is what fileHandler inspects.
						String result = AndroidUtils.callWebService(
								METHOD_NAME, propInfo);
						Message msg = new Message();
						msg.obj = result;

						// Runs on the worker thread itself; it only decides which message to post
						// to the main thread.
						fileHandler(result);
					} else

					{
						final Handler handler = new Handler(Looper
								.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {

								try {
									AlertDialog alertDialog = new AlertDialog.Builder(
											ClientMasterClientInfo.this)
											.create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);

									alertDialog
											.setMessage("Internet Not Connected");

									alertDialog.setButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											});

									alertDialog.show();
								} catch (Exception ex) {
									// Any failure while building or showing the offline dialog is
									// absorbed by posting an empty task, so the user sees nothing
									// further.
									new Handler(Looper.getMainLooper())
											.postDelayed(new Runnable() {
												@Override
												public void run() {
												}
											}, 10);

								}

							}
						}, 1000);

					}

				} catch (Exception ex) {
					// Exceptions from the connectivity check or the service call surface as the
					// same generic toast used by the render pass, posted 10 ms later.
					final Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ClientMasterClientInfo.this,
									"Something went Wrong Please Try Later",
									Toast.LENGTH_SHORT).show();

						}
					}, 10);

				}

			}

			// Treats a response beginning with "99" as success and shows nothing; any other
			// response, including an empty string, posts the "Option History Failed" toast.
			private void fileHandler(String result) {
				try {
					if (result.startsWith("99")) {

						final Handler handler = new Handler(Looper
								.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {

							}
						}, 10);
					} else {
						final Handler handler = new Handler(Looper
								.getMainLooper());
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(ClientMasterClientInfo.this,
										"Option History Failed",
										Toast.LENGTH_SHORT).show();
							}
						}, 10);

					}

				} catch (Exception ex) {
					// A null result makes startsWith throw, and the exception's own message is
					// then shown as a long toast.
					ex.getMessage();
					final Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ClientMasterClientInfo.this,
									ex.getMessage(), Toast.LENGTH_LONG).show();

						}
					}, 10);

				}

			}
		});

		authThread.start();
	}

	/**
	 * Places menu_main in the action bar menu; showPopup builds its own copy of the same resource.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Opens the menu_main items as a popup anchored to the tapped view; the listener returns false
	 * for every item, including those it handles.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(ClientMasterClientInfo.this, v);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.logout) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							ClientMasterClientInfo.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Are you sure you want to logout ?");
					// setButton fills the positive slot and setButton2 the negative slot, so "NO"
					// and "YES" sit in those slots and the "NO" listener only lets the dialog
					// close.
					alertDialog.setButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {

								}
							});
					alertDialog.setButton2("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {

									SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									// commit writes the cleared preferences synchronously before
									// the login screen is started, so LoginPref holds nothing when
									// LoginActivity opens.
									editor.clear().commit();
									Toast.makeText(ClientMasterClientInfo.this,"Logout successfully",Toast.LENGTH_SHORT).show();
									Intent i=new Intent(ClientMasterClientInfo.this,LoginActivity.class);
									// CLEAR_TOP removes the activities above an existing
									// LoginActivity in the back stack; the menu and search screens
									// below are opened the same way.
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);

								}
							});
					alertDialog.show();
				} else if (item.getItemId() == R.id.menus) {
					Intent menus = new Intent(ClientMasterClientInfo.this,
							MenusActivity.class);
					menus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(menus);
				} else if (item.getItemId() == R.id.submenus) {
					Intent submenus = new Intent(ClientMasterClientInfo.this,
							SearchMenus.class);
					submenus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(submenus);
				}
				return false;
			}
		});

		// This first inflation is thrown away, because onPrepareOptionsMenu2 clears the menu and
		// inflates it again.
		popup.getMenuInflater().inflate(R.menu.menu_main,
				popup.getMenu());
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}

	/**
	 * Rebuilds the given menu from menu_main, puts the signed-in user ID into the loginName item
	 * and hides the refrr item; its return value is ignored by showPopup.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Throws if the menu resource has no item with the loginName or refrr ID, since findItem
		// then returns null.
		menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
		menu.findItem(R.id.refrr).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

}
