/*
 * Shows a searchable list of IPV status rows for a branch, with totals, and can reload it from a
 * SOAP web service. On start, a background thread reads the third tilde-separated field of
 * Constants.ServiceResp as JSON. A swipe or the popup menu instead builds nine request parameters
 * from Constants and the pipe-separated Constants.UIdata, then calls the IPVStatus method on
 * another thread. Both paths meet in jsonParsing, which rebuilds NCS off the UI thread and sends
 * message 1 to handler; handler then attaches a new adapter and fills the totals. Errors, empty
 * results and server messages appear as alert dialogs whose OK button, in most cases, stops the
 * spinner and re-enables the list and search box.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.tormetro.CustomAdapter.CustAdaIPVStatus;
import com.tormetro.CustomAdapter.IPVGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class IPVDetailsReport extends AppCompatActivity {
	LinearLayout ReportLayout;
	ListView BrokList;
	EditText editsearch;
	RotateLoading progressBar1;
	SwipeRefreshLayout mSwipeRefreshLayout;
	TextView txttoolbar,txtTotGrossBro,txtTotRefundAmt,txtTotalBrokerage,txtlabel;

	/**
	 * Keys read from each object of the GT array in jsonParsing; FIBSACCT fills the client name.
	 */
	final String NODE_RECIEPTDATE="DDATEOFRECEIPT";
	final String NODE_CLIENTCODE="CCLIENTCODE";
	final String NODE_MOBNUMBER="CMOBILE";
	final String NODE_STATUS="CSTATUS";
	final String NODE_DOCTYPE="CDOCUMENTTYPE";
	final String NODE_CLIENTNAME="FIBSACCT";
	final String NODE_CHECKERREMARK="CCHECKERREMARKS";
	/**
	 * Rows behind the list. jsonParsing assigns a new list here from a background thread, and
	 * handler reads it on the UI thread only after message 1 arrives.
	 */
	List<IPVGetSet> NCS=new ArrayList<IPVGetSet>();
	CustAdaIPVStatus custAdaIPVStatus;

	List<ClientGetset> clientList;
	/**
	 * Created in onCreate, so it is bound to the main looper. It is assigned before the start-up
	 * thread is started, which matters because jsonParsing calls sendEmptyMessage on it.
	 */
	public Handler handler=null;
	/**
	 * Only the swipe listener sets this to refresh. When it is refresh, ServiceCall keeps the
	 * report visible while loading, and handler shows a Data Refreshed toast and ends the swipe
	 * spinner.
	 */
	String checkService="";
	/**
	 * When true, a 99~ reply is treated as a document to download from its second field rather
	 * than a list to parse; both reload paths here set it false first.
	 */
	boolean pdfshare=false;
	String StrMethodName="";
	/**
	 * Last raw reply from the web service; the 01~ and fallback alerts take their message text
	 * from it.
	 */
	String resp="";
	/**
	 * ServiceCall sets this to start; if it holds stop when a reply comes back, the worker thread
	 * drops the reply without calling fileHandler.
	 */
	String checkbackpressed="";
	DecimalFormat df=new DecimalFormat("0.00");

	/**
	 * Name of the shared preferences file that logout clears.
	 */
	public String MyPREFERENCES = "LoginPref";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipsdetails_report);
		// A single try covers all setup, so a failure in any step skips the rest, including the
		// start-up load.
		try {
			ReportLayout=(LinearLayout)findViewById(R.id.reportLayout);
			txttoolbar=(TextView)findViewById(R.id.toolTitlenew);
			txtlabel=(TextView)findViewById(R.id.txtlabel);
			ReportLayout=(LinearLayout)findViewById(R.id.reportLayout);
			txtTotalBrokerage=(TextView)findViewById(R.id.txtgrm);
			txtTotRefundAmt=(TextView)findViewById(R.id.txttotrefamt);
			txtTotGrossBro=(TextView)findViewById(R.id.txttotgrossBro);
			BrokList=(ListView)findViewById(R.id.lstBrokList);
			progressBar1=(RotateLoading)findViewById(R.id.basic);
			editsearch=(EditText)findViewById(R.id.search);

			mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
			mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
					android.R.color.holo_orange_light, android.R.color.holo_red_light);
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					try {
						checkService="refresh";
						pdfshare=false;
						// Clearing the text fires afterTextChanged, so the current filter is reset
						// to empty before new data arrives.
						editsearch.setText("");
						editsearch.clearFocus();
						// The list and search box stay disabled until handler or one of the error
						// dialogs re-enables them.
						BrokList.setEnabled(false);
						editsearch.setEnabled(false);
						ServiceCall();
					} catch (Exception e) {
						e.getMessage();
						BrokList.setEnabled(true);
						editsearch.setEnabled(true);
					}
				}
			});

			editsearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable arg0) {
					try {
						// The text is lower-cased with the default locale before filtering.
						// custAdaIPVStatus stays null until handler first builds it, so typing
						// before then throws and the catch only re-enables the controls.
						String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
						custAdaIPVStatus.filter(text);
					} catch (Exception e) {
						e.getMessage();
						BrokList.setEnabled(true);
						editsearch.setEnabled(true);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
				}
			});

			Thread t = new Thread()
			{
				public void run()
				{
					try {
						// Limit -1 keeps trailing empty fields. A value such as 99~a~ gives
						// Resp[2] as an empty string and takes the alert branch; a value with
						// fewer than three fields throws, and the catch stops the spinner.
						String[] Resp = Constants.ServiceResp.split("\\~", -1);
						String result = Resp[2];
						if (result.equals("")) {
							// Posted to the main looper after 500 ms because this runs on a worker
							// thread; the OK button only dismisses the dialog.
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run()
								{
									AlertDialog alert=new AlertDialog.Builder(IPVDetailsReport.this).create();
									alert.setTitle("Alert");alert.setCancelable(false);
									alert.setMessage("Something went wrong.Please Try Again Later");
									alert.setButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

										}
									});
									alert.show();
								}
							},500);
						} else {
							// Parsed here on the background thread; jsonParsing hands the result to
							// the UI through handler.
							jsonParsing(result);
						}
					} catch (Exception e) {
						e.getMessage();
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run()
							{
								progressBar1.stop();
							}
						});
					}
				}
			};

			handler=new Handler(){
				@Override
				public void handleMessage(Message msg)
				{
					// what==1 means jsonParsing has filled NCS. A new adapter is built each time,
					// so filtering works over the latest list.
					if(msg.what==1)
					{
						try {
							// Shows the report again in case ServiceCall made it invisible during
							// loading.
							ReportLayout.setVisibility(View.VISIBLE);
							progressBar1.stop();
							editsearch.setEnabled(true);
							BrokList.setEnabled(true);
							custAdaIPVStatus=new CustAdaIPVStatus(IPVDetailsReport.this,NCS);
							BrokList.setAdapter(custAdaIPVStatus);
							// The totals come from Constants, not from the parsed rows, so they
							// show whatever those fields hold when the message is handled.
							txtTotalBrokerage.setText(Constants.TotalValue);
							txtTotGrossBro.setText(Constants.GrossValue);
							txtTotRefundAmt.setText(Constants.RefundAmt);
							if(checkService.equals("refresh"))
							{
								Toast.makeText(IPVDetailsReport.this,"Data Refreshed",Toast.LENGTH_SHORT).show();
								mSwipeRefreshLayout.setRefreshing(false);
							}
						} catch (Exception e) {
							e.getMessage();
						}
					}
				}
			};
			// Started only after handler is assigned above, so jsonParsing on this thread finds
			// handler non-null.
			t.start();
		} catch (Exception e) {
			e.getMessage();
		}
	}
	/**
	 * Builds the IPVStatus request from login constants and the saved filter in Constants.UIdata,
	 * then passes it to initiateSerViceCall. It returns at once, and the reply is handled on a
	 * worker thread.
	 */
	private void ServiceCall()
	{
		try {
			resp="";
			checkbackpressed="start";
			// A swipe refresh leaves the old rows on screen under the spinner; other callers hide
			// the report until data arrives.
			if(!checkService.equals("refresh"))
				ReportLayout.setVisibility(View.INVISIBLE);
			try {
				InputMethodManager imm = (InputMethodManager) IPVDetailsReport.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus returns null when no view has focus. The inner catch keeps that
				// case from stopping the request.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.getMessage();
			}
			// Split on pipes with limit -1. For example, F|T| gives from F, to T and an empty
			// status. Fewer than three fields throws, and the outer catch ends the call with no
			// request sent.
			String[] uiSplit = Constants.UIdata.split("\\|", -1);
			String str_FromDt =  uiSplit[0];
			String str_ToDt =  uiSplit[1];
			String str_status =  uiSplit[2];

			// The nine parameters are sent in this order and under these names to the IPVStatus
			// method.
			PropertyInfo[] propertyArray = new PropertyInfo[9];

			PropertyInfo lcFirmNumber = new PropertyInfo();
			lcFirmNumber.setName("lcFirmNumber");
			lcFirmNumber.setValue(Constants.ConLDFirmNum);
			propertyArray[0] = lcFirmNumber;

			PropertyInfo lcUserName = new PropertyInfo();
			lcUserName.setName("lcUserName");
			lcUserName.setValue(Constants.LD_UID);
			propertyArray[1] = lcUserName;

			PropertyInfo lcPassword = new PropertyInfo();
			lcPassword.setName("lcPassword");
			lcPassword.setValue(Constants.LD_PWD);
			propertyArray[2] = lcPassword;

			PropertyInfo lcDataString = new PropertyInfo();
			lcDataString.setName("lcDataString");
			lcDataString.setValue(Constants.LD_ConStr);
			propertyArray[3] = lcDataString;

			PropertyInfo lcFinancialYear = new PropertyInfo();
			lcFinancialYear.setName("lcFinancialYear");
			lcFinancialYear.setValue(Constants.ConLDFinYrs);
			propertyArray[4] = lcFinancialYear;

			PropertyInfo lcBranchId = new PropertyInfo();
			lcBranchId.setName("lcBranchId");
			// Only the branch id is trimmed; the other values are passed as stored.
			lcBranchId.setValue(Constants.ConBranchId.trim());
			propertyArray[5] = lcBranchId;

			PropertyInfo lcStartDate = new PropertyInfo();
			lcStartDate.setName("lcStartDate");
			lcStartDate.setValue(str_FromDt);
			propertyArray[6] = lcStartDate;

			PropertyInfo lcEndDate = new PropertyInfo();
			lcEndDate.setName("lcEndDate");
			lcEndDate.setValue(str_ToDt);
			propertyArray[7] = lcEndDate;

			PropertyInfo cStatus = new PropertyInfo();
			cStatus.setName("cStatus");
			cStatus.setValue(str_status);
			propertyArray[8] = cStatus;


			initiateSerViceCall("IPVStatus",propertyArray);
		} catch (Exception e) {
			e.getMessage();
		}
	}
	/**
	 * Runs the SOAP call on a new thread after a connectivity check, then passes the reply to
	 * fileHandler. Each outcome ends either in message 1 to handler or in a dialog or post that
	 * deals with the spinner and controls.
	 */
	private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyArray)
	{
		Thread t=new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Both the connectivity check and the web call run on this worker thread, off
					// the UI thread.
					AppStatus appstatus = AppStatus.getInstance(IPVDetailsReport.this);
					boolean status1 = appstatus.isInternetAccessible();
					if (status1)
					{
						try
						{
							String ServiceResp = AndroidUtils.callWebService(methodName, propertyArray);
							Message msg = new Message();
							msg.obj = ServiceResp;
							if (!checkbackpressed.equals("stop"))
								fileHandler(ServiceResp);
						}
						catch (Exception e)
						{
							e.getMessage();
							progressBar1.stop();
							BrokList.setEnabled(true);
							editsearch.setEnabled(true);
							mSwipeRefreshLayout.setRefreshing(false);
						}
					}
					else
					{
						try
						{
							// With no internet, the alert is posted to the main looper; its OK
							// button stops the spinner and re-enables the controls.
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
							{
								public void run()
								{
									AlertDialog alert = new AlertDialog.Builder(IPVDetailsReport.this).create();
									alert.setTitle("Alert");
									alert.setCancelable(false);
									alert.setMessage("Internet Not Connected");
									alert.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which)
										{
											progressBar1.stop();
											BrokList.setEnabled(true);
											editsearch.setEnabled(true);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alert.show();
								}
							}, 10);
						}
						catch (Exception e) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
							{
								public void run() {
									progressBar1.stop();
									BrokList.setEnabled(true);
									editsearch.setEnabled(true);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							}, 10);
						}
					}
				} catch (Exception e) {
					progressBar1.stop();
					BrokList.setEnabled(true);
					editsearch.setEnabled(true);
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}
			// Sorts a raw reply into one of four cases. Connection failures and blank text give a
			// server alert, a 99~ prefix carries data, a 01~ prefix carries a message, and
			// anything else is shown as received. It runs on the worker thread, so all view work
			// goes through main-looper posts.
			private void fileHandler(String ServiceResp)
			{
				try
				{
					resp = ServiceResp;
					// Most tests use the trimmed text, so a reply of only whitespace counts as
					// blank. An HTTP 500 failure string, a socket timeout or a host-lookup failure
					// also gets the server alert, shown after one second.
					if (ServiceResp.equals("java.net.SocketTimeoutException") || ServiceResp.trim().contains("No address associated with hostname")
							|| ServiceResp.trim().equals("")
							|| ServiceResp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || ServiceResp.trim().equals("")
							|| ServiceResp.trim().equals("java.net.SocketTimeoutException") || ServiceResp.trim().contains("No address associated with hostname"))
					{
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
						{
							public void run()
							{
								try
								{
									AlertDialog alert = new AlertDialog.Builder(IPVDetailsReport.this).create();
									alert.setTitle("Alert");
									alert.setCancelable(false);
									alert.setMessage("Server cannot be connected\nPlease Try Later");
									alert.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which)
										{
											progressBar1.stop();
											BrokList.setEnabled(true);
											editsearch.setEnabled(true);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alert.show();
								}
								catch (Exception e) {
									new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
									{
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
					}
					else
					{
						// The reply is trimmed here, so leading spaces before 99~ are accepted.
						// The 01~ test below uses the untrimmed reply.
						if (ServiceResp.trim().startsWith("99~"))
						{
							// Split with limit -1. A reply such as 99~a~{...} gives a in field 1,
							// which goes to DownPdf, and the JSON in field 2.
							final String Ressplit[] = resp.split("\\~", -1);
							if (pdfshare)
							{
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									public void run()
									{
										progressBar1.stop();
										BrokList.setEnabled(true);
										editsearch.setEnabled(true);
										mSwipeRefreshLayout.setRefreshing(false);
										DownloadDoc ddm = new DownloadDoc(IPVDetailsReport.this);
										ddm.DownPdf(Ressplit[1]);
									}
								});
							}
							else
							{
								// Parsed on this worker thread; jsonParsing reports back through
								// handler or through its own posts.
								jsonParsing(Ressplit[2]);
							}
						}
						else if (ServiceResp.startsWith("01~"))
						{
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
							{
								public void run()
								{
									AlertDialog.Builder g_Dialog = new AlertDialog.Builder(IPVDetailsReport.this);
									AlertDialog alert = g_Dialog.create();
									alert.setCancelable(false);
									alert.setTitle("Alert");
									// substring(3) drops the three-character prefix, so 01~No data
									// is shown as No data.
									alert.setMessage(resp.trim().substring(3));
									alert.setIcon(R.drawable.spam);
									alert.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which)
										{
											progressBar1.stop();
											BrokList.setEnabled(true);
											editsearch.setEnabled(true);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alert.show();
								}
							}, 50);
						}
						else
						{
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
							{
								public void run()
								{
									AlertDialog.Builder g_Dialog = new AlertDialog.Builder(IPVDetailsReport.this);
									AlertDialog alert = g_Dialog.create();
									alert.setCancelable(false);
									alert.setTitle("Alert");
									// Any other reply, trimmed, becomes the alert text unchanged.
									alert.setMessage(resp.trim());
									alert.setIcon(R.drawable.spam);
									alert.setButton("OK", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											progressBar1.stop();
											BrokList.setEnabled(true);
											editsearch.setEnabled(true);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alert.show();
								}
							}, 50);
						}
					}
				} catch (Exception e) {
					e.getMessage();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
					{
						public void run() {
							progressBar1.stop();
							BrokList.setEnabled(true);
							editsearch.setEnabled(true);
							mSwipeRefreshLayout.setRefreshing(false);
						}
					}, 10);
				}
			}
		});
		t.start();
	}
	/**
	 * Turns a JSON object holding a GT array into IPVGetSet rows in NCS, then signals handler with
	 * message 1. An empty array gives a No Record Found dialog, and a parse error gives a toast.
	 * It may run on a background thread, so it reaches the views only through handler or
	 * main-looper posts.
	 */
	private void jsonParsing(final String result)
	{
		try {
			final DecimalFormat df=new DecimalFormat("0.00");
			JSONObject json = new JSONObject(result);
			// getJSONArray throws if GT is missing or is not an array; the catch then shows the
			// exception text as a toast.
			JSONArray jdataarray = json.getJSONArray("GT");
			if (jdataarray.length() != 0)
			{
				// A new list object is assigned rather than clearing the old one, so the list
				// given to the current adapter does not change while this thread fills the new
				// one.
				NCS = new ArrayList<IPVGetSet>();
				for (int i = 0; i < jdataarray.length(); i++)
				{
					IPVGetSet bgs = new IPVGetSet();
					JSONObject jdata = jdataarray.getJSONObject(i);
					// Each field is copied only when its key exists, is not blank and is not the
					// text null; otherwise an empty string is stored. For
					// {"CCLIENTCODE":"A1","CMOBILE":"null"}, the row gets client code A1 and every
					// other field empty.
					if (jdata.has(NODE_CLIENTCODE) && !jdata.getString(NODE_CLIENTCODE).trim().equals("") && !jdata.getString(NODE_CLIENTCODE).equals("null"))
						bgs.set_clientCode(jdata.getString(NODE_CLIENTCODE));
					else
						bgs.set_clientCode("");
					if (jdata.has(NODE_CLIENTNAME) && !jdata.getString(NODE_CLIENTNAME).trim().equals("") && !jdata.getString(NODE_CLIENTNAME).equals("null"))
						bgs.set_clientName(jdata.getString(NODE_CLIENTNAME));
					else
						bgs.set_clientName("");
					if (jdata.has(NODE_MOBNUMBER) && !jdata.getString(NODE_MOBNUMBER).trim().equals("") && !jdata.getString(NODE_MOBNUMBER).equals("null"))
						bgs.set_MobileNo(jdata.getString(NODE_MOBNUMBER));
					else
						bgs.set_MobileNo("");
					if (jdata.has(NODE_STATUS) && !jdata.getString(NODE_STATUS).trim().equals("") && !jdata.getString(NODE_STATUS).equals("null"))
						bgs.set_Status(jdata.getString(NODE_STATUS));
					else
						bgs.set_Status("");
					if (jdata.has(NODE_DOCTYPE) && !jdata.getString(NODE_DOCTYPE).trim().equals("") && !jdata.getString(NODE_DOCTYPE).equals("null"))
						bgs.set_docType(jdata.getString(NODE_DOCTYPE));
					else
						bgs.set_docType("");
					if (jdata.has(NODE_RECIEPTDATE)&& !jdata.getString(NODE_RECIEPTDATE).trim().equals("") && !jdata.getString(NODE_RECIEPTDATE).equals("null"))
					{
						// The receipt date is the only field passed through Encryption.Date before
						// it is stored.
						Encryption obj=new Encryption();
						String date=obj.Date(jdata.getString(NODE_RECIEPTDATE));
						bgs.set_RecieptDate(date);
					}
					else
						bgs.set_RecieptDate("");
					if (jdata.has(NODE_CHECKERREMARK)&& !jdata.getString(NODE_CHECKERREMARK).trim().equals("") && !jdata.getString(NODE_CHECKERREMARK).equals("null"))
						bgs.set_checkerRemark(jdata.getString(NODE_CHECKERREMARK));
					else
						bgs.set_checkerRemark("");
					NCS.add(bgs);
				}
				// Sent after the loop, once every row is in NCS.
				handler.sendEmptyMessage(1);
			}
			else
			{
				// With no rows, No Record Found is shown after one second. Its OK button also sets
				// the report to GONE, besides restoring the controls.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
				{
					public void run() {
						AlertDialog alert=new AlertDialog.Builder(IPVDetailsReport.this).create();
						alert.setTitle("Alert");alert.setCancelable(false);
						alert.setMessage("No Record Found");
						alert.setIcon(R.drawable.spam);
						alert.setButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which)
							{
								progressBar1.stop();
								BrokList.setEnabled(true);
								editsearch.setEnabled(true);
								ReportLayout.setVisibility(View.GONE);
								mSwipeRefreshLayout.setRefreshing(false);
							}
						});
						alert.show();
					}
				},1000);
			}
		}
		catch (Exception e) {
			// Posts to the main looper after 100 ms to stop both spinners and show the exception
			// message as a toast.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run()
				{
					progressBar1.stop();
					mSwipeRefreshLayout.setRefreshing(false);
					Toast.makeText(IPVDetailsReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			},100);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Shows a popup anchored at anchorView, built from menu_main and relabelled by
	 * onPrepareOptionsMenu2. It handles four items: reload, opening MenusActivity or SearchMenus,
	 * and logout after confirmation.
	 */
	public void showPopup(View anchorView)
	{
		PopupMenu popup = new PopupMenu(this, anchorView);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Unlike the swipe path, this reload starts the spinner itself and leaves
				// checkService unchanged.
				if(item.getItemId()==R.id.refrr)
				{
					try {
						pdfshare=false;
						editsearch.setText("");
						editsearch.clearFocus();
						BrokList.setEnabled(false);
						editsearch.setEnabled(false);
						progressBar1.start();
						ServiceCall();
					} catch (Exception e) {
						e.getMessage();
					}
				}
				else if (item.getItemId() == R.id.menus)
				{
					Intent i = new Intent(IPVDetailsReport.this, MenusActivity.class);
					// CLEAR_TOP finishes any activities above an existing MenusActivity in the
					// task instead of stacking a new one on top.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				else if (item.getItemId() == R.id.submenus)
				{
					Intent i = new Intent(IPVDetailsReport.this, SearchMenus.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				else if (item.getItemId() == R.id.logout)
				{
					final AlertDialog alert = new AlertDialog.Builder(IPVDetailsReport.this).create();
					alert.setTitle("Alert");
					alert.setCancelable(false);
					alert.setMessage("Are you sure you want to logout ?");
					alert.setButton("NO", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					// setButton2 holds the YES action. commit clears the login preferences
					// synchronously before LoginActivity is started.
					alert.setButton2("YES", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							SharedPreferences sss=getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
							sss.edit().clear().commit();
							Toast.makeText(IPVDetailsReport.this,"Logout successfully", Toast.LENGTH_SHORT).show();
							Intent i=new Intent(IPVDetailsReport.this,LoginActivity.class);i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					});
					alert.show();
				}
				// Returns false for every item, including the ones handled above.
				return false;
			}
		});

		popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
		// This clears the items just inflated, inflates menu_main again and sets the welcome
		// title.
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}
	/**
	 * Clears the menu, re-inflates menu_main and titles the loginName item Welcome followed by
	 * Constants.LD_UID. Its return value comes from the activity's onPrepareOptionsMenu.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
		return super.onPrepareOptionsMenu(menu);
	}
}
