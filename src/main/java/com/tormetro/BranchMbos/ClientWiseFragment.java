/*
 * Shows a brokerage report as a searchable list with totals, a detail popup for each row, and PDF
 * or Excel export. Rows come from one of two sources. The first is the reply already stored in
 * Constants.ServiceResp, which dataParsing parses when a client-level report is created or when
 * the tab is shown for a newly selected client. The second is a fresh getBrokerageDetails SOAP
 * call, which ServiceCall builds from the pipe-separated Constants.UIdata and initiateSerViceCall
 * runs on a worker thread. fileHandler sorts the reply by its prefix, and jsonParsing or
 * jsonParsingNew, chosen by Constants.ToolbarName, fill NCS off the UI thread. They then send
 * message 1 to handler, which rebinds the adapter and totals on the main thread. State is shared
 * with the other tabs through static Constants fields, and the fragment moves to the next
 * ZoneWiseUtilTab tab on a long press.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaBrockReport;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ClientWiseFragment extends Fragment implements AdapterView.OnItemClickListener{
	/**
	 * Last raw reply from the service. The alert runnables that fileHandler posts read it later on
	 * the main thread, so it lives in a field and not in a local.
	 */
	String resp = "";
	TextView txtLongPressHint;
	ImageView PdfSubit,ExcelSubmit;
	/**
	 * Set to "start" before each request. initiateSerViceCall hands a reply to fileHandler only
	 * while this is not "stop".
	 */
	String checkbackpressed = "";
	RotateLoading progressBar1;
	/**
	 * Default-locale formatter that the detail popup uses to show the stored amounts again with
	 * two decimals.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	List<ClientGetset> clientList;
	public String MyPREFERENCES = "LoginPref";
	EditText editsearch;
	/**
	 * Export flags. When either is set, ServiceCall adds ~PDF or ~XLS to the menu name, and
	 * fileHandler sends a 99~ reply to DownloadDoc instead of the list. Refresh clears both, and
	 * each export button sets one and clears the other.
	 */
	boolean pdfshare=false,excelShare=false;
	String StrMethodName="";
	View rootView;
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * JSON keys read by the two parsers from each object of the reply's GT array. A missing, blank
	 * or "null" value falls back to empty text for codes and names and to "0.00" for amounts.
	 */
	final String NODE_CLIENTCODE = "CACCOUNTCODE";
	final String  NODE_CLIENTNAME = "CACCOUNTNAME";
	final String NODE_NETBROKERAGE = "NBALANCEBROK";
	final String NODE_REFUNDAMT = "NREFUND";
	final String NODE_GROSSBROK = "BROKERAGE";
	final String NODE_EXCH = "CEXCHCODE";
	final String NODE_NORMALBROK = "NORBROK";
	final String NODE_NORMALREFUND = "NNORREFUND";
	final String NODE_DELBROK = "DELBROK";
	final String NODE_DELREFUND = "NDELREFUND";
	final String NODE_FUTBROK = "FUTBROK";
	final String NODE_FUTREFUND = "NFUTREFUND";
	final String NODE_OPTIONBROK = "OPTBROK";
	final String NODE_OPTIONREFUND = "NOPTREFUND";
	final String NODE_INCLTAX = "NINCLTAX";
	final String NODE_PURCHASE = "GROSSPURCH";
	final String NODE_SALES = "GROSSSALES";
	final String NODE_OTHERINC = "NOTHERINCOME";
	final String NODE_NETTURN = "NETPSVALUE";
	final String NODE_GROSSTURN = "TOTALVOL";
	final String NODE_GROSSPIE= "NTURNPIE";
	final String NODE_INCLTAXN = "NINCLBROK";
	final String NODE_INCLBROCKPER = "VOLPER";
	final String NODE_INCLBROKPIE= "NGROSSBRKPIE";
	final String NODE_NETBROKPER = "NETVOLPER";
	final String NODE_NETBROKPIE= "NNETBRKPIE";
	final String NODE_GROSSBROKRANK = "NGROSSBROKRANK";
	final String NODE_NETBROKRANK = "NNETBROKRANK";
	/**
	 * Parsed rows. Each successful parse builds a new list and replaces this reference before
	 * sending message 1. Taps and long presses index into it by list position.
	 */
	List<BrockRepGetSet> NCS=new ArrayList<>();
	/**
	 * regCode is sent as the Filter parameter and regAngsel as lnAngleSelection. makeserviceCall
	 * and the refresh listener set them, and Daily Wise requests clear regCode.
	 */
	String regCode,regAngsel;
	/**
	 * Created in onCreateView on the main thread, so it is bound to the main looper. Parsers
	 * running on worker threads send message 1 here to reach the views. It stays null until the
	 * view has been created.
	 */
	public Handler handler = null;
	LinearLayout ReportLayout,TotalLayout;
	TextView txtlabel,txtTotalBrokerage,txtTotRefundAmt,txtTotGrossBro;
	/**
	 * Set to "refresh" by the swipe and by the export buttons, and cleared by makeserviceCall.
	 * While it is set, ServiceCall keeps the report visible during the request, and the handler
	 * shows a refreshed toast and ends the swipe spinner.
	 */
	String checkService="";
	ListView BrokList;
	CustAdaBrockReport custAdaBrockReport;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			makeserviceCall();
		}
	}

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public ClientWiseFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_client_wise, container, false);
		try {
			ReportLayout=(LinearLayout)rootView.findViewById(R.id.reportLayout);
			TotalLayout=(LinearLayout)rootView.findViewById(R.id.totalview);
			txtlabel = (TextView) rootView.findViewById(R.id.txtlabel);
			ReportLayout = (LinearLayout) rootView.findViewById(R.id.reportLayout);
			txtTotalBrokerage = (TextView) rootView.findViewById(R.id.txtgrm);
			txtTotRefundAmt = (TextView) rootView.findViewById(R.id.txttotrefamt);
			txtTotGrossBro = (TextView) rootView.findViewById(R.id.txttotgrossBro);
			BrokList = (ListView) rootView.findViewById(R.id.lstBrokList);
			progressBar1 = (RotateLoading) rootView.findViewById(R.id.basic);
			editsearch = (EditText) rootView.findViewById(R.id.search);
			PdfSubit = (ImageView)rootView.findViewById(R.id.pdf);
			ExcelSubmit = (ImageView)rootView.findViewById(R.id.excel);
			txtLongPressHint = (TextView)rootView.findViewById(R.id.txtLongPressHint);
			
			// The header label follows the current toolbar name; labelchange holds the mapping.
			labelchange(Constants.ToolbarName);
			BrokList.setOnItemClickListener(this);

			mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
			mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);

			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pull-to-refresh asks the server again. The search box is cleared, and the
					// list and search stay disabled until the handler or an error path turns them
					// back on.
					try {
						checkService = "refresh";
						pdfshare=false;
						excelShare=false;
						editsearch.setText("");
						editsearch.clearFocus();
						BrokList.setEnabled(false);
						editsearch.setEnabled(false);
						// ToolbarName becomes part of the menu name sent by ServiceCall. The
						// checks run in order, so when ReportName contains more than one phrase
						// the last match wins. For example, a name containing both "RM Wise" and
						// "Dealer Wise" ends with the dealer zoom name.
						Constants.NewUIdata = "44";
						Constants.ToolbarName = "Client Wise";
						if (Constants.ReportName.contains("RM Wise")) {
							Constants.ToolbarName = "Zoom-RM Client Wise";
						}
						if (Constants.ReportName.contains("Team Leader Wise")) {
							Constants.ToolbarName = "Zoom-Team Leader Client Wise";
						}
						if (Constants.ReportName.contains("Dealer Wise")) {
							Constants.ToolbarName = "Zoom-Dealer Client Wise";
						}
						// At client level the angle selection is taken from the NewUIdata value
						// just set, and the filter is cleared so that the whole client list is
						// requested.
						if(Constants.ReportName.contains("Client Wise")){
							regAngsel = Constants.NewUIdata;
							regCode = "";
						}
						ServiceCall();
					}catch (Exception e){
						// ServiceCall catches its own exceptions, so this path covers failures in
						// the setup above; it only re-enables the controls.
						e.getMessage();
						BrokList.setEnabled(true);
						editsearch.setEnabled(true);
					}
				}
			});

			//PDF BUTTON CLICK
			PdfSubit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Export is offered only once rows have been loaded. checkService is set
					// before the dialog so the report stays visible while the export request runs.
					if(!NCS.isEmpty()){
						checkService="refresh";
						AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
						alertDialog.setTitle("Alert");
						alertDialog.setCancelable(false);
						alertDialog.setMessage("Do you want to Download and Share Pdf ?");
						// NO only closes the dialog; the export flags keep whatever values they
						// had.
						alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// A set pdfshare sends the reply to the PDF download instead of
								// the list. The data is requested again with the same parameters,
								// under this report's name (the turnover zoom changes ToolbarName).
								pdfshare=true;
								excelShare=false;
								progressBar1.start();
								Constants.ToolbarName = "Client Wise";
								ServiceCall();
							}});
						alertDialog.show();
					}
				}
			});

			/**
			 * Excel Button
			 * **/
			if (!Constants.IsExcelEnabled)
				ExcelSubmit.setVisibility(View.GONE);

			// The Excel flow mirrors the PDF one and differs only in the flag it sets and the ~XLS
			// suffix that ServiceCall then adds.
			ExcelSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!NCS.isEmpty()){
						checkService="refresh";
						AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
						alertDialog.setTitle("Alert");
						alertDialog.setIcon(R.drawable.excel);
						alertDialog.setCancelable(false);
						alertDialog.setMessage("Do you want to Download and Share Excel ?");
						alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								pdfshare=false;
								excelShare=true;
								progressBar1.start();
								Constants.ToolbarName = "Client Wise";
								ServiceCall();
							}});
						alertDialog.show();
					}
				}
			});

			editsearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					try {
						// Each edit passes the lower-cased text to the adapter filter. Before the
						// first adapter exists custAdaBrockReport is null, and the exception path
						// only re-enables the controls. The setText("") in ServiceCall also
						// arrives here and resets the filter.
						String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
						custAdaBrockReport.filter(text);
					}catch (Exception e){
						e.getMessage();
						BrokList.setEnabled(true);
						editsearch.setEnabled(true);
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
			handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					// Only message 1 is handled, and both parsers send it after NCS is filled. A
					// new adapter is built each time because NCS is a new list object after every
					// parse. The totals come from Constants, which fileHandler sets for a 99~
					// reply.
					if (msg.what == 1) {
						try {
							ReportLayout.setVisibility(View.VISIBLE);
							TotalLayout.setVisibility(View.VISIBLE);
							progressBar1.stop();
							editsearch.setEnabled(true);
							BrokList.setEnabled(true);
							custAdaBrockReport = new CustAdaBrockReport(getActivity(), NCS);
							BrokList.setAdapter(custAdaBrockReport);
							txtTotalBrokerage.setText(Constants.TotalValue);
							txtTotGrossBro.setText(Constants.GrossValue);
							txtTotRefundAmt.setText(Constants.RefundAmt);
							//swipe down refresh
							if (checkService.equals("refresh")){
								Toast.makeText(getContext(), "Data Refreshed",Toast.LENGTH_SHORT).show();
								mSwipeRefreshLayout.setRefreshing(false);
							}
							txtLongPressHint.setVisibility(View.GONE);
						} catch (Exception e) {
							e.getMessage();
						}
					}
				}
			};
			// When a client-level report is first created, the reply stored in
			// Constants.ServiceResp is parsed straight away, with no server call.
			if(Constants.ReportName.contains("Client Wise")) {
				Constants.ToolbarName="Client Wise";
				progressBar1.start();
				txtLongPressHint.setVisibility(View.GONE);
				dataParsing();
			}

			BrokList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// A long press highlights the row, stores its trimmed code, marks the next
					// request as a long press and selects the next tab. When fileHandler later
					// handles a 99~ reply with this flag set, it clears the flag, stores the JSON
					// part in Constants.ServiceResp and selects the following tab instead of
					// drawing the list here.
					try {
						custAdaBrockReport.setSelectedIndex(position);
						Constants.selClientCode = NCS.get(position).get_clientCode().trim();
						Constants.ToolbarName = "Client Turn";
						Constants.LongPressData ="true";
						int tab_position  = ZoneWiseUtilTab.tabLayout.getSelectedTabPosition();
						ZoneWiseUtilTab.tabLayout.getTabAt(tab_position+1).select();
					}catch (Exception e){
						e.getMessage();
					}
					// Returning true consumes the long press, so no item click or popup follows
					// it.
					return true;
				}
			});
		}catch (Exception e){
			e.getMessage();
		}

		return rootView;

	}

	private void makeserviceCall(){
		// Parsing happens only when the selected client differs from the last one handled and the
		// toolbar is at client level. Both sides are trimmed, so " A1 " against "A1" counts as the
		// same client and nothing happens. lastSelClient is updated before parsing, so later
		// visibility calls for the same client do nothing. The stored reply is parsed again; no
		// server call is made.
		if (!Constants.selClientCode.trim().equals(Constants.lastSelClient) && Constants.ToolbarName.equals("Client Wise")){
			regCode = Constants.selClientCode;
			regAngsel = Constants.NewUIdata;
			// Clearing checkService keeps the refreshed toast from appearing for this load.
			checkService = "";
		    //code for calling particular report
			Constants.lastSelClient = Constants.selClientCode.trim();
			progressBar1.start();
			// The list stays disabled until the handler redraws it or an error path re-enables
			// it, so a tap cannot read NCS while it is being rebuilt.
			BrokList.setEnabled(false);
			labelchange(Constants.ToolbarName);
			dataParsing();
			txtLongPressHint.setVisibility(View.GONE);
		}
	}

	private void dataParsing() {
		// The stored reply is read and parsed on a new thread, and the result reaches the views
		// only through handler.
		new Thread() {
			@Override public void run() {
			try{
				String ServiceRes=Constants.ServiceResp;
				// An empty stored reply gets an alert after 500 ms, posted to the main looper
				// because this code runs off the UI thread. Its OK stops the spinner and
				// re-enables the list.
				if(ServiceRes.equals("")){
					Handler handler1 = new Handler(Looper.getMainLooper());
					handler1.postDelayed(new Runnable() {
						@Override
						public void run() {
							AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
							alertDialog.setTitle("Alert");
							alertDialog.setCancelable(false);
							alertDialog.setMessage("Something went wrong.Please Try Again Later");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									progressBar1.stop();
									BrokList.setEnabled(true);
								}
							});
							alertDialog.show();
						}
					},500);
				}
				else{
					// Client, scrip and daily rows carry the brokerage breakdown and ranks. All
					// other names go to jsonParsingNew.
					if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise"))
					{
						jsonParsing(ServiceRes);
					}else{
						jsonParsingNew(ServiceRes);
					}
				}
			}catch (Exception e){
				// A null stored reply makes the equals call throw and ends here. jsonParsing and
				// jsonParsingNew catch their own failures.
				e.getMessage();
				progressBar1.stop();
			}
			}
		}.start();
	}

	private void labelchange(String reportname) {
		// The header text is chosen in two steps: the report name picks an index, then the index
		// picks the text. Names not listed, such as the "Zoom-..." names set on refresh or "Client
		// Turn", keep index -1 and fall to the default "Client Code".
		try {
			int index=-1;
			switch (reportname) {
				case "Client Wise":
					index = 0;
					break;
				case "Zone Wise":
					index = 1;
					break;
				case "Region Wise":
					index = 2;
					break;
				case "Family Wise":
					index = 3;
					break;
				case "Team Leader Wise":
					index = 4;
					break;
				case "RM Wise":
					index = 5;
					break;
				case "Dealer Wise":
					index = 6;
					break;
				case "Scrip Wise":
					index = 7;
					break;
				case "Daily Wise":
					index = 8;
					break;
			}
			switch (index) {

				case 0:
					txtlabel.setText("Client Code");
					break;
				case 1:
					txtlabel.setText("Zone Code");
					break;
				case 2:
					txtlabel.setText("Region Code");
					break;
				case 3:
					txtlabel.setText("Family Code");
					break;
				case 4:
					txtlabel.setText("TL Code");
					break;
				case 5:
					txtlabel.setText("RM Code");
					break;
				case 6:
					txtlabel.setText("Dealer Code");
					break;
				case 7:
					txtlabel.setText("Scrip Code");
					break;
				case 8:
					txtlabel.setText("Txn Date");
					break;
				default:
					txtlabel.setText("Client Code");
					break;

			}
		}catch (Exception e){
			// A null name makes the string switch throw, and the label keeps its previous text.
			e.getMessage();
		}
	}


	private void ServiceCall() {
		// Builds the 29 parameters of getBrokerageDetails and starts the request. It changes view
		// visibility and the search box, so it must run on the main thread. Every current caller
		// is a UI callback.
		try {
			resp = "";
			checkbackpressed = "start";

			// A plain load hides the report while waiting. A refresh or export keeps the current
			// rows on screen.
			if (!checkService.equals("refresh")){
				ReportLayout.setVisibility(View.INVISIBLE);
				TotalLayout.setVisibility(View.INVISIBLE);
			}
			try {
				// Hiding the keyboard needs a focused view. With none, getCurrentFocus returns
				// null, and the exception is ignored so the request still goes out.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.getMessage();
			}
			// The -1 limit keeps trailing empty fields, so the positions stay fixed. Indices up to
			// 15 are read, so a string with fewer than 16 fields throws here, the outer catch
			// takes it and no request is sent.
			String[] All_Data = Constants.UIdata.split("\\|", -1);
			String lcStartDate, lcEndDate, sort_Order,AscDesc;
			lcStartDate = All_Data[6];
			lcEndDate = All_Data[7];
			sort_Order = All_Data[14];
			AscDesc = All_Data[15];

			//Daily Wise
			if (Constants.ReportName.contains("Daily Wise")) {
				// At Daily Wise level both dates narrow to the selected day and the filter is
				// cleared, whatever UIdata holds.
				lcStartDate = Constants.selDailyDate;
				lcEndDate = Constants.selDailyDate;
				regCode = "";
			}

			PropertyInfo[] info = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
			info[0].setName("lcFirmNumber");
			info[0].setValue(Constants.ConLDFirmNum);
			info[1].setName("lcUserName");
			info[1].setValue(Constants.LD_UID);
			info[2].setName("lcPassword");
			info[2].setValue(Constants.LD_PWD);
			info[3].setName("lcDataString");
			info[3].setValue(Constants.LD_ConStr);
			info[4].setName("lcFinancialYear");
			info[4].setValue(Constants.ConLDFinYrs);
			info[5].setName("lcExtension");
			info[5].setValue("");
			info[6].setName("lcDatadirectory");
			info[6].setValue("");
			info[7].setName("lndatasessionid");
			info[7].setValue(0);
			info[8].setName("lcBranchId");
			info[8].setValue(Constants.ConBranchId.trim());
			info[9].setName("lcIpaddress");
			info[9].setValue("");
			info[10].setName("lnCloudcomputing");
			info[10].setValue(0);
			info[11].setName("lnEntireExchange");
			info[11].setValue(All_Data[0]);
			info[12].setName("lcExchangeCode");
			info[12].setValue(All_Data[1]);
			info[13].setName("lnEntireBookType");
			info[13].setValue(All_Data[2]);
			info[14].setName("lcBookTypeCode");
			info[14].setValue(All_Data[3]);
			info[15].setName("lnStartSettlement");
			info[15].setValue(All_Data[4]);
			info[16].setName("lnEndSettlement");
			info[16].setValue(All_Data[5]);
			info[17].setName("lcStartDate");
			info[17].setValue(lcStartDate);
			info[18].setName("lcEndDate");
			info[18].setValue(lcEndDate);
			info[19].setName("lnEntireProduct");
			info[19].setValue(All_Data[10]);
			info[20].setName("lcProductFilter");
			info[20].setValue(All_Data[11]);
			info[21].setName("lcLoginDate");
			info[21].setValue(Constants.ConTodayDate);
			info[22].setName("lcTransactionType");
			info[22].setValue(All_Data[8]);
			info[23].setName("lcReportLevel");
			info[23].setValue(All_Data[9]);
			info[24].setName("lnAngleSelection");
			info[24].setValue(regAngsel);
			info[25].setName("lcMenuName");
			// E.g. "Client Wise" is sent as "Client Wise Brokerage", and its PDF export as
			// "Client Wise Brokerage~PDF".
			if (pdfshare)
				info[25].setValue(Constants.ToolbarName + " " + "Brokerage~PDF");
			else if (excelShare)
				info[25].setValue(Constants.ToolbarName + " " + "Brokerage~XLS");
			else
				info[25].setValue(Constants.ToolbarName + " " + "Brokerage");
			info[26].setName("Filter");
			info[26].setValue(regCode);
			info[27].setName("tcSortorder");
			info[27].setValue(sort_Order);
			info[28].setName("tnAscdesc");
			info[28].setValue(AscDesc);
			// Clearing the search box also resets the adapter filter through the TextWatcher
			// before the new rows arrive.
			editsearch.setText("");
			editsearch.clearFocus();
			initiateSerViceCall("getBrokerageDetails", info);
			if (Constants.call.equals("comp")) {
			}
		}catch (Exception e){
			e.getMessage();
		}
	}
	private void initiateSerViceCall(final String methodName,final PropertyInfo[]info)

	{
		// The SOAP call runs on a new thread. When AppStatus reports no internet access, an alert
		// is posted to the main looper instead, and its OK stops the spinner and restores the
		// list, search and swipe.
		new Thread(new Runnable() {
			public void run() {
			try {
				Message localmessage = new Message();
				if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
					try {
						String response = AndroidUtils.callWebService(methodName, info);
						localmessage.obj = response;
						// A reply that arrives after checkbackpressed has become "stop" is dropped
						// without any UI change.
						if (!checkbackpressed.equals("stop")) {
							fileHandler(response);
						}
					} catch (Exception e) {
						e.getMessage();
						progressBar1.stop();
						BrokList.setEnabled(true);
						editsearch.setEnabled(true);
						mSwipeRefreshLayout.setRefreshing(false);
					}
				} else {
					try {
						Handler handler1 = new Handler(Looper.getMainLooper());
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
								alertDialog.setTitle("Alert");
								alertDialog.setCancelable(false);
								alertDialog.setMessage("Internet Not Connected");
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										progressBar1.stop();
										BrokList.setEnabled(true);
										editsearch.setEnabled(true);
										mSwipeRefreshLayout.setRefreshing(false);
									}
								});
								alertDialog.show();
							}
						}, 10);
					} catch (Exception e) {
						Handler handler1 = new Handler(Looper.getMainLooper());
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressBar1.stop();
								BrokList.setEnabled(true);
								editsearch.setEnabled(true);
								mSwipeRefreshLayout.setRefreshing(false);
							}
						}, 10);
					}
				}

			}catch (Exception e){
				progressBar1.stop();
				BrokList.setEnabled(true);
				editsearch.setEnabled(true);
				mSwipeRefreshLayout.setRefreshing(false);
			}
			}


			private void fileHandler(String response) {
				// The reply is sorted by content. Transport failures (timeout, unknown host, empty
				// reply, HTTP 500) give a connection alert. A reply starting with 99~ carries
				// data, 01~ carries a server message, and anything else is shown as it is. This
				// runs on the worker thread, so each dialog is posted to the main looper.
				try {
					resp = response;
					// Some of these tests repeat. A reply matching any of them shows the same
					// alert after one second.
					if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname")) {
						Handler handler1 = new Handler(Looper.getMainLooper());
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											BrokList.setEnabled(true);
											editsearch.setEnabled(true);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alertDialog.show();
								}catch (Exception e){
									Handler handler1 = new Handler(Looper.getMainLooper());
									handler1.postDelayed(new Runnable() {
										@Override
										public void run() {
											progressBar1.stop();
											BrokList.setEnabled(true);
											editsearch.setEnabled(true);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									}, 10);
								}
							}
						}, 1000);

					} else if (resp.trim().startsWith("99~")) {
						// The reply is split on ~ with empty parts kept. Part [1] is the export
						// document, [2] the JSON rows, and [3] to [5] the net, gross and refund
						// totals. For example, "99~d~{json}~10~12~2" sets the total to 10, the
						// gross to 12 and the refund to 2.
						String[] Ressplit = resp.split("\\~", -1);
						// Both PDF and Excel exports pass part [1] to DownloadDoc.DownPdf on the
						// main thread, after the controls are restored.
						if (pdfshare || excelShare) {
							Handler handler1 = new Handler(Looper.getMainLooper());
							handler1.post(new Runnable() {
								public void run() {
									progressBar1.stop();
									BrokList.setEnabled(true);
									editsearch.setEnabled(true);
									mSwipeRefreshLayout.setRefreshing(false);
									new DownloadDoc(getContext()).DownPdf(Ressplit[1]);
								}
							});
						}
						else {
							// The totals are stored even when the reply was passed to the next
							// tab. The export path above never updates them.
							Constants.TotalValue = Ressplit[3];
							Constants.GrossValue = Ressplit[4];
							Constants.RefundAmt = Ressplit[5];
							// The flag is cleared before it is acted on, so the next reply draws
							// in this list again.
							if (Constants.LongPressData.trim().equals("true")) {
								Constants.LongPressData = "";
								getActivity().runOnUiThread(new Runnable() {
									public void run() {
										progressBar1.stop();
										Constants.ServiceResp = Ressplit[2];
										int tab_position = ZoneWiseUtilTab.tabLayout.getSelectedTabPosition();
										ZoneWiseUtilTab.tabLayout.getTabAt(tab_position + 1).select();
									}
								});
							}
							else {
								// The parser is chosen by ToolbarName, not by ReportName. The
								// "Zoom-..." names set on refresh do not match, so those replies
								// go through jsonParsingNew.
								if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")) {
									jsonParsing(Ressplit[2]);
								} else {
									jsonParsingNew(Ressplit[2]);
								}
							}
						}
					} 
					else if (resp.startsWith("01~")) {
						Handler handler1 = new Handler(Looper.getMainLooper());
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								AlertDialog alertDialog = new AlertDialog.Builder(
										getContext()).create();
								alertDialog.setCancelable(false);
								alertDialog.setTitle("Alert");
								alertDialog.setMessage(resp.trim().substring(3));
								alertDialog.setIcon(R.drawable.spam);
								alertDialog.setButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												progressBar1.stop();
												BrokList.setEnabled(true);
												editsearch.setEnabled(true);
												mSwipeRefreshLayout.setRefreshing(false);
											}
										});
								alertDialog.show();
							}
						}, 50);

					} 
					else {
						// Any other reply text goes to the user unchanged as the alert message.
						Handler handler1 = new Handler(Looper.getMainLooper());
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
								alertDialog.setCancelable(false);
								alertDialog.setTitle("Alert");
								alertDialog.setMessage(resp.trim());
								alertDialog.setIcon(R.drawable.spam);
								alertDialog.setButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												progressBar1.stop();
												BrokList.setEnabled(true);
												editsearch.setEnabled(true);
												mSwipeRefreshLayout.setRefreshing(false);
											}
										});
								alertDialog.show();
							}
						}, 50);
					}

				} catch (Exception e) {
					// A 99~ reply with too few parts, for example, throws an index error that ends
					// here. The controls are restored after 10 ms.
					e.getMessage();
					Handler handler1 = new Handler(Looper.getMainLooper());
					handler1.postDelayed(new Runnable() {
						@Override
						public void run() {
							progressBar1.stop();
							BrokList.setEnabled(true);
							editsearch.setEnabled(true);
							mSwipeRefreshLayout.setRefreshing(false);
						}
					}, 10);
				}
			}
		}).start();
	}

	private void jsonParsing(String result) {
		// NCS is filled from the GT array for client, scrip and daily levels. Each row gets the
		// code, the name, the net, gross and refund amounts, the brokerage and refund breakdown,
		// inclusive tax and the two ranks. This runs on a worker thread and sends message 1 only
		// after every row has parsed. Amounts are kept as strings with two decimals.
		try{
			// Locale.US keeps '.' as the decimal separator, so onItemClick can read the strings
			// back with Double.parseDouble. For example, "1234.5" becomes "1234.50".
			DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			// Ranks use a pattern with no decimals, so "3.0" becomes "3".
			DecimalFormat df1 = new DecimalFormat("#");
			JSONObject jsonObjResponse = new JSONObject(result);
			JSONArray jsonresponse = jsonObjResponse.getJSONArray("GT");
			if (jsonresponse.length() != 0) {
				// NCS is replaced only when rows exist, so an empty reply leaves the previous list
				// in place.
				NCS = new ArrayList<>();
				for (int i = 0; i < jsonresponse.length(); i++) {
					BrockRepGetSet P = new BrockRepGetSet();
					JSONObject jsonObject = jsonresponse.getJSONObject(i);
					// A field counts only when present, not blank and not the text "null". A value
					// that is not a number makes parseDouble throw, and the whole parse is
					// abandoned.
					if (jsonObject.has(NODE_CLIENTCODE) && !jsonObject.getString(NODE_CLIENTCODE).trim().equals("") && !jsonObject.getString(NODE_CLIENTCODE).equals("null")) {
						P.set_clientCode(jsonObject.getString(NODE_CLIENTCODE));
					}
					else {
						P.set_clientCode("");
					}
					if (jsonObject.has(NODE_CLIENTNAME) && !jsonObject.getString(NODE_CLIENTNAME).trim().equals("") && !jsonObject.getString(NODE_CLIENTNAME).equals("null")) {
						P.set_clientName(jsonObject.getString(NODE_CLIENTNAME));
					}
					else {
						P.set_clientName("");
					}
					if (jsonObject.has(NODE_NETBROKERAGE) && !jsonObject.getString(NODE_NETBROKERAGE).trim().equals("") && !jsonObject.getString(NODE_NETBROKERAGE).equals("null")) {
						P.set_netBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKERAGE))));
					}
					else {
						P.set_netBrok("0.00");
					}
					if (jsonObject.has(NODE_NORMALBROK) && !jsonObject.getString(NODE_NORMALBROK).trim().equals("") && !jsonObject.getString(NODE_NORMALBROK).equals("null")) {
						P.set_normalBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_NORMALBROK))));
					}
					else {
						P.set_normalBrok("0.00");
					}
					if (jsonObject.has(NODE_NORMALREFUND) && !jsonObject.getString(NODE_NORMALREFUND).trim().equals("") && !jsonObject.getString(NODE_NORMALREFUND).equals("null")) {
						P.set_normalRef(df.format(Double.parseDouble(jsonObject.getString(NODE_NORMALREFUND))));
					}
					else {
						P.set_normalRef("0.00");
					}
					if (jsonObject.has(NODE_DELBROK) && !jsonObject.getString(NODE_DELBROK).trim().equals("") && !jsonObject.getString(NODE_DELBROK).equals("null")) {
						P.set_delBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_DELBROK))));
					}
					else {
						P.set_delBrok("0.00");
					}
					if (jsonObject.has(NODE_DELREFUND) && !jsonObject.getString(NODE_DELREFUND).trim().equals("") && !jsonObject.getString(NODE_DELREFUND).equals("null")) {
						P.set_delRef(df.format(Double.parseDouble(jsonObject.getString(NODE_DELREFUND))));
					}
					else {
						P.set_delRef("0.00");
					}
					if (jsonObject.has(NODE_FUTBROK) && !jsonObject.getString(NODE_FUTBROK).trim().equals("") && !jsonObject.getString(NODE_FUTBROK).equals("null")) {
						P.set_futBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_FUTBROK))));
					}
					else {
						P.set_futBrok("0.00");
					}
					if (jsonObject.has(NODE_FUTREFUND) && !jsonObject.getString(NODE_FUTREFUND).trim().equals("") && !jsonObject.getString(NODE_FUTREFUND).equals("null")) {
						P.set_futRef(df.format(Double.parseDouble(jsonObject.getString(NODE_FUTREFUND))));
					}
					else {
						P.set_futRef("0.00");
					}
					if (jsonObject.has(NODE_OPTIONBROK) && !jsonObject.getString(NODE_OPTIONBROK).trim().equals("") && !jsonObject.getString(NODE_OPTIONBROK).equals("null")) {
						P.set_optBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_OPTIONBROK))));
					}
					else {
						P.set_optBrok("0.00");
					}
					if (jsonObject.has(NODE_OPTIONREFUND) && !jsonObject.getString(NODE_OPTIONREFUND).trim().equals("") && !jsonObject.getString(NODE_OPTIONREFUND).equals("null")) {
						P.set_optRef(df.format(Double.parseDouble(jsonObject.getString(NODE_OPTIONREFUND))));
					}
					else {
						P.set_optRef("0.00");
					}
					if (jsonObject.has(NODE_GROSSBROK) && !jsonObject.getString(NODE_GROSSBROK).trim().equals("") && !jsonObject.getString(NODE_GROSSBROK).equals("null")) {
						P.set_grossBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSBROK))));
					}
					else {
						P.set_grossBrok("0.00");
					}
					if (jsonObject.has(NODE_REFUNDAMT) && !jsonObject.getString(NODE_REFUNDAMT).trim().equals("") && !jsonObject.getString(NODE_REFUNDAMT).equals("null")) {
						P.set_refundAmt(df.format(Double.parseDouble(jsonObject.getString(NODE_REFUNDAMT))));
					}
					else {
						P.set_refundAmt("0.00");
					}
					if (jsonObject.has(NODE_INCLTAX) && !jsonObject.getString(NODE_INCLTAX).trim().equals("") && !jsonObject.getString(NODE_INCLTAX).equals("null")) {
						P.set_incTax(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLTAX))));
					}
					else {
						P.set_incTax("0.00");
					}
					// The exchange is read only for exchange-level data. A missing key throws and
					// is caught here, so the row is still added.
					try {
						if (Constants.UIdata.contains("Exchange Level"))
							P.set_exch(jsonObject.getString(NODE_EXCH));
					}
					catch (Exception e) {
						e.getMessage();
					}
					if(jsonObject.has(NODE_GROSSBROKRANK) && !jsonObject.getString(NODE_GROSSBROKRANK).trim().equals("") && !jsonObject.getString(NODE_GROSSBROKRANK).equals("null")){
						P.set_grossRank(df1.format(Double.parseDouble(jsonObject.getString(NODE_GROSSBROKRANK).trim())));
					}
					else{
						// A missing rank is stored as "0.00", unlike the whole numbers produced
						// above.
						P.set_grossRank("0.00");
					}


					if(jsonObject.has(NODE_NETBROKRANK) && !jsonObject.getString(NODE_NETBROKRANK).trim().equals("") && !jsonObject.getString(NODE_NETBROKRANK).equals("null")){
						P.set_netRank(df1.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKRANK).trim())));
					}
					else{
						P.set_netRank("0.00");
					}
					NCS.add(P);
				}
				handler.sendEmptyMessage(1);
			}
			else {
				// An empty GT array shows No Record Found after one second. Its OK hides the
				// report and totals and ends the swipe spinner.
				Handler handler1 = new Handler(Looper.getMainLooper());
				handler1.postDelayed(new Runnable() {
					@Override
					public void run() {
						final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
						alertDialog.setTitle("Alert");
						alertDialog.setCancelable(false);
						alertDialog.setMessage("No Record Found");
						alertDialog.setIcon(R.drawable.spam);
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								progressBar1.stop();
								ReportLayout.setVisibility(View.GONE);
								TotalLayout.setVisibility(View.GONE);
								mSwipeRefreshLayout.setRefreshing(false);
							}
						});
						alertDialog.show();
					}
				},1000);
			}
		}catch (Exception e){
			// A parse failure shows the exception message as a toast after 100 ms and re-enables
			// the controls.
			Handler handler1 = new Handler(Looper.getMainLooper());
			handler1.postDelayed(new Runnable() {
				@Override
				public void run() {
					progressBar1.stop();
					BrokList.setEnabled(true);
					editsearch.setEnabled(true);
					mSwipeRefreshLayout.setRefreshing(false);
					Toast.makeText(getContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
				}
			},100);
		}
	}

	/**
	 * Handles the other report levels the same way as jsonParsing. It reads turnover, purchase,
	 * sales, other income, inclusive brokerage and the percentage and PIE fields instead of the
	 * breakdown and ranks.
	 */
	private void jsonParsingNew(String result) {
		try{
			DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			DecimalFormat df1 = new DecimalFormat("#");
			JSONObject jsonObjResponse = new JSONObject(result);
			JSONArray jsonresponse = jsonObjResponse.getJSONArray("GT");
			if (jsonresponse.length() != 0) {
				NCS = new ArrayList<>();
				for (int i = 0; i < jsonresponse.length(); i++) {
					BrockRepGetSet P = new BrockRepGetSet();
					JSONObject jsonObject = jsonresponse.getJSONObject(i);
					if (jsonObject.has(NODE_CLIENTCODE) && !jsonObject.getString(NODE_CLIENTCODE).trim().equals("") && !jsonObject.getString(NODE_CLIENTCODE).equals("null")) {
						P.set_clientCode(jsonObject.getString(NODE_CLIENTCODE));
					}
					else {
						P.set_clientCode("");
					}
					if (jsonObject.has(NODE_CLIENTNAME) && !jsonObject.getString(NODE_CLIENTNAME).trim().equals("") && !jsonObject.getString(NODE_CLIENTNAME).equals("null")) {
						P.set_clientName(jsonObject.getString(NODE_CLIENTNAME));
					}
					else {
						P.set_clientName("");
					}
					if (jsonObject.has(NODE_NETBROKERAGE) && !jsonObject.getString(NODE_NETBROKERAGE).trim().equals("") && !jsonObject.getString(NODE_NETBROKERAGE).equals("null")) {
						P.set_netBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKERAGE))));
					}
					else {
						P.set_netBrok("0.00");
					}
					if (jsonObject.has(NODE_GROSSBROK) && !jsonObject.getString(NODE_GROSSBROK).trim().equals("") && !jsonObject.getString(NODE_GROSSBROK).equals("null")) {
						P.set_grossBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSBROK))));
					}
					else {
						P.set_grossBrok("0.00");
					}
					if (jsonObject.has(NODE_REFUNDAMT) && !jsonObject.getString(NODE_REFUNDAMT).trim().equals("") && !jsonObject.getString(NODE_REFUNDAMT).equals("null")) {
						P.set_refundAmt(df.format(Double.parseDouble(jsonObject.getString(NODE_REFUNDAMT))));
					}
					else {
						P.set_refundAmt("0.00");
					}
					if (jsonObject.has(NODE_INCLTAX) && !jsonObject.getString(NODE_INCLTAX).trim().equals("") && !jsonObject.getString(NODE_INCLTAX).equals("null")) {
						P.set_incTax(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLTAX))));
					}
					else {
						P.set_incTax("0.00");
					}
					try {
						if (Constants.UIdata.contains("Exchange Level"))
							P.set_exch(jsonObject.getString(NODE_EXCH));
					}
					catch (Exception e) {
						e.getMessage();
					}
					// These turnover, purchase, sales, percentage and PIE fields take the place of
					// the breakdown and ranks that jsonParsing sets. This method does not set
					// those.
					if(jsonObject.has(NODE_PURCHASE) && !jsonObject.getString(NODE_PURCHASE).trim().equals("") && !jsonObject.getString(NODE_PURCHASE).equals("null")){
						P.set_purchase((df.format(Double.parseDouble(jsonObject.getString(NODE_PURCHASE)))));
					}
					else{
						P.set_purchase("0.00");
					}
					if(jsonObject.has(NODE_SALES) && !jsonObject.getString(NODE_SALES).trim().equals("") && !jsonObject.getString(NODE_SALES).equals("null")){
						P.set_sales((df.format(Double.parseDouble(jsonObject.getString(NODE_SALES)))));
					}
					else{
						P.set_sales("0.00");
					}
					if(jsonObject.has(NODE_OTHERINC) && !jsonObject.getString(NODE_OTHERINC).trim().equals("") && !jsonObject.getString(NODE_OTHERINC).equals("null")){
						P.set_otherInc((df.format(Double.parseDouble(jsonObject.getString(NODE_OTHERINC)))));
					}
					else{
						P.set_otherInc("0.00");
					}
					if(jsonObject.has(NODE_NETTURN) && !jsonObject.getString(NODE_NETTURN).trim().equals("") && !jsonObject.getString(NODE_NETTURN).equals("null")){
						P.set_netTurn((df.format(Double.parseDouble(jsonObject.getString(NODE_NETTURN)))));
					}
					else{
						P.set_netTurn("0.00");
					}
					if(jsonObject.has(NODE_GROSSTURN) && !jsonObject.getString(NODE_GROSSTURN).trim().equals("") && !jsonObject.getString(NODE_GROSSTURN).equals("null")){
						P.set_grossTurnVal((df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSTURN)))));
					}
					else{
						P.set_grossTurnVal("0.00");
					}
					if(jsonObject.has(NODE_GROSSPIE) && !jsonObject.getString(NODE_GROSSPIE).trim().equals("") && !jsonObject.getString(NODE_GROSSPIE).equals("null")){
						P.set_grossPie((df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSPIE)))));
					}
					else{
						P.set_grossPie("0.00");
					}
					if(jsonObject.has(NODE_INCLTAXN) && !jsonObject.getString(NODE_INCLTAXN).trim().equals("") && !jsonObject.getString(NODE_INCLTAXN).equals("null")){
						P.set_IncTaxVAl((df.format(Double.parseDouble(jsonObject.getString(NODE_INCLTAXN)))));
					}
					else{
						P.set_IncTaxVAl("0.00");
					}
					if(jsonObject.has(NODE_INCLBROCKPER) && !jsonObject.getString(NODE_INCLBROCKPER).trim().equals("") && !jsonObject.getString(NODE_INCLBROCKPER).equals("null")){
						P.set_IncBrokPer((df.format(Double.parseDouble(jsonObject.getString(NODE_INCLBROCKPER)))));
					}
					else{
						P.set_IncBrokPer("0.00");
					}
					if(jsonObject.has(NODE_INCLBROKPIE) && !jsonObject.getString(NODE_INCLBROKPIE).trim().equals("") && !jsonObject.getString(NODE_INCLBROKPIE).equals("null")){
						P.set_IncPie((df.format(Double.parseDouble(jsonObject.getString(NODE_INCLBROKPIE)))));
					}
					else{
						P.set_IncPie("0.00");
					}
					if(jsonObject.has(NODE_NETBROKPER) && !jsonObject.getString(NODE_NETBROKPER).trim().equals("") && !jsonObject.getString(NODE_NETBROKPER).equals("null")){
						P.set_netBrokPer((df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKPER)))));
					}
					else{
						P.set_netBrokPer("0.00");
					}
					if(jsonObject.has(NODE_NETBROKPIE) && !jsonObject.getString(NODE_NETBROKPIE).trim().equals("") && !jsonObject.getString(NODE_NETBROKPIE).equals("null")){
						P.set_netBrokPie((df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKPIE)))));
					}
					else{
						P.set_netBrokPie("0.00");
					}
					NCS.add(P);
				}
				handler.sendEmptyMessage(1);
			}
			else {
				Handler handler1 = new Handler(Looper.getMainLooper());
				handler1.postDelayed(new Runnable() {
					@Override
					public void run() {
						final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
						alertDialog.setTitle("Alert");
						alertDialog.setCancelable(false);
						alertDialog.setMessage("No Record Found");
						alertDialog.setIcon(R.drawable.spam);
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								progressBar1.stop();
								ReportLayout.setVisibility(View.GONE);
								TotalLayout.setVisibility(View.GONE);
								mSwipeRefreshLayout.setRefreshing(false);
							}
						});
						alertDialog.show();
					}
				},1000);
			}
		}catch (Exception e){
			Handler handler1 = new Handler(Looper.getMainLooper());
			handler1.postDelayed(new Runnable() {
				@Override
				public void run() {
					progressBar1.stop();
					BrokList.setEnabled(true);
					editsearch.setEnabled(true);
					mSwipeRefreshLayout.setRefreshing(false);
					Toast.makeText(getContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
				}
			},100);
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// A tap opens a detail popup for the row at that list position in NCS. The stored amounts
		// already have two decimals. Parsing them and formatting them again with the
		// default-locale df changes only the decimal separator, in locales that use another one.
		try {
			final Dialog v = new Dialog(getContext(), R.style.Theme_Dialog);
			v.requestWindowFeature(Window.FEATURE_NO_TITLE);
			v.setCancelable(true);
			v.setContentView(R.layout.popup_clientbrokreport_detailview);

			final TextView scripCode = (TextView) v
					.findViewById(R.id.lblscripcode);
			final TextView grossBrok = (TextView) v
					.findViewById(R.id.txtgrossBro);
			final TextView RefAmt = (TextView) v.findViewById(R.id.txtRefAmt);
			final TextView cName = (TextView) v.findViewById(R.id.GCDetail);
			final TextView netBrok = (TextView) v.findViewById(R.id.lblnetBrok);
			final TextView exch_label = (TextView) v.findViewById(R.id.lblexch);
			final TextView exch = (TextView) v.findViewById(R.id.txtExch);
			final TextView grossBrockRank = (TextView) v.findViewById(R.id.txtGrossRank);
			final TextView netBrockRank = (TextView) v.findViewById(R.id.txtNetRank);

			//new Brokerage load
			final TextView normalbrok = (TextView) v.findViewById(R.id.txtnormalBok);
			final TextView normalRef = (TextView) v.findViewById(R.id.txtnormalRef);
			final TextView delBrok = (TextView) v.findViewById(R.id.txtdelBro);
			final TextView delref = (TextView) v.findViewById(R.id.txtDelRef);
			final TextView fut_brok = (TextView) v.findViewById(R.id.txtfutBro);
			final TextView fut_ref = (TextView) v.findViewById(R.id.txtfutRef);
			final TextView opt_brok = (TextView) v.findViewById(R.id.txtoptBro);
			final TextView opt_ref = (TextView) v.findViewById(R.id.txtoptRef);
			final TextView IncTax = (TextView) v.findViewById(R.id.txtInclTax);

			//To set value in popup
			BrockRepGetSet p = NCS.get(position);
			custAdaBrockReport.setSelectedIndex(position);
			scripCode.setText(p.get_clientCode());
			cName.setText(p.get_clientName());
			RefAmt.setText(df.format(Double.parseDouble(p.get_refundAmt())));
			netBrok.setText(p.get_netBrok());
			grossBrok.setText(df.format(Double.parseDouble(p.get_grossBrok())));
			// The exchange row stays hidden unless the data is at exchange level.
			if (Constants.UIdata.contains("Exchange Level")) {
				//code for exchange
				exch_label.setVisibility(View.VISIBLE);
				exch.setVisibility(View.VISIBLE);
				exch.setText(" : " + p.get_exch());
			}

			//Brokerage breakdown
			opt_ref.setText(" : " + df.format(Double.parseDouble(p.get_optRef())));
			normalbrok.setText(" : " + df.format(Double.parseDouble(p.get_normalBrok())));
			normalRef.setText(" : " + df.format(Double.parseDouble(p.get_normalRef())));
			delBrok.setText(" : " + df.format(Double.parseDouble(p.get_delBrok())));
			delref.setText(" : " + df.format(Double.parseDouble(p.get_delRef())));
			fut_brok.setText(" : " + df.format(Double.parseDouble(p.get_futBrok())));
			fut_ref.setText(" : " + df.format(Double.parseDouble(p.get_futRef())));
			opt_brok.setText(" : " + df.format(Double.parseDouble(p.get_optBrok())));
			IncTax.setText(" : " + df.format(Double.parseDouble(p.get_incTax())));

			//Rank list Showing in client
			grossBrockRank.setText(" : " + p.get_grossRank().trim());
			netBrockRank.setText(" : " + p.get_netRank().trim());

			v.show();
		}catch (Exception e){
			// Any failure, such as a position outside NCS, means no popup is shown.
			e.getMessage();
		}
	}

}
