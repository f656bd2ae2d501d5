/*
 * Shows a grid of report tiles and opens the report screen for whichever tile is tapped, but only
 * if the user's menu codes allow it. onCreate resets one Boolean flag per tile, then MenuCheck
 * reveals tiles and sets their flags from the codes in Constants.menuList, and onClick refuses any
 * tile whose flag is still false. Some tiles start their screen at once. Others go through
 * ServiceCall and initiateSerViceCall, which run a SOAP request on a worker thread and hand the
 * reply to fileHandler, which uses the shared selector field to pick the screen. While a request
 * runs, the window is made untouchable and the spinner turns; every reply or error path posts code
 * to the main looper to undo both.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class QueryMenusReport extends AppCompatActivity implements View.OnClickListener {
	LinearLayout layout, btnNCS, btnNDS, btnGCNOS, btnGDNOS, btnPortPer, btnUlt, btnCashT, btnDervT, btnSpanMag, btnNBFCRep, btnShortLongTerm, btnBrokRep, btnBillSum, btnCurStatus,btnClientInt, btnStocksMovement;
	/**
	 * Id of the last tapped tile. onClick writes it, and fileHandler's main-thread runnable reads
	 * it later to choose which report screen receives the reply.
	 */
	Integer selector;
	/**
	 * Set to "start" when a request begins and to "stop" by onBackPressed. The worker thread skips
	 * fileHandler when it reads "stop", so a late reply opens no screen or dialog.
	 */
	String checkbackpressed = "";
	/**
	 * Holds all sixteen tiles; it is used only by changeMenuTheme to recolour them in one loop.
	 */
	List<LinearLayout> arrLayoutIds;

	/**
	 * LoginPref is cleared on logout; ColorPickerPref supplies the tile colour under the key
	 * "idName".
	 */
	public String MyPREFERENCES = "LoginPref", MyThemePREFERENCES="ColorPickerPref";

	ImageView searchMenu;

	/**
	 * One permission flag per tile. Only MenuCheck sets a flag to true, and nothing sets one back
	 * to false, so a tile whose codes never appear stays refused for the life of the activity.
	 */
	Boolean boolbtnNCS, boolbtnNDS, boolbtnGCNOS, boolbtnGDNOS, boolbtnPortPer,boolbtnStocksMovement, boolbtnUlt, boolbtnCashT, boolbtnDervT, boolbtnSpanMag, boolbtnNBFCRep, boolbtnShortLongTerm, boolbtnBrokRep, boolbtnBillSum, boolbtnCurStatus,boolbtnClientInt;
	/**
	 * Spinner started before a service call and stopped by whichever main-thread callback ends
	 * that call.
	 */
	RotateLoading progressBar1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_menus_report);
		try {
			layout = (LinearLayout) findViewById(R.id.ldLayout);
			btnNCS = (LinearLayout) findViewById(R.id.btnNCS);
			btnNDS = (LinearLayout) findViewById(R.id.btnNDS);
			btnGCNOS = (LinearLayout) findViewById(R.id.btnGCNOS);
			btnGDNOS = (LinearLayout) findViewById(R.id.btnGDNOS);
			btnPortPer = (LinearLayout) findViewById(R.id.btnPortfolio);
			btnUlt = (LinearLayout) findViewById(R.id.btnUlt);
			btnCashT = (LinearLayout) findViewById(R.id.btnCashT);
			btnDervT = (LinearLayout) findViewById(R.id.btnDerT);
			btnSpanMag = (LinearLayout) findViewById(R.id.btnSpanMargin);
			btnNBFCRep = (LinearLayout) findViewById(R.id.btnNBFC);
			btnShortLongTerm = (LinearLayout) findViewById(R.id.btnShortLongTerm);
			btnBrokRep = (LinearLayout) findViewById(R.id.btnBrockReport);
			btnBillSum = (LinearLayout) findViewById(R.id.btnBillSumm);
			btnCurStatus = (LinearLayout) findViewById(R.id.btnCurStatus);
			btnClientInt = (LinearLayout) findViewById(R.id.btnClientInt);
			btnStocksMovement = (LinearLayout) findViewById(R.id.btnStocksMovement);

			arrLayoutIds = new ArrayList<>();
			arrLayoutIds.add(btnNCS);
			arrLayoutIds.add(btnNDS);
			arrLayoutIds.add(btnGCNOS);
			arrLayoutIds.add(btnGDNOS);
			arrLayoutIds.add(btnPortPer);
			arrLayoutIds.add(btnUlt);
			arrLayoutIds.add(btnCashT);
			arrLayoutIds.add(btnDervT);
			arrLayoutIds.add(btnSpanMag);
			arrLayoutIds.add(btnNBFCRep);
			arrLayoutIds.add(btnShortLongTerm);
			arrLayoutIds.add(btnBrokRep);
			arrLayoutIds.add(btnBillSum);
			arrLayoutIds.add(btnCurStatus);
			arrLayoutIds.add(btnClientInt);
			arrLayoutIds.add(btnStocksMovement);

			searchMenu = (ImageView) findViewById(R.id.searchMenu);


			progressBar1 = (RotateLoading) findViewById(R.id.basic);

			// go to Activity SearchMenus onClick Event
			searchMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(QueryMenusReport.this, SearchMenus.class);
					startActivity(i);

				}
			});

			// intialize as public false on each button
			boolbtnNCS = false;
			boolbtnNDS = false;
			boolbtnGCNOS = false;
			boolbtnGDNOS = false;
			boolbtnPortPer = false;
			boolbtnUlt = false;
			boolbtnCashT = false;
			boolbtnDervT = false;
			boolbtnSpanMag = false;
			boolbtnNBFCRep = false;
			boolbtnShortLongTerm = false;
			boolbtnBrokRep = false;
			boolbtnBillSum = false;
			boolbtnCurStatus = false;
			boolbtnClientInt = false;
			boolbtnStocksMovement = false;

			// Runs after the reset above, so the true values it sets are not overwritten.
			MenuCheck(); // go to MenuFUnction For Enable Disable Buttons

			//click event on Each Button
			btnNCS.setOnClickListener(this);
			btnNDS.setOnClickListener(this);
			btnGCNOS.setOnClickListener(this);
			btnGDNOS.setOnClickListener(this);
			btnPortPer.setOnClickListener(this);
			btnUlt.setOnClickListener(this);
			btnCashT.setOnClickListener(this);
			btnDervT.setOnClickListener(this);
			btnSpanMag.setOnClickListener(this);
			btnNBFCRep.setOnClickListener(this);
			btnShortLongTerm.setOnClickListener(this);
			btnBrokRep.setOnClickListener(this);
			btnBillSum.setOnClickListener(this);
			btnCurStatus.setOnClickListener(this);
			btnClientInt.setOnClickListener(this);
			btnStocksMovement.setOnClickListener(this);

			// Applied last, once arrLayoutIds holds every tile.
			changeMenuTheme();

		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	/**
	 * Reads an int colour with 0 as the default, and treats 0 as "nothing stored", so tiles keep
	 * their layout background. A stored value such as 0xFF336699 is painted on all sixteen tiles.
	 * A colour whose int value is exactly 0 can never be applied, because it looks unset.
	 */
	private void changeMenuTheme() {
		SharedPreferences MyTheme = getSharedPreferences(MyThemePREFERENCES, MODE_PRIVATE);
		int getThemeColor = MyTheme.getInt("idName", 0);

		if (getThemeColor != 0) {

			for ( LinearLayout linearLayout : arrLayoutIds){

				linearLayout.setBackgroundColor(getThemeColor);
			}

		}

	}

	/**
	 * Walks every menu code and turns on the tiles each code allows; unknown codes are ignored. A
	 * repeated code just repeats the same assignments. If the list is null, or one entry is null,
	 * the exception ends the loop in the catch, and later codes are never processed.
	 */
	private void MenuCheck() {
		try {
			String sMenuCode;
			for (int i = 0; i < Constants.menuList.size(); i++) {
				sMenuCode = Constants.menuList.get(i);

				//Global Cash Net OutStanding
				if (sMenuCode.equals("235") || sMenuCode.equals("237") || sMenuCode.equals("1315")) {
					btnGCNOS.setVisibility(View.VISIBLE);
					boolbtnGCNOS = true;
				}

				//Global Derivative Net OutStanding
				if (sMenuCode.equals("1338") || sMenuCode.equals("1453") || sMenuCode.equals("239") || sMenuCode.equals("1498")) {
					btnGDNOS.setVisibility(View.VISIBLE);
					boolbtnGDNOS = true;
				}

				//Stocks Movement
				if (sMenuCode.equals("2883")||sMenuCode.equals("2531")) {
					btnStocksMovement.setVisibility(View.VISIBLE);
					boolbtnStocksMovement = true;
				}
				// A String switch compares with equals. Codes "211" and "229" each unlock two
				// tiles at once; every other case unlocks one.
				switch (sMenuCode) {
					case "211":
						btnNCS.setVisibility(View.VISIBLE);
						btnNDS.setVisibility(View.VISIBLE);
						boolbtnNCS = true;
						boolbtnNDS = true;
						break;
					case "1913":
						btnPortPer.setVisibility(View.VISIBLE);
						boolbtnPortPer = true;
						break;
					case "1007":
						btnUlt.setVisibility(View.VISIBLE);
						boolbtnUlt = true;
						break;
					case "229":
						btnCashT.setVisibility(View.VISIBLE);
						btnDervT.setVisibility(View.VISIBLE);
						boolbtnCashT = true;
						boolbtnDervT = true;
						break;
					case "228":
						btnSpanMag.setVisibility(View.VISIBLE);
						boolbtnSpanMag = true;
						break;
					case "1780":
						btnNBFCRep.setVisibility(View.VISIBLE);
						boolbtnNBFCRep = true;
						break;
					case "2559":
						btnShortLongTerm.setVisibility(View.VISIBLE);
						boolbtnShortLongTerm = true;
						break;
					case "340":
						btnBrokRep.setVisibility(View.VISIBLE);
						boolbtnBrokRep = true;
						break;
					case "160":
						btnBillSum.setVisibility(View.VISIBLE);
						boolbtnBillSum = true;
						break;
					case "200":
						btnCurStatus.setVisibility(View.VISIBLE);
						boolbtnCurStatus = true;
						break;
					case "224":
						btnClientInt.setVisibility(View.VISIBLE);
						boolbtnClientInt = true;
						break;
				}
			}
		} catch (Exception ex) {
			ex.getMessage();
		}
	}


	@Override
	public void onClick(View v) {
		selector = v.getId();
		switch (v.getId()) {
			// These six tiles all call the same "getGlobalRptUI" service; fileHandler tells them
			// apart only through selector. Each check pairs a flag with its own id, so only the
			// tapped tile's flag matters. For example, tapping btnBillSumm with boolbtnBillSum
			// false fails the first three id comparisons, then shows the toast at the fourth and
			// returns before any request.
			case R.id.btnNCS:
			case R.id.btnNDS:
			case R.id.btnGCNOS:
			case R.id.btnGDNOS:
			case R.id.btnBrockReport:
			case R.id.btnBillSumm:
				try {
					if (!boolbtnNCS && selector == R.id.btnNCS) {
						showMsg();
						return;
					}
					if (!boolbtnNDS && selector == R.id.btnNDS) {
						showMsg();
						return;
					}
					if (!boolbtnGCNOS && selector == R.id.btnGCNOS) {
						showMsg();
						return;
					}
					if (!boolbtnBillSum && selector == R.id.btnBillSumm) {
						showMsg();
						return;
					}
					if (!boolbtnGDNOS && selector == R.id.btnGDNOS) {
						showMsg();
						return;
					}
					if (!boolbtnBrokRep && selector == R.id.btnBrockReport) {
						showMsg();
						return;
					}

					// The spinner starts here, and the untouchable flag is set inside ServiceCall.
					// Both stay in place until a main-thread callback in initiateSerViceCall
					// clears them.
					progressBar1.start();
					ServiceCall("getGlobalRptUI");
					// This break leaves the switch on success; the break after the catch is
					// reached only if something in the try threw.
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;
			case R.id.btnDerT:
				try {
					if (!boolbtnDervT && selector == R.id.btnDerT) {
						showMsg();
						return;
					}
					// Tiles that open a screen directly make no request, so nothing needs clearing
					// afterwards. The Cash and Derivative tiles open the same NTradesUI class and
					// differ only by the static TradeMenuName they set first.
					progressBar1.stop();
					Constants.TradeMenuName = "Derivative";
					startActivity(new Intent(this, NTradesUI.class));
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;
			case R.id.btnCashT:
				try {
					if (!boolbtnCashT && selector == R.id.btnCashT) {
						showMsg();
						return;
					}
					progressBar1.stop();
					Constants.TradeMenuName = "Cash";
					startActivity(new Intent(this, NTradesUI.class));
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;

			case R.id.btnSpanMargin:
				try {
					if (!boolbtnSpanMag && selector == R.id.btnSpanMargin) {
						showMsg();
						return;
					}
					progressBar1.stop();
					// ToolbarName is a shared static, so it is set before startActivity to be in
					// place when the new screen starts.
					Constants.ToolbarName = "Client Span Margine Breakup";
					startActivity(new Intent(this, SpanMarginReport.class));
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;

			case R.id.btnPortfolio:
				try {
					if (!boolbtnPortPer && selector == R.id.btnPortfolio) {
						showMsg();
						return;
					}
					progressBar1.stop();
					Constants.ToolbarName = "Client Portfolio Percentage";
					startActivity(new Intent(this, PortfolioUI.class));
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;


			case R.id.btnUlt:
				try {
					progressBar1.stop();
					if (!boolbtnUlt && selector == R.id.btnUlt) {
						showMsg();
						return;
					}
					Constants.ToolbarName = "Client Net Final Delivery";
					startActivity(new Intent(this, UltimateDelMain.class));
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;


			case R.id.btnShortLongTerm:
				try {
					if (!boolbtnShortLongTerm && selector == R.id.btnShortLongTerm) {
						showMsg();
						return;
					}
					progressBar1.stop();
					startActivity(new Intent(this, ShortLongTermUI.class));
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;

			case R.id.btnNBFC:
				try {
					if (!boolbtnNBFCRep && selector == R.id.btnNBFC) {
						showMsg();
						return;
					}
					progressBar1.stop();
					startActivity(new Intent(this, NBFCFundingMain.class));
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;

			case R.id.btnCurStatus:
				try {
					if (!boolbtnCurStatus && selector == R.id.btnCurStatus) {
						showMsg();
						return;
					}
					// The current-status tile uses its own "getRegionZoneList" service, and
					// fileHandler sends its reply to TrialBalanceUI through the btnCurStatus case.
					progressBar1.start();
					ServiceCall("getRegionZoneList");
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;

			case R.id.btnClientInt:
				try {
					progressBar1.stop();
					if (!boolbtnClientInt && selector == R.id.btnClientInt) {
						showMsg();
						return;
					}
					startActivity(new Intent(this, ClientInterestReport.class));
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;

			// This tile neither starts nor stops the spinner before opening its screen.
			case R.id.btnStocksMovement:
				try {
					if (!boolbtnStocksMovement && selector == R.id.btnStocksMovement) {
						showMsg();
						return;
					}

					startActivity(new Intent(this, StocksMovement.class));
					break;
				} catch (Exception ex) {
					ex.getMessage();
				}
				break;


		}
	}

	/**
	 * Shown for any tap on a tile whose permission flag is false.
	 */
	public void showMsg() {
		Toast.makeText(this, "This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG).show();
	}

	/*Common Service call for all web service call */
	private void ServiceCall(String serviceName) {
		checkbackpressed = "start";
		QueryMenusReport.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		PropertyInfo[] propertyInfo = new PropertyInfo[]{
				new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
				new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

		propertyInfo[0].setName("lcFirmNumber");
		propertyInfo[0].setValue(Constants.ConLDFirmNum);
		propertyInfo[1].setName("lcUserName");
		propertyInfo[1].setValue(Constants.LD_UID);
		propertyInfo[2].setName("lcPassword");
		propertyInfo[2].setValue(Constants.LD_PWD);
		propertyInfo[3].setName("lcDataString");
		propertyInfo[3].setValue(Constants.LD_ConStr);
		propertyInfo[4].setName("lcFinancialYear");
		propertyInfo[4].setValue(Constants.ConLDFinYrs);
		propertyInfo[5].setName("lcExtension");
		propertyInfo[5].setValue("");
		propertyInfo[6].setName("lcDatadirectory");
		propertyInfo[6].setValue("");
		propertyInfo[7].setName("lndatasessionid");
		propertyInfo[7].setValue(0);
		propertyInfo[8].setName("lcLoginDate");
		propertyInfo[8].setValue(Constants.ConTodayDate);
		propertyInfo[9].setName("lcBranchId");
		propertyInfo[9].setValue(Constants.ConBranchId.trim());
		propertyInfo[10].setName("lcIpaddress");
		propertyInfo[10].setValue("");
		propertyInfo[11].setName("lnCloudcomputing");
		propertyInfo[11].setValue(0);

		initiateSerViceCall(serviceName, propertyInfo);
	}

	/**
	 * Builds a thirteen-entry parameter set, with different names and order from ServiceCall, for
	 * the "getExchangeObligation" service. It sets the same guard state and goes through the same
	 * reply handling.
	 */
	private void ServiceLiveObligation() {
		checkbackpressed = "start";
		QueryMenusReport.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		PropertyInfo[] propertyInfo = new PropertyInfo[]{
				new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
				new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

		propertyInfo[0].setName("lcUserName");
		propertyInfo[0].setValue(Constants.LD_UID);
		propertyInfo[1].setName("lcPassword");
		propertyInfo[1].setValue(Constants.LD_PWD);
		propertyInfo[2].setName("lcDataString");
		propertyInfo[2].setValue(Constants.LD_ConStr);
		propertyInfo[3].setName("lcFirmNumber");
		propertyInfo[3].setValue(Constants.ConLDFirmNum);
		propertyInfo[4].setName("lcFinancialYear");
		propertyInfo[4].setValue(Constants.ConLDFinYrs);
		propertyInfo[5].setName("lcTemporayString");
		propertyInfo[5].setValue("~forgetme");
		propertyInfo[6].setName("lcTransactionDate");
		propertyInfo[6].setValue(Constants.ConTodayDate);
		propertyInfo[7].setName("lcLocalOutPutDir");
		propertyInfo[7].setValue("");
		propertyInfo[8].setName("lcAppCalledFrom");
		propertyInfo[8].setValue("APP_CALLED_FROM_PLACEHOLDER");
		propertyInfo[9].setName("lcBranchCode");
		propertyInfo[9].setValue(Constants.ConBranchId);
		propertyInfo[10].setName("lbTurnOverOnStrikePrice");
		propertyInfo[10].setValue(false);
		propertyInfo[11].setName("lcExchange");
		propertyInfo[11].setValue("");
		propertyInfo[12].setName("lcComputerName");
		propertyInfo[12].setValue("LD Mobile");

		initiateSerViceCall("getExchangeObligation", propertyInfo);
	}

    /*Service Call for get WebService Response*/

	private void initiateSerViceCall(final String serviceName, final PropertyInfo[] propertyInfo) {
		new Thread(new Runnable() {
			public void run() {
				try {

					// Connectivity is checked first; when it is missing, the service is not called
					// and only the alert below is shown.
					AppStatus status = AppStatus.getInstance(QueryMenusReport.this);
					boolean online = status.isInternetAccessible();

					if (online) {
						try {
							String result = AndroidUtils.callWebService(serviceName, propertyInfo);
							Message msg = new Message();
							msg.obj = result;

							// Compared with "stop" rather than "start", so any other value still
							// lets the reply through.
							if (!QueryMenusReport.this.checkbackpressed.equals("stop")) {
								fileHandler(result);
							}

						} catch (Exception ex) {
							ex.getMessage();
							progressBar1.stop();
							QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					} else {
						try {
							// Dialogs must be built on the main thread, so the alert is posted
							// there with a 10 ms delay. Its OK button is the only thing that stops
							// the spinner and makes the window touchable again on this path.
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									AlertDialog alert_box = new AlertDialog.Builder(QueryMenusReport.this).create();

									alert_box.setTitle("Alert");
									alert_box.setCancelable(false);
									alert_box.setMessage("Internet Not Connected");

									alert_box.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									});
									alert_box.show();
								}
							}, 10);
						} catch (Exception ex) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									progressBar1.stop();
									QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							}, 10);
						}
					}
				} catch (Exception ex) {
					ex.getMessage();
					progressBar1.stop();
					QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
			}

			// Sorts the raw reply string in a fixed order. Connection failures, including an empty
			// or all-whitespace reply, come first; then "99~" means success, "01~" means a server
			// message, and anything else is shown verbatim. A null reply makes the first equals
			// throw, and the outer catch only clears the spinner and touch block.
			private void fileHandler(final String result) {
				try {
					// Trimming makes whitespace-only replies count as empty, so they also get the
					// "Server cannot be connected" alert, which is posted after 1000 ms.
					if (result.equals("java.net.SocketTimeoutException") ||
							result.trim().contains("No address associated with hostname") || result.trim().equals("") ||
							result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
							result.trim().equals("") || result.trim().equals("java.net.SocketTimeoutException") || result.trim().contains("No address associated with hostname")) {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								try {
									AlertDialog alert_box = new AlertDialog.Builder(QueryMenusReport.this).create();

									alert_box.setTitle("Alert");
									alert_box.setCancelable(false);
									alert_box.setMessage("Server cannot be connected\nPlease Try Later");

									alert_box.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

											progressBar1.stop();
											QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									});

									alert_box.show();
								} catch (Exception ex) {
									new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										public void run() {
											progressBar1.stop();
											QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									}, 10);
								}
							}
						}, 1000);
					} else if (result.trim().startsWith("99~")) {

						// On success the spinner and touch block are cleared first, then selector
						// picks the screen. Constants.ServiceResp gets the untrimmed reply before
						// startActivity, so it is in place when the screen opens. A selector value
						// with no case here opens nothing.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								try {

									progressBar1.stop();
									QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									switch (selector) {
										case R.id.btnNCS:
											Constants.ServiceResp = result;
											Constants.ToolbarName = "Client Notional Cash";
											Intent NCS = new Intent(QueryMenusReport.this, NCSUI.class);
											startActivity(NCS);
											break;
										case R.id.btnNDS:
											Constants.ToolbarName = "Client Notional Derivative";
											Constants.ServiceResp = result;
											Intent i = new Intent(QueryMenusReport.this, NDSUI.class);
											startActivity(i);
											break;
										case R.id.btnGCNOS:
											Constants.ToolbarName = "Client Global Cash Net O/s";
											Constants.ServiceResp = result;
											Intent GC = new Intent(QueryMenusReport.this, GCNOSUI.class);
											startActivity(GC);
											break;
										case R.id.btnGDNOS:
											Constants.ToolbarName = "Client Global Derivative Net O/s";
											Constants.ServiceResp = result;
											Intent GD = new Intent(QueryMenusReport.this, GDNOSUI.class);
											startActivity(GD);
											break;
										case R.id.btnBrockReport:
											Constants.ServiceResp = result;
											Constants.ToolbarName = "Client Wise";
											Constants.ReportName = "Client Wise";
											Intent ClTWise = new Intent(QueryMenusReport.this, ClientBrockerageUI.class);
											startActivity(ClTWise);
											break;
										case R.id.btnBillSumm:
											Constants.ToolbarName = "Bill Summary";
											Constants.ServiceResp = result;
											Intent BS = new Intent(QueryMenusReport.this, BillSummaryUi.class);
											startActivity(BS);
											break;
										case R.id.btnCurStatus:
											Constants.ServiceResp = result;
											Constants.ToolbarName = "Current Status";
											Intent TB = new Intent(QueryMenusReport.this, TrialBalanceUI.class);
											startActivity(TB);
											break;

									}


								} catch (Exception ex) {
									ex.getMessage();
									progressBar1.stop();
									QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							}
						}, 50);


					} else if (result.trim().startsWith("01~")) {
						// Strips the three-character prefix after trimming. For example, "
						// 01~Invalid date" becomes "Invalid date" in the alert.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								AlertDialog alert_box = new AlertDialog.Builder(QueryMenusReport.this).create();

								alert_box.setCancelable(false);
								alert_box.setTitle("Alert");
								alert_box.setMessage(result.trim().substring(3));
								alert_box.setIcon(R.drawable.spam);

								alert_box.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										progressBar1.stop();
										QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									}
								});
								alert_box.show();
							}
						}, 50);

					} else {
						// Any reply without a recognised prefix is shown as the alert text after
						// trimming, and the user must press OK to unlock the window.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								AlertDialog alert_box = new AlertDialog.Builder(QueryMenusReport.this).create();

								alert_box.setCancelable(false);
								alert_box.setTitle("Alert");
								alert_box.setMessage(result.trim());
								alert_box.setIcon(R.drawable.spam);

								alert_box.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										progressBar1.stop();
										QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									}
								});

								alert_box.show();
							}
						}, 50);

					}
				} catch (Exception ex) {
					// If sorting the reply throws, no dialog appears, so this posted runnable is
					// what stops the spinner and restores touch.
					ex.getMessage();

					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							progressBar1.stop();
							QueryMenusReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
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
	 * Builds a popup anchored at the given view. Logout asks for confirmation; YES clears
	 * LoginPref with commit, which writes synchronously, before opening LoginActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP. Change password opens LDChangepassword. Returning false leaves the
	 * click unconsumed.
	 */
	public void showPopup(View v) {
		/// Creating the instance of PopupMenu
		PopupMenu popup = new PopupMenu(QueryMenusReport.this, v);
		/// Making dropdown menu items clickable
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {

				if (item.getItemId() == R.id.logout) {

					AlertDialog alert_box = new AlertDialog.Builder(QueryMenusReport.this).create();

					alert_box.setTitle("Alert");
					alert_box.setCancelable(false);
					alert_box.setMessage("Are you sure you want to logout ?");

					// NO has an empty handler, so pressing it only dismisses the dialog.
					alert_box.setButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert_box.setButton2("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
							sharedPreferences.edit().clear().commit();

							Toast.makeText(QueryMenusReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();

							Intent i = new Intent(QueryMenusReport.this, LoginActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					});

					alert_box.show();
				}

				if (item.getItemId() == R.id.chngPass) {
					Intent pass = new Intent(QueryMenusReport.this, LDChangepassword.class);
					startActivity(pass);
				}

				return false;
			}
		});
		//Inflating the Popup using xml file
		popup.getMenuInflater()
				.inflate(R.menu.menu_main, popup.getMenu());
		////displaying the popup
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();

	}

	/**
	 * Clears before inflating so that repeated calls do not duplicate items. It then shows the
	 * user id and firm name, and hides the refresh, menus and submenus items. If findItem returns
	 * null for a missing id, the catch skips the remaining setup. The popup ignores the returned
	 * value.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {
		try {
			menu.clear(); // clear all rows
			getMenuInflater().inflate(R.menu.menu_main, menu);

			MenuItem name = menu.findItem(R.id.loginName);

			name.setTitle("Welcome " + Constants.LD_UID);


			MenuItem refreshLivedata = menu.findItem(R.id.refrr);
			MenuItem menus = menu.findItem(R.id.menus);
			MenuItem subMenus = menu.findItem(R.id.submenus);
			MenuItem chngpsw = menu.findItem(R.id.chngPass);

			MenuItem firm = menu.findItem(R.id.firm);
			firm.setVisible(true);

			firm.setTitle(Constants.FirmName);
			chngpsw.setVisible(true);
			refreshLivedata.setVisible(false);
			menus.setVisible(false);
			subMenus.setVisible(false);


		} catch (Exception ex) {
			ex.getMessage();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		checkbackpressed = "stop";


	}

}
