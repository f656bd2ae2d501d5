/*
 * Shows a family ledger view for one account code. The user types or picks a code, and Submit asks
 * the getRealFamilyBalance service for the family members' balances. Tapping a member asks
 * getFinancialStatement for that member's statement rows, a running balance and a final Dr/Cr
 * total. A tap on a row opens a detail popup. A long press stores the row's voucher details in
 * Constants and switches to the second tab. The PDF and Excel buttons repeat the statement request
 * with an export suffix and download the file the service names. Each request runs on its own
 * thread while the window ignores touches. Results return to the UI thread through handler,
 * handler1 or runnables posted to the main looper. The request methods, the parsers and the
 * handlers share checkService, pdfshare, excelShare, resp, LdLedger and FamilyList.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustAdaFamilyFin;
import com.tormetro.CustomAdapter.CustAdaFinStat;
import com.tormetro.CustomAdapter.FamilyFinacialGetSet;
import com.tormetro.CustomAdapter.LdLedger;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class FamilyFinanTabOne extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	SwipeRefreshLayout mSwipeRefreshLayout;
	EditText editsearch, edtclientDet;
	View x, vclient;
	RotateLoading progressBar1;
	Button btnGetClient;
	TextView txtGAmt, lblGAmt, txtgrmfam, txtfn, lblName, lblCode, tv;
	/**
	 * Set by both request methods to the from and to dates joined by two spaces, "to" and two
	 * spaces. The statement handler prints it in the total header.
	 */
	String FinDate = "";
	ImageView ImgSubmit, PdfSubit, ExcelSubmit;
	LinearLayout TotalLayout, ReportLayout, clientLayout, clientDet;
	/**
	 * checkService is either "service" or "refresh". "refresh" keeps the report and total layouts
	 * visible while a reload runs. It also makes the statement handler show a "Data Refreshed"
	 * toast and stop the swipe indicator.
	 */
	String checkService = "", StrMethodName = "";
	LinearLayout FamilyLayout;
	/**
	 * familyListView lists one row per family member from FamilyList. FinStatList lists the
	 * statement rows of LdLedger for the member last chosen.
	 */
	ListView familyListView, FinStatList;
	CustAdaFamilyFin custAdaFamilyFin;
	CustAdaFinStat FinStatListAdapter;
	/**
	 * Rebuilt by jsonParsingFamily on each non-empty family response. Family item clicks index
	 * into it by position, and handler1 reads the final balance of element 0.
	 */
	List<FamilyFinacialGetSet> FamilyList;
	/**
	 * These flags pick the lcMenuName suffix in ServiceCall. When one is true, a "99~" reply is
	 * downloaded as a document instead of parsed. Every caller sets both flags, so at most one is
	 * true.
	 */
	boolean pdfshare = false, excelShare = false;
	/**
	 * resp holds the raw text of the last service reply, written on the worker thread and read by
	 * the dialogs posted from it. checkbackpressed is set to "start" before each request. The
	 * worker skips all reply handling while it equals "stop".
	 */
	String resp = "", checkbackpressed = "";
	int position = 0;

	/**
	 * JSON keys read from each object in the "GT" array of a statement reply.
	 */
	final String NODE_DATE = "DDTOFTRAN";//Date
	final String NODE_VOUCH = "CVOUCHER";//Voucher
	final String NODE_DRBAL = "NDAMOUNT";//Dr Balance
	final String NODE_CRBAL = "NCAMOUNT";//Cr Balance
	final String NODE_BAL = "NRUNNINGBALANCE";//Balance
	final String NODE_NARR = "CDESCRIPT";//Narration
	final String NODE_EXCH = "CEXCHANGE";//Exchange
	final String NODE_BANKCD = "CBANKCODE";//Bank Code
	final String NODE_BOOKTYPE = "CBOOKTYPECODE";//Booktypecode
	final String NODE_SETTLEMENT = "NVALLAN";//Settlement : Vallan
	final String NODE_TRANSACTIONDATE = "DTRANSACTIONDATE";//Transaction Date
	final String NODE_PRODUCTCODE = "NPRODUCTCODE";//Product Code
	final String NODE_BRANCHCODE = "CBRANCHCODE";//Branch Code
	final String NODE_BOOKTYPNAME = "CBOOKTYPE";//Book Type Name

	/**
	 * JSON keys read from each object in the "GT" array of a family balance reply.
	 * FAMILYNPRODUCTCODE is the same key as NODE_PRODUCTCODE, but here it is formatted as a whole
	 * number.
	 */
	final String NODE_CCLIENTCODE = "CCLIENTCODE";//Cient Code
	final String NODE_CCLIENTNAME = "CCLIENTNAME";//Cient Name
	final String NODE_CPRODUCTDESCRIPTION = "CPRODUCTDESCRIPTION";
	final String NODE_NLEDBALANCE = "NLEDBALANCE";
	final String NODE_NFINALLEDBALANCE = "NFINALLEDBALANCE";
	final String FAMILYNPRODUCTCODE = "NPRODUCTCODE";

	/**
	 * Backs the statement list. jsonParsing replaces it with a new list on every non-empty
	 * response, so an empty response keeps the previous rows.
	 */
	List<LdLedger> LdLedger = new ArrayList<LdLedger>();
	/**
	 * Holds the pipe-split report settings from Constants. Indexes 0 to 6 are from date, to date,
	 * exchange, margin, segment, entire product and product filter.
	 */
	String[] temp;

	/**
	 * Both handlers are built in onCreateView without an explicit Looper, so they bind to the UI
	 * thread that creates the view. Worker threads send message 1 through them to move UI work
	 * onto that thread.
	 */
	public Handler handler = null, handler1 = null;
	/**
	 * Uses the device default locale. It formats the total and the popup balance, so those may
	 * show a comma as the decimal mark where jsonParsing's local US formatter would not.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Closing balance taken from the last statement row. A negative value is shown as Cr, a
	 * positive one as Dr, and zero with no suffix.
	 */
	Double dblGAmt = 0.00;


	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		// The whole setup below sits in one try block. If any lookup or listener setup throws, the
		// rest is skipped silently and the partly wired view is still returned.
		x = inflater.inflate(R.layout.fragment_family_finan_tab_one, container, false);
		try {

			edtclientDet = (EditText) x.findViewById(R.id.txtselClientDet);
			btnGetClient = (Button) x.findViewById(R.id.btnAllClients);
			ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
			PdfSubit = (ImageView) x.findViewById(R.id.pdf);
			ExcelSubmit = (ImageView) x.findViewById(R.id.excel);

			ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
			TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
			FinStatList = (ListView) x.findViewById(R.id.lstFinStat);
			progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
			txtGAmt = (TextView) x.findViewById(R.id.txtgrm);
			lblGAmt = (TextView) x.findViewById(R.id.lblgrm);
			txtgrmfam = (TextView) x.findViewById(R.id.txtgrmfam);
			txtfn = (TextView) x.findViewById(R.id.lblyrs);
			editsearch = (EditText) x.findViewById(R.id.search);
			mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);

			familyListView = (ListView) x.findViewById(R.id.lstFamilyList);
			FamilyLayout = (LinearLayout) x.findViewById(R.id.FamilyLayout);
			clientLayout = (LinearLayout) x.findViewById(R.id.clientLayout);
			clientDet = (LinearLayout) x.findViewById(R.id.clientDet);
			lblName = (TextView) x.findViewById(R.id.lblName);
			lblCode = (TextView) x.findViewById(R.id.lblCode);
			vclient = x.findViewById(R.id.bottombar);
			tv = (TextView) x.findViewById(R.id.lblmarquee);
			tv.setVisibility(View.GONE);

			// A tap on a family member loads that member's own statement. The member's client code
			// becomes Constants.selClientCode, which ServiceCall sends as lcClientCode. The
			// "service" mode hides the old report while loading, and both export flags are reset
			// so the reply is parsed rather than downloaded.
			familyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
					try {
						String StrClientCd = FamilyList.get(position1).get_Clientcode();
						checkService = "service";
						Constants.selClientCode = StrClientCd;
						progressBar1.start();
						pdfshare = false;
						excelShare = false;
						edtclientDet.clearFocus();
						ServiceCall();
					} catch (Exception e) {
						e.getMessage();
					}
				}
			});

			// Forces typed codes to upper case before they reach Constants.selClientCode on
			// submit.
			edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

			// Any edit to the code hides the report, total and family layouts. This way results
			// for a previous code are not shown next to a new one.
			edtclientDet.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					ReportLayout.setVisibility(View.GONE);
					TotalLayout.setVisibility(View.GONE);
					FamilyLayout.setVisibility(View.GONE);
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			ImgSubmit.setOnClickListener(this);
			btnGetClient.setOnClickListener(this);
			FinStatList.setOnItemClickListener(this);
			// Empties the shared client list each time this view is created.
			Constants.clientList.clear();
			// A long press marks the row and packs its details for the second tab. A transaction
			// date is cut to its first ten characters, read as yyyy-MM-dd and rewritten as
			// dd/MM/yyyy. The voucher date goes through Encryption().Date. Empty dates stay empty.
			// Returning true consumes the press, so the tap popup does not also open.
			FinStatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
											   int index, long arg3) {
					try {
						FinStatListAdapter.setSelectedIndex(index);
						String strDate = "", strtrandate = "";
						if (!LdLedger.get(index).get_tranDate().trim().equals("")) {
							String tDate = LdLedger.get(index).get_tranDate().trim().substring(0, 10);
							Date convertedDate = new SimpleDateFormat("yyyy-MM-dd").parse(tDate);
							strtrandate = new SimpleDateFormat("dd/MM/yyyy").format(convertedDate);
						}
						if (!LdLedger.get(index).getDate().trim().equals("")) {
							strDate = new Encryption().Date(LdLedger.get(index).getDate().trim());
						}
						Constants.selVoucher = LdLedger.get(index).getVoucher();
						// Nine fields, each followed by "|", so the string always ends with a
						// pipe. The order is voucher, exchange, book type code, settlement,
						// transaction date, product code, trimmed branch code, book type name and
						// date. The reader on the other tab depends on this order.
						Constants.LongPressData = LdLedger.get(index).getVoucher() + "|" + LdLedger.get(index).getExch() + "|"
								+ LdLedger.get(index).get_bookType() + "|" + LdLedger.get(index).get_settlement() + "|" + strtrandate + "|"
								+ LdLedger.get(index).get_productCode() + "|" + LdLedger.get(index).get_branchCode().trim() + "|"
								+ LdLedger.get(index).get_booktypeName() + "|" + strDate + "|";
						// Switches to the second tab of the parent's tab layout, where the stored
						// voucher data is consumed.
						FamilyFinanUtil.tabLayout.getTabAt(1).select();
					} catch (Exception e) {
						e.getMessage();
					}
					return true;
				}

			});

			// Export needs rows already on screen. "refresh" mode keeps the current report visible
			// while the export request runs. YES reruns ServiceCall for the same
			// Constants.selClientCode with pdfshare set. The "~PDF" menu suffix then makes
			// fileHandler download the reply's document instead of parsing it. NO simply closes
			// the dialog.
			PdfSubit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!LdLedger.isEmpty()) {
						checkService = "refresh";
						AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
						alertDialog.setTitle("Alert");
						alertDialog.setCancelable(false);
						alertDialog.setMessage("Do you want to Download and Share Pdf ?");
						alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
							@Override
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
			// The Excel button is only shown when Constants.IsExcelEnabled is true. Its listener
			// is still attached either way.
			if (!Constants.IsExcelEnabled) {
				ExcelSubmit.setVisibility(View.GONE);
			}
			// Mirrors the PDF flow with excelShare set, so ServiceCall sends the "~XLS" suffix.
			ExcelSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!LdLedger.isEmpty()) {
						checkService = "refresh";
						AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
						alertDialog.setTitle("Alert");
						alertDialog.setIcon(R.drawable.excel);
						alertDialog.setCancelable(false);
						alertDialog.setMessage("Do you want to Download and Share Excel ?");
						alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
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
			mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
			// Pull-to-refresh reloads the statement for the current Constants.selClientCode in
			// "refresh" mode. The totals and search text are cleared first, and the handler later
			// stops the indicator and shows a toast.
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					try {
						checkService = "refresh";
						pdfshare = false;
						excelShare = false;
						lblGAmt.setText("");
						txtGAmt.setText("");
						editsearch.setText("");
						editsearch.clearFocus();
						ServiceCall();

					} catch (Exception e) {
						e.getMessage();
					}
				}
			});

			// Each edit lower-cases the search text in the default locale and hands it to the
			// adapter's filter. Before the first statement loads the adapter is null, and the
			// resulting exception is caught and ignored.
			editsearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					try {
						String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
						FinStatListAdapter.filter(text);

					} catch (Exception e) {
						e.getMessage();
					}

				}
			});

			// Runs on the UI thread after jsonParsing has filled LdLedger on the worker thread. A
			// fresh adapter wraps the current list on each message. Example: a last row with a
			// running balance of -1250.456 gives dblGAmt -1250.46, shown as "-1250.46 Cr" with the
			// label "Final Credit Balance".
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					if (msg.what == 1) {

						try {
							ReportLayout.setVisibility(View.VISIBLE);
							TotalLayout.setVisibility(View.VISIBLE);
							progressBar1.stop();
							tv.setVisibility(View.GONE);
							getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

							FinStatListAdapter = new CustAdaFinStat(getActivity(), LdLedger);
							FinStatList.setAdapter(FinStatListAdapter);

							if (checkService.equals("refresh")) {
								Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
								mSwipeRefreshLayout.setRefreshing(false);
							}

							if (dblGAmt < 0.00) {
								txtfn.setText("From and To Date  :  " + FinDate);
								txtGAmt.setTextColor(Color.parseColor("#B0C4FF"));
								txtGAmt.setText(df.format(dblGAmt) + " Cr");
								lblGAmt.setText("Final Credit  Balance : ");
							} else if (dblGAmt > 0.00) {
								txtfn.setText("From and To Date :" + FinDate);
								txtGAmt.setTextColor(Color.parseColor("#FD3131"));
								txtGAmt.setText(df.format(dblGAmt) + " Dr");
								lblGAmt.setText("Final Debit Balance : ");
							} else {
								txtfn.setText("From and To Date :" + FinDate);
								txtGAmt.setTextColor(Color.parseColor("#FFFFFF"));
								txtGAmt.setText(df.format(dblGAmt));
								lblGAmt.setText("Final Balance : ");
							}
							if (!Constants.ToolbarName.trim().equalsIgnoreCase("Client Portfolio Percentage")) {
								// The hint overlay is keyed "longpressfinan" with singleUse, so
								// the library shows it only once for that key. It is skipped when
								// the toolbar title is "Client Portfolio Percentage".
								new MaterialShowcaseView.Builder(getActivity())
										.setTarget(FinStatList)
										.setDismissText("GOT IT")
										.setDismissOnTouch(true)
										.setContentText("Long press on a record to check Financial Details for selected Voucher")
										.singleUse("longpressfinan")
										.setDelay(1000).show();
							}

						} catch (Exception e) {
							e.getMessage();
						}
					}
				}
			};

			// Shows the family list once jsonParsingFamily has built FamilyList. That parser sends
			// this message only for a non-empty array, so element 0 exists here. Its final balance
			// becomes the family total.
			handler1 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						try {
							FamilyLayout.setVisibility(View.VISIBLE);
							custAdaFamilyFin = new CustAdaFamilyFin(getActivity(), FamilyList);
							familyListView.setAdapter(custAdaFamilyFin);
							progressBar1.stop();
							txtgrmfam.setText(FamilyList.get(0).get_finalBal());
							getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

						} catch (Exception e) {
							e.getMessage();

						}
					}
				}
			};

		} catch (Exception e) {
			e.getMessage();

		}

		return x;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// When the box still holds the last chosen client, the lookup sends an empty filter so
			// the full family client list comes back. Otherwise the typed text narrows the list.
			// ClientService writes the choice back into edtclientDet.
			case R.id.btnAllClients:
				try {
					if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
						new ClientService(getContext(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", "RealFamilyclient", Constants.ConTodayDate, "", "");
					} else {
						new ClientService(getContext(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), "RealFamilyclient", Constants.ConTodayDate, "", "");
					}
				} catch (Exception e) {
					e.getMessage();
				}
				break;

			// The spinner starts before validation. For an empty code or the placeholder prompt,
			// the alert's OK button stops the spinner again. The code is read untrimmed, so a code
			// with spaces is sent as typed. A valid code starts the family balance request, not
			// the statement request.
			case R.id.imgSubmit:

				try {
					progressBar1.start();
					checkService = "service";
					pdfshare = false;
					excelShare = false;
					Constants.selClientCode = edtclientDet.getText().toString();
					if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
						AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
						lblGAmt.setText("");
						txtGAmt.setText("");
						pdfshare = false;
						excelShare = false;
						ServieCallRealFamily();
					}
				} catch (Exception e) {
					e.getMessage();
					progressBar1.stop();
				}
				break;
		}
	}

	private void ServiceCall() {
		try {

			// Resets the state for a new request. Clearing selVoucher drops any voucher picked by
			// an earlier long press.
			resp = "";
			checkbackpressed = "start";
			Constants.selVoucher = "";
			try {
				// Hiding the keyboard needs a focused view. If getCurrentFocus returns null, the
				// exception is caught and the request still proceeds.
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.getMessage();
			}
			// Blocks all touches on the activity window so no second request starts midway. The
			// reply and error paths clear the flag again.
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			// In "refresh" mode the current rows stay visible during the reload. Otherwise the
			// layouts go INVISIBLE, which keeps their space.
			if (!checkService.equals("refresh")) {
				ReportLayout.setVisibility(View.INVISIBLE);
				TotalLayout.setVisibility(View.INVISIBLE);
			}
			//to get the last storeValue in the Constant
			if (!Constants.ToolbarName.equals("Trial Balance") && !Constants.ToolbarName.equals("Current Status")) {
				temp = Constants.UIdata.split("\\|", -1);
			} else {
				temp = Constants.NewUIdata.split("\\|", -1);
			}
			String fromDate = temp[0];
			String ToDate = temp[1];
			String Exchange = temp[2];
			String margin = temp[3];
			String segment = temp[4];
			String entireproduct = temp[5];
			String productfilter = temp[6];

			FinDate = fromDate + "  to  " + ToDate;
			// Builds 25 SOAP parameters. Their names must match the service's parameter names. The
			// fixed zero flags send no ignore or override options.
			PropertyInfo[] props = new PropertyInfo[25];

			for (int i = 0; i < props.length; i++) {
				props[i] = new PropertyInfo();
			}
			props[0].name = "lcDataString";
			props[0].setValue(Constants.LD_ConStr);
			props[1].name = "lcUserName";
			props[1].setValue(Constants.LD_UID);
			props[2].name = "lcPassword";
			props[2].setValue(Constants.LD_PWD);
			props[3].name = "lcFirmNumber";
			props[3].setValue(Constants.ConLDFirmNum);
			props[4].name = "lcFinancialYear";
			props[4].setValue(Constants.ConLDFinYrs);
			props[5].name = "lcBranchId";
			props[5].setValue(Constants.ConBranchId.trim());
			props[6].name = "lcLoginDate";
			props[6].setValue(Constants.ConTodayDate);
			props[7].name = "lcClientCode";
			props[7].setValue(Constants.selClientCode);
			props[8].name = "lcStartTranDate";
			props[8].setValue(fromDate);
			props[9].name = "lcEndTranDate";
			props[9].setValue(ToDate);
			props[10].name = "lnIgnoreFirmNumber";
			props[10].setValue(0);
			props[11].name = "lcMainString";
			props[11].setValue("");
			props[12].name = "lcsubString";
			props[12].setValue("");
			props[13].name = "lnIgnoreStartDate";
			props[13].setValue(0);
			props[14].name = "lnIgnoreExchange";
			props[14].setValue(0);
			props[15].name = "lnParticularExchange";
			props[15].setValue(0);
			props[16].name = "lcExchangeCode";
			props[16].setValue(Exchange);
			props[17].name = "lnParticularBranch";
			props[17].setValue(0);
			props[18].name = "lnEconFirmFlag";
			props[18].setValue(0);
			props[19].name = "lnPrintAcctwithouttran";
			props[19].setValue(0);
			props[20].name = "lcSegment";
			props[20].setValue(segment);
			props[21].name = "lcIncludeMargin";
			props[21].setValue(margin);
			// The "~PDF" or "~XLS" suffix asks the service for an export instead of data.
			// fileHandler then treats field 1 of a "99~" reply as the document to download.
			props[22].name = "lcMenuName";
			if (pdfshare) {
				props[22].setValue("Real Family LD Financial Statement~PDF");
			} else if (excelShare) {
				props[22].setValue("Real Family LD Financial Statement~XLS");
			} else {
				props[22].setValue("Real Family LD Financial Statement");
			}
			props[23].name = "tnEntireProduct";
			props[23].setValue(entireproduct);
			props[24].name = "tcProductfilter";
			props[24].setValue(productfilter);

			// Clearing the search fires the watcher, which resets the old adapter's filter before
			// new data arrives.
			editsearch.setText("");
			editsearch.clearFocus();
			initiateSerViceCall("getFinancialStatement", props);

		} catch (Exception e) {
			e.getMessage();

		}
	}

	/**
	 * Requests the per-member balances of a family account. An empty exchange setting means all
	 * exchanges are sent, and an empty margin setting means margin accounts are left out. Example:
	 * exchange "" and margin "x" give tnEntireexchange "1", tcExchangecode "" and
	 * tnIncludemarginaccount "1". Only the end date is sent, not the start date.
	 */
	private void ServieCallRealFamily() {
		try {
			resp = "";
			checkbackpressed = "start";
			Constants.selVoucher = "";
			try {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.getMessage();
			}
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

			// Unlike ServiceCall, this also hides the family list, because it is about to be
			// replaced.
			if (!checkService.equals("refresh")) {
				FamilyLayout.setVisibility(View.INVISIBLE);
				ReportLayout.setVisibility(View.INVISIBLE);
				TotalLayout.setVisibility(View.INVISIBLE);
			}
			//to get the last storeValue in the Constant
			if (!Constants.ToolbarName.equals("Trial Balance") && !Constants.ToolbarName.equals("Current Status")) {
				temp = Constants.UIdata.split("\\|", -1);
			} else {
				temp = Constants.NewUIdata.split("\\|", -1);
			}
			String fromDate = temp[0];
			String ToDate = temp[1];
			String Exchange = temp[2];
			String margin = temp[3];
			String segment = temp[4];
			String entireproduct = temp[5];
			String productfilter = temp[6];
			String entireexchange = "";
			String includemargin = "";
			if (Exchange.isEmpty()) {

				entireexchange = "1";
			} else {
				entireexchange = "0";
			}

			if (margin.isEmpty()) {
				includemargin = "0";
			} else {
				includemargin = "1";
			}
			FinDate = fromDate + "  to  " + ToDate;
			// 15 parameters whose names differ from the statement call's, such as tcClientCode in
			// place of lcClientCode. tnAngleselection is always "1".
			PropertyInfo[] props = new PropertyInfo[15];

			for (int i = 0; i < props.length; i++) {
				props[i] = new PropertyInfo();
			}
			props[0].name = "lcDataString";
			props[0].setValue(Constants.LD_ConStr);
			props[1].name = "lcUserName";
			props[1].setValue(Constants.LD_UID);
			props[2].name = "lcPassword";
			props[2].setValue(Constants.LD_PWD);
			props[3].name = "lcFirmNumber";
			props[3].setValue(Constants.ConLDFirmNum);
			props[4].name = "lcFinancialYear";
			props[4].setValue(Constants.ConLDFinYrs);
			props[5].name = "lcBranchId";
			props[5].setValue(Constants.ConBranchId.trim());
			props[6].name = "tcClientCode";
			props[6].setValue(Constants.selClientCode);
			props[7].name = "tcEnddate";
			props[7].setValue(ToDate);
			props[8].name = "tnAngleselection";
			props[8].setValue("1");
			props[9].name = "tnIncludemarginaccount";
			props[9].setValue(includemargin);
			props[10].name = "tnEntireexchange";
			props[10].setValue(entireexchange);
			props[11].name = "tcExchangecode";
			props[11].setValue(Exchange);
			props[12].name = "tnEntireproduct";
			props[12].setValue(entireproduct);
			props[13].name = "tcProductfilter";
			props[13].setValue(productfilter);
			props[14].name = "lcSegment";
			props[14].setValue(segment);

			editsearch.setText("");
			editsearch.clearFocus();
			initiateSerViceCallFamilyBal("getRealFamilyBalance", props);

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Each call starts a new thread, and nothing cancels a running one. The internet check happens
	 * on that thread before the blocking SOAP call. Failures post a cleanup to the main looper
	 * that stops the spinner, re-enables touch and ends the swipe indicator.
	 */
	private void initiateSerViceCall(final String str, final PropertyInfo[] props) {
		new Thread(new Runnable() {
			public void run() {
				try {
					if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
						try {
							String Result = AndroidUtils.callWebService(str, props);
							Message msg = new Message();
							msg.obj = Result;
							// When checkbackpressed is "stop" the reply is dropped, and no cleanup
							// runs on this path.
							if (!checkbackpressed.equals("stop")) {
								fileHandler(Result);
							}
						} catch (Exception e) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									progressBar1.stop();
									getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							}, 10);
						}
					} else {
						try {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog.setMessage("Internet Not Connected");
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alertDialog.show();
								}
							}, 10);
						} catch (Exception e) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									progressBar1.stop();
									getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							}, 10);
						}
					}
				} catch (Exception e) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							progressBar1.stop();
							getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							mSwipeRefreshLayout.setRefreshing(false);
						}
					}, 10);
				}
			}

			// Runs on the worker thread and sorts the raw reply. Blank text or known transport
			// failure strings give a generic alert after one second. A reply starting with "99~"
			// is a success. One starting with "01~" carries a message after the prefix. Anything
			// else is shown as it is.
			private void fileHandler(final String Result) {
				try {

					resp = Result;

					if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") ||
							resp.trim().contains("No address associated with hostname")) {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								try {
									AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alertDialog.show();
								} catch (Exception e) {

									new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										public void run() {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);

										}
									}, 10);
								}
							}
						}, 1000);
					} else {
						// A success reply is split on "~". Field 1 is the export file reference
						// and field 2 is the statement JSON. The JSON must hold no tilde, since
						// only the text up to the next tilde is parsed.
						if (resp.trim().startsWith("99~")) {

							String Ressplit[] = resp.split("\\~", -1);
							if (pdfshare || excelShare) {
								// The download starts on the UI thread after the spinner stops and
								// touch is restored.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									public void run() {
										progressBar1.stop();
										getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										mSwipeRefreshLayout.setRefreshing(false);
										new DownloadDoc(getContext()).DownPdf(Ressplit[1]);

									}
								});
							} else {
								// Parsing stays on the worker thread. jsonParsing passes the UI
								// work to handler.
								jsonParsing(Ressplit[2]);
							}
						} else if (resp.startsWith("01~")) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									// Skips the dialog if the fragment is detached before the
									// delayed post runs, since building the dialog needs a
									// context.
									if (getActivity() == null) return;
									AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
									alertDialog.setCancelable(false);
									alertDialog.setTitle("Alert");
									alertDialog.setMessage(resp.trim().substring(3));
									alertDialog.setIcon(R.drawable.spam);
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alertDialog.show();
								}
							}, 50);

						} else {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									if (getActivity() == null) return;
									AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
									alertDialog.setCancelable(false);
									alertDialog.setTitle("Alert");
									alertDialog.setMessage(resp.trim());
									alertDialog.setIcon(R.drawable.spam);
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);

										}
									});
									alertDialog.show();
								}
							}, 50);
						}
					}
				} catch (Exception e) {
					e.getMessage();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							progressBar1.stop();
							getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							mSwipeRefreshLayout.setRefreshing(false);

						}
					}, 10);
				}
			}
		}).start();
	}

	/**
	 * Same flow as initiateSerViceCall, but with no internet check first. A network failure
	 * surfaces as an exception or a failure string, and those paths restore touch and the spinner.
	 */
	private void initiateSerViceCallFamilyBal(final String str, final PropertyInfo[] props) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String Result = AndroidUtils.callWebService(str, props);
					Message msg = new Message();
					msg.obj = Result;
					if (!checkbackpressed.equals("stop")) {
						fileHandler(Result);
					}
				} catch (Exception e) {
					try {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								progressBar1.stop();
								getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								mSwipeRefreshLayout.setRefreshing(false);
							}
						}, 10);
					} catch (Exception ex) {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								progressBar1.stop();
								getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								mSwipeRefreshLayout.setRefreshing(false);

							}
						}, 10);
					}
				}
			}

			// Same reply sorting as the statement handler. A "99~" data reply here carries its
			// JSON in field 1, not field 2. The "01~" and fallback dialogs do not check for a
			// detached fragment.
			private void fileHandler(final String Result) {
				try {

					resp = Result;

					if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") ||
							resp.trim().contains("No address associated with hostname")) {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								try {
									AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
									alertDialog.setCancelable(false);
									alertDialog.setTitle("Alert");
									alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alertDialog.show();
								} catch (Exception e) {
									new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										public void run() {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);

										}
									}, 10);
								}
							}
						}, 1000);
					} else {
						if (resp.trim().startsWith("99~")) {
							String Ressplit[] = resp.split("\\~", -1);
							if (pdfshare || excelShare) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									public void run() {
										progressBar1.stop();
										getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										mSwipeRefreshLayout.setRefreshing(false);
										new DownloadDoc(getContext()).DownPdf(Ressplit[1]);

									}
								});
							} else {
								jsonParsingFamily(Ressplit[1]);
							}


						} else if (resp.startsWith("01~")) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
									alertDialog.setCancelable(false);
									alertDialog.setTitle("Alert");
									alertDialog.setMessage(resp.trim().substring(3));
									alertDialog.setIcon(R.drawable.spam);
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alertDialog.show();
								}
							}, 50);

						} else {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
									alertDialog.setCancelable(false);
									alertDialog.setTitle("Alert");
									alertDialog.setMessage(resp.trim());
									alertDialog.setIcon(R.drawable.spam);
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);

										}
									});
									alertDialog.show();
								}
							}, 50);
						}
					}
				} catch (Exception e) {
					e.getMessage();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							progressBar1.stop();
							getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							mSwipeRefreshLayout.setRefreshing(false);
						}
					}, 10);
				}
			}
		}).start();
	}

	private void jsonParsing(String Result) {

		try {

			// Every JSON null value becomes 0 before parsing, so null numbers parse and null
			// text fields read as "0". That is why later checks treat "0" as empty.
			Result = AndroidUtils.nullsToZero(Result);
			// Every statement reply must hold a "GT" array. A missing key throws into the catch
			// below, which shows the exception message as a toast.
			JSONObject job = new JSONObject(Result);
			JSONArray grievance = job.getJSONArray("GT");
			String strExch;
			// This local formatter hides the field one and uses US symbols. That way
			// Double.parseDouble can read its output on any device locale, for example 1250.456 to
			// "1250.46" to 1250.46.
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			// Formats with no decimals using the default half-even rounding. 245.0 gives "245" and
			// 12.5 gives "12".
			DecimalFormat df1 = new DecimalFormat("#");
			if (grievance.length() != 0) {
				// A new list is built while the adapter still holds the old one. The adapter is
				// rebuilt from this list only when the handler runs.
				LdLedger = new ArrayList<LdLedger>();
				for (int i = 0; i < grievance.length(); i++) {
					LdLedger LD = new LdLedger();
					JSONObject c = grievance.getJSONObject(i);
					// Only the last row's running balance becomes the closing total shown in the
					// header.
					if (i == grievance.length() - 1) {
						double closBal = Double.parseDouble(df.format(Double.parseDouble(c.getString(NODE_BAL))));
						dblGAmt = closBal;
					}

					LD.setDate(c.getString(NODE_DATE));
					LD.setVoucher(c.getString(NODE_VOUCH));

					// A missing or zero amount, including one that was null, is stored as "0.00".
					// The popup relies on this: a zero credit means the row is a debit.
					if (c.has(NODE_CRBAL) && Double.parseDouble(c.getString(NODE_CRBAL)) != 0.00) {
						LD.setCrBal(df.format(Double.parseDouble(c.getString(NODE_CRBAL))));
					} else {
						LD.setCrBal("0.00");
					}
					if (c.has(NODE_DRBAL) && Double.parseDouble(c.getString(NODE_DRBAL)) != 0.00) {
						LD.setDrBal(df.format(Double.parseDouble(c.getString(NODE_DRBAL))));
					} else {
						LD.setDrBal("0.00");
					}

					LD.setBalance(c.getString(NODE_BAL));
					LD.setNarr(c.getString(NODE_NARR));

					if (c.has(NODE_EXCH) && c.getString(NODE_EXCH).trim().length() != 0) {
						strExch = c.getString(NODE_EXCH);
						LD.setExch(strExch);
					} else {
						strExch = "";
						LD.setExch(strExch);
					}

					// An absent or blank bank code is stored as "NA" so the popup always shows
					// something.
					if (c.has(NODE_BANKCD) && c.getString(NODE_BANKCD).trim().length() != 0) {
						LD.setBankCode(c.getString(NODE_BANKCD));
					} else {
						LD.setBankCode("NA");
					}

					if (!c.has(NODE_BOOKTYPE)) {
						LD.set_bookType("");
					} else {
						LD.set_bookType(c.getString(NODE_BOOKTYPE));
					}

					if (!c.has(NODE_SETTLEMENT)) {
						LD.set_settlement("");
					} else {
						// The settlement number is shown without decimals. 1045.0 becomes "1045".
						Double settlement = Double.parseDouble(c.getString(NODE_SETTLEMENT));
						LD.set_settlement(df1.format(settlement));
					}

					// "0" here usually means the value was JSON null before nullsToZero, so it is
					// treated as no date. The long-press handler then skips its date conversion.
					if (!c.has(NODE_TRANSACTIONDATE) || c.getString(NODE_TRANSACTIONDATE).trim().equals("0")) {
						LD.set_tranDate("");
					} else {
						LD.set_tranDate(c.getString(NODE_TRANSACTIONDATE));
					}

					if (!c.has(NODE_PRODUCTCODE)) {
						LD.set_productCode("");
					} else {
						LD.set_productCode(c.getString(NODE_PRODUCTCODE));
					}

					if (!c.has(NODE_BRANCHCODE) || c.getString(NODE_BRANCHCODE).trim().equals("0")) {
						LD.set_branchCode("");
					} else {
						LD.set_branchCode(c.getString(NODE_BRANCHCODE));
					}

					if (!c.has(NODE_BOOKTYPNAME) || c.getString(NODE_BOOKTYPNAME).trim().equals("0")) {
						LD.set_booktypeName("");
					} else {
						LD.set_booktypeName(c.getString(NODE_BOOKTYPNAME));
					}
					LdLedger.add(LD);
				}
				// Message 1 makes handler build the adapter and the totals on the UI thread.
				handler.sendEmptyMessage(1);
			} else {
				// An empty "GT" array shows the no-data label and hides the report and total,
				// while the list keeps its earlier rows.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						try {
							tv.setVisibility(View.VISIBLE);
							progressBar1.stop();
							getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							ReportLayout.setVisibility(View.GONE);
							TotalLayout.setVisibility(View.GONE);
							mSwipeRefreshLayout.setRefreshing(false);
						} catch (Exception e) {
							e.getMessage();
						}
					}
				}, 50);
			}
		} catch (Exception e) {
			// The lambda can use e because a catch parameter that is never reassigned is
			// effectively final. The toast shows the parse error's own message.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					progressBar1.stop();
					mSwipeRefreshLayout.setRefreshing(false);
					Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

				}
			}, 100);
		}

	}

	/**
	 * Unlike jsonParsing, nulls are not converted first. org.json's getString returns "null" for a
	 * JSON null, which is why each field is also compared with "null". Missing, blank or null
	 * fields become empty strings.
	 */
	public void jsonParsingFamily(String Result) {
		try {
			JSONObject job = new JSONObject(Result);
			JSONArray grievance = job.getJSONArray("GT");
			if (grievance.length() != 0) {
				FamilyList = new ArrayList<FamilyFinacialGetSet>();
				// Default-locale formatters. Balances get two decimals, so "-50.5" becomes
				// "-50.50", and product codes become whole numbers, so "3.0" becomes "3".
				DecimalFormat df = new DecimalFormat("0.00");
				DecimalFormat df1 = new DecimalFormat("#");
				for (int i = 0; i < grievance.length(); i++) {
					FamilyFinacialGetSet finstat = new FamilyFinacialGetSet();
					JSONObject c = grievance.getJSONObject(i);

					if (c.has(NODE_CCLIENTCODE) && !c.getString(NODE_CCLIENTCODE).trim().equals("") && !c.getString(NODE_CCLIENTCODE).equals("null")) {
						finstat.set_Clientcode(c.getString(NODE_CCLIENTCODE));
					} else {
						finstat.set_Clientcode("");
					}
					if (c.has(NODE_CCLIENTNAME) && !c.getString(NODE_CCLIENTNAME).trim().equals("") && !c.getString(NODE_CCLIENTNAME).equals("null")) {
						finstat.set_Clientname(c.getString(NODE_CCLIENTNAME).trim());
					} else {
						finstat.set_Clientname("");
					}
					if (c.has(NODE_CPRODUCTDESCRIPTION) && !c.getString(NODE_CPRODUCTDESCRIPTION).trim().equals("") && !c.getString(NODE_CPRODUCTDESCRIPTION).equals("null")) {
						finstat.set_Description(c.getString(NODE_CPRODUCTDESCRIPTION).trim());
					} else {
						finstat.set_Description("");
					}
					if (c.has(FAMILYNPRODUCTCODE) && !c.getString(FAMILYNPRODUCTCODE).trim().equals("") && !c.getString(FAMILYNPRODUCTCODE).equals("null")) {
						finstat.set_productCode(df1.format(Double.parseDouble(c.getString(FAMILYNPRODUCTCODE).trim())));
					} else {
						finstat.set_productCode("");
					}
					if (c.has(NODE_NLEDBALANCE) && !c.getString(NODE_NLEDBALANCE).trim().equals("") && !c.getString(NODE_NLEDBALANCE).equals("null")) {
						finstat.set_Balance(df.format(Double.parseDouble(c.getString(NODE_NLEDBALANCE).trim())));
					} else {
						finstat.set_Balance("");
					}
					if (c.has(NODE_NFINALLEDBALANCE) && !c.getString(NODE_NFINALLEDBALANCE).trim().equals("") && !c.getString(NODE_NFINALLEDBALANCE).equals("null")) {
						finstat.set_finalBal(df.format(Double.parseDouble(c.getString(NODE_NFINALLEDBALANCE).trim())));
					} else {
						finstat.set_finalBal("");
					}
					FamilyList.add(finstat);
				}
				// Message 1 makes handler1 bind the new list and show the first row's final
				// balance as the family total.
				handler1.sendEmptyMessage(1);
			} else {
				// An empty family array shows "No Record Found". Touch is restored on OK, but the
				// swipe indicator is not reset here.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						try {
							AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
							alertDialog.setTitle("Alert");
							alertDialog.setCancelable(false);
							alertDialog.setMessage("No Record Found");
							alertDialog.setIcon(R.drawable.spam);
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									progressBar1.stop();
									getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							});
							alertDialog.show();
						} catch (Exception e) {

						}
					}
				}, 50);
			}
		} catch (Exception e) {
			// A parse failure restores the UI without any message. It is skipped when the fragment
			// is detached.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					if (getActivity() == null) return;
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					progressBar1.stop();
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}, 100);
		}
	}

	/**
	 * A tap opens a detail popup for the row at that index in LdLedger. The index must match the
	 * list the adapter shows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
		try {

			Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.popup_ldfinancial_detailview);
			TextView POPEXCH = (TextView) dialog.findViewById(R.id.txtFExch);
			TextView popbankcode = (TextView) dialog.findViewById(R.id.txtBankCd);
			TextView NarrationPOP = (TextView) dialog.findViewById(R.id.txtNarration);
			TextView LdPOPDate = (TextView) dialog.findViewById(R.id.lblDate);
			TextView LdPOPVoucher = (TextView) dialog.findViewById(R.id.lblVoucher);
			TextView LdPOPDrCrBal = (TextView) dialog.findViewById(R.id.lblDrCrBal);
			Button LdPOPBal = (Button) dialog.findViewById(R.id.lblBalance);
			TextView Ldpopnarr = (TextView) dialog.findViewById(R.id.Narr);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);
			editsearch.clearFocus();
			FinStatListAdapter.setSelectedIndex(index);
			LdLedger LD = LdLedger.get(index);
			// The first ten characters of the date are read as yyyy-MM-dd and shown as day, short
			// month name and year. A parse failure leaves the label at its layout default. A date
			// shorter than ten characters throws, which the outer catch swallows, so no popup
			// opens.
			String lDPopStrDate = LD.getDate().substring(0, 10);
			SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date convertedDate = dd.parse(lDPopStrDate);
				LdPOPDate.setText(String.format("%1$td,%1$tb %1$tY", convertedDate));
			} catch (ParseException e) {
				e.getMessage();
			}
			LdPOPVoucher.setText(LD.getVoucher());
			// jsonParsing stores "0.00" for absent or zero credits. So a non-zero credit is shown
			// in the credit colour, and otherwise the debit amount is shown in red.
			if (Double.parseDouble(LD.getCrBal()) != 0.00) {
				LdPOPDrCrBal.setText(LD.getCrBal());
				LdPOPDrCrBal.setTextColor(Color.parseColor("#B0C4FF"));
			} else {
				LdPOPDrCrBal.setText(LD.getDrBal());
				LdPOPDrCrBal.setTextColor(Color.parseColor("#FD3131"));
			}
			// The sign of the running balance picks the green or red background. The value is
			// formatted to two places with the default-locale df, for example "-300.456" becomes
			// "-300.46". A zero balance shows "0.00" on a transparent background.
			if (Double.parseDouble(LD.getBalance()) < 0.00) {
				double roundOff = Double.parseDouble(LD.getBalance()) * 100 / 100;
				LdPOPBal.setText(String.valueOf(df.format(roundOff)));
				LdPOPBal.setBackgroundResource(R.drawable.green);
				LdPOPBal.setPadding(5, 5, 5, 5);
				LdPOPBal.setCompoundDrawablePadding(10);

			} else if (Double.parseDouble(LD.getBalance()) > 0.00) {
				double roundOff = Double.parseDouble(LD.getBalance()) * 100 / 100;
				LdPOPBal.setText(String.valueOf(df.format(roundOff)));
				LdPOPBal.setBackgroundResource(R.drawable.red);
				LdPOPBal.setPadding(5, 5, 5, 5);
				LdPOPBal.setCompoundDrawablePadding(10);
			} else {
				LdPOPBal.setText("0.00");
				LdPOPBal.setBackgroundColor(Color.TRANSPARENT);
				LdPOPBal.setPadding(5, 5, 5, 5);
				LdPOPBal.setCompoundDrawablePadding(10);
			}

			// The short label shows at most 35 characters of the narration. The full trimmed text
			// goes into NarrationPOP.
			if (LD.getNarr().length() > 35) {
				Ldpopnarr.setText(LD.getNarr().substring(0, 35));
			} else {
				Ldpopnarr.setText(LD.getNarr());
			}

			NarrationPOP.setText(" : " + LD.getNarr().trim());
			POPEXCH.setText(" : " + LD.getExch());
			popbankcode.setText(" : " + LD.getBankCode());
			dialog.show();
		} catch (Exception e) {
			e.getMessage();

		}

	}


}
