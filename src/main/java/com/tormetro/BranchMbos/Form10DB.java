/*
 * Lets a user pick an account code, a date range and one of four operation codes, then either
 * fetch a report to view or ask the server to send it, through a web-service call built from
 * ksoap2 PropertyInfo parameters. Every click goes through one onClick switch. Both action buttons
 * check the dates and the account code, then call ServiceCall (preview) or ServiceCallSend (send).
 * Each of these fills a parameter array and hands it to initiateSerViceCall, which runs the call
 * on a new thread and, through fileHandler, posts dialogs or a viewer launch back to the main
 * looper. The fields selector, resp and checkbackpressed, plus static Constants fields such as
 * selClientCode and Filename, carry state between these steps: a preview stores the returned file
 * name in Constants.Filename, a send passes it back, and changing the operation or a date clears
 * it.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Activity that is itself the click listener, so the two buttons, the client button and both date
 * fields all register this and are told apart by view id in onClick.
 */
public class Form10DB extends AppCompatActivity implements View.OnClickListener{

	EditText edtclientDet,edtStDate,edtEdDate;
	Button btnSend,btnGetClient,btnView;
	/**
	 * year, month and day hold the date read once in onCreate and are the initial position of both
	 * date pickers; month is zero-based as Calendar returns it.
	 */
	private int year;
	private int month;
	private int day;
	Calendar mcalender;
	RotateLoading progressBar1;
	private String strStDate,strEndDate;
	Spinner spnOperation;
	private String strOperTyp;
	/**
	 * Set to viewForm10DB or sendForm10DB just before a call; fileHandler reads it to decide
	 * whether a 99~ reply opens a file or is shown as a message.
	 */
	private String selector = "";
	/**
	 * Spinner entries; the chosen entry, trimmed, is sent as lcExchangeOperation in both requests.
	 */
	String[] arrOperation ={"N","B","M","X"};
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog: 0 builds the start-date
	 * picker and 1 the end-date picker.
	 */
	private static final int DATE_PICKER_ID = 0;
	private static final int DATE_PICKER_ID_E = 1;

	/**
	 * Raw text of the latest reply, cleared before each call and read later by the runnables that
	 * fileHandler posts.
	 */
	String resp = "";
	/**
	 * Holds start while a call is running and stop after back is pressed; the worker thread skips
	 * fileHandler when it reads stop.
	 */
	String checkbackpressed = "";
	String startDt, endDt;

	/**
	 * Name of the SharedPreferences file that the logout action in showPopup clears.
	 */
	public String MyPREFERENCES = "LoginPref" ;
	/**
	 * Binds the views, sets the listeners, fills the spinner and prefills both date fields from
	 * Constants.ConStartDt and Constants.ConEndDt; all setup sits in one try block.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form10_db);

		try{	
			edtclientDet= (EditText) findViewById(R.id.txtselClientDet);
			btnGetClient = (Button)findViewById(R.id.btnAllClients);				
			edtStDate=(EditText)findViewById(R.id.edtStdt);
			edtEdDate=(EditText)findViewById(R.id.edtEnddt);
			btnView=(Button)findViewById(R.id.btnpreview);		
			btnSend=(Button)findViewById(R.id.btnSend);
			spnOperation=(Spinner)findViewById(R.id.spnOperationtype);	
			progressBar1=(RotateLoading)findViewById(R.id.basic);
			// The AllCaps filter upper-cases typed text, so the code compared with
			// Constants.lastSelClient and sent as lcClientCode is always in capitals.
			edtclientDet.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

			// get the current date
			mcalender = Calendar.getInstance();
			year = mcalender.get(Calendar.YEAR);
			month = mcalender.get(Calendar.MONTH);
			day = mcalender.get(Calendar.DAY_OF_MONTH);

			btnSend.setOnClickListener(this);
			btnView.setOnClickListener(this);
			edtStDate.setOnClickListener(this);
			edtEdDate.setOnClickListener(this);
			btnGetClient.setOnClickListener(this);

			// Empties the shared static client list each time this screen is created.
			Constants.clientList.clear();

			// Add Spinner Operation Type Items/ Values	
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, arrOperation);
			spnOperation.setAdapter(dataAdapter);
			// Android also reports a selection once when the spinner is first laid out, so
			// Filename is cleared on entry as well as on each user change.
			spnOperation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int selectedposition, long selectedId) {
					// Clearing Filename stops a later send from passing a file name fetched for a
					// different operation type.
					Constants.Filename="";
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			edtStDate.setText(Constants.ConStartDt);
			edtEdDate.setText(Constants.ConEndDt);
		}
		catch(Exception e)
		{
			String err = e.getMessage();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnAllClients:
			try {
				// If the field still holds the last selected client, the list is requested with an
				// empty search string; otherwise the typed text is passed as the search string.
				if(Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
					new ClientService(Form10DB.this,Form10DB.this,edtclientDet,progressBar1)
					.ServiceGetClientList("","Form 10 DB", Constants.ConTodayDate,"","");
				}
				else
				{
					new ClientService(Form10DB.this,Form10DB.this,edtclientDet,progressBar1)
					.ServiceGetClientList(edtclientDet.getText().toString().trim(),"Form 10 DB", Constants.ConTodayDate,"","");
				}
			} catch (Exception e) {
				e.getMessage();
			}	
		break;
		case R.id.btnSend:

			try {

				// dd/MM/yyyy matches what the date listeners write. Text that does not parse
				// throws ParseException, and the catch below stops the spinner and re-enables
				// touch.
				SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
				startDt = edtStDate.getText().toString().trim();
				endDt = edtEdDate.getText().toString().trim();

				Date date1 = myFormat.parse(startDt);
				Date date2 = myFormat.parse(endDt);

				// The spinner starts only after both dates have parsed. Each alert's OK button
				// stops it again.
				progressBar1.start();
				Constants.selClientCode = edtclientDet.getText().toString().trim();
				// Both an empty field and the placeholder text count as no account chosen.
				if(Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code"))
				{	
					AlertDialog alertDialog = new AlertDialog.Builder(Form10DB.this).create();
					alertDialog.setCancelable(false);
					alertDialog.setTitle("Alert");
					alertDialog.setMessage("Please Select A/c Code");
					alertDialog.setIcon(R.drawable.spam);
					// Setting OK Button
					alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							progressBar1.stop();
						}
					});
					alertDialog.show();	
					
				}
				else
				{
					// Since && binds tighter than ||, this reads (after and before) or equal text.
					// For example, start 10/01 and end 12/01 of the same year make after and
					// before both true; 12/01 to 10/01 makes both false and shows the alert; the
					// same text makes both false, but the equals test still passes.
					if(date2.after(date1) && date1.before(date2)||startDt.equals(endDt))
					{
						ServiceCallSend();	
					}
					else
					{					
						AlertDialog alertDialog = new AlertDialog.Builder(Form10DB.this).create();
						alertDialog.setTitle("Alert Dialog");
						alertDialog.setMessage("Please Select the Correct Date");
						alertDialog.setCancelable(false);
						alertDialog.setIcon(R.drawable.spam);
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								progressBar1.stop();

							}
						});

						alertDialog.show();
					}			
				}
			}
			catch (Exception e) {
				// Any parse or setup failure ends here; it stops the spinner and clears the touch
				// block in case it was already set.
				String msg=e.getMessage();	
				progressBar1.stop();
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}	
		break;
		
		// Same checks as send, but the spinner starts before the dates are parsed, and a valid
		// form leads to ServiceCall.
		case R.id.btnpreview:
			try
			{
				progressBar1.start();
				SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
				startDt = edtStDate.getText().toString().trim();
				endDt = edtEdDate.getText().toString().trim();

				Date date1 = myFormat.parse(startDt);
				Date date2 = myFormat.parse(endDt);
				
				Constants.selClientCode = edtclientDet.getText().toString().trim();
				if(Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code"))
				{
					AlertDialog alertDialog = new AlertDialog.Builder(Form10DB.this).create();
					alertDialog.setCancelable(false);
					alertDialog.setTitle("Alert");
					alertDialog.setMessage("Please Select A/c Code");
					alertDialog.setIcon(R.drawable.spam);

					// Setting OK Button
					alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							progressBar1.stop();
						}
					});
					alertDialog.show();		
				}
				else
				{
					if(date2.after(date1) && date1.before(date2)||startDt.equals(endDt))
					{
						ServiceCall();	
					}
					else
					{						
						AlertDialog alertDialog = new AlertDialog.Builder(Form10DB.this).create();
						alertDialog.setTitle("Alert Dialog");
						alertDialog.setMessage("Please Select the Correct Date");
						alertDialog.setCancelable(false);
						alertDialog.setIcon(R.drawable.spam);
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								progressBar1.stop();
							}
						});

						alertDialog.show();
					}
					}
			} catch (Exception e) {

				String msg = e.getMessage();	
				progressBar1.stop();
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}
		
		break;
		
		// The literal 1 equals DATE_PICKER_ID_E. The deprecated showDialog calls onCreateDialog
		// only the first time for each id and reuses that dialog afterwards.
		case R.id.edtEnddt:
			showDialog(1);

			break;
		case R.id.edtStdt:
			showDialog(DATE_PICKER_ID);

			break;
		}
	}

	/**
	 * Builds the preview request. It resets resp, marks the call as running, hides the keyboard,
	 * blocks touch, then sends 22 named parameters to getForm10DBDetails.
	 */
	@SuppressWarnings("deprecation")
	private void ServiceCall() 
	{
	    try
	    {
	    	resp = "";
	    	checkbackpressed = "start";
	    	selector = "viewForm10DB";	    	
			// Kept in its own try because getCurrentFocus returns null when no view has focus; the
			// resulting NullPointerException would otherwise skip the request.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.getMessage();
			}
			// FLAG_NOT_TOUCHABLE ignores all touches on the window until a result, error or
			// no-internet path clears it.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	    	strStDate = edtStDate.getText().toString();
	    	strEndDate = edtEdDate.getText().toString();
	    	// Reads the spinner's current item. Date texts are sent exactly as shown in the
	    	// fields, without trimming.
	    	strOperTyp = spnOperation.getSelectedItem().toString().trim();
	    	
	    	// Index order matters: each slot is named and filled below, 0 to 21, and lcMenuName is
	    	// last.
	    	PropertyInfo[] params = {
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};
		    
			params[0].setName("lcDataString");
			params[0].setValue(Constants.LD_ConStr);		
			
			params[1].setName("lcUserName");
			params[1].setValue(Constants.LD_UID);
			
			params[2].setName("lcPassword");
			params[2].setValue(Constants.LD_PWD);
			
			params[3].setName("lcFirmNumber");
			params[3].setValue(Constants.ConLDFirmNum);
			
			params[4].setName("lcFinancialYear");
			params[4].setValue(Constants.ConLDFinYrs);
					
			params[5].setName("lcBranchId");
			params[5].setValue(Constants.ConBranchId.trim());
			
			params[6].setName("lcLoginDate");
			params[6].setValue(Constants.ConTodayDate);
			
			params[7].setName("lcClientCode");
			params[7].setValue(Constants.selClientCode);
			
			// Slots 8 to 13 are fixed: flags of 1 with empty exchange and book type codes, and
			// settlement numbers from 1 to 9999999. Only the client, dates and operation change
			// from one request to the next.
			params[8].setName("lnEntireExch");
			params[8].setValue(1);
			
			params[9].setName("lcExchangeCode");
			params[9].setValue("");
			
			params[10].setName("lnEnntireBkCode");
			params[10].setValue(1);
			
			params[11].setName("lcBookTypeCode");
			params[11].setValue("");
			
			params[12].setName("lnStartSett");
			params[12].setValue(1);
			
			params[13].setName("lnEndSett");
			params[13].setValue(9999999);
			
			params[14].setName("lcStartDate");
			params[14].setValue(strStDate);
			
			params[15].setName("lcEndDate");
			params[15].setValue(strEndDate);
			
			params[16].setName("lcStartClientCode");
			params[16].setValue("");
			
			params[17].setName("lcEndClientCode");
			params[17].setValue("");
			
			params[18].setName("lcStartClientName");
			params[18].setValue("");
			
			params[19].setName("lcEndClientName");
			params[19].setValue("");
			
			params[20].setName("lcExchangeOperation");
			params[20].setValue(strOperTyp);
			
			params[21].setName("lcMenuName");
			params[21].setValue("Form10DB");
			
	    	initiateSerViceCall("getForm10DBDetails", params);				
	    	
	    }
	    catch(Exception e)
	    {
	    	e.getMessage();
	    }	
	}

	/**
	 * Builds the send request. It mirrors ServiceCall but does not hide the keyboard, and it sends
	 * 23 parameters to sendForm10DB, inserting lcFileName at index 21 so lcMenuName moves to 22.
	 */
	@SuppressWarnings("deprecation")
	private void ServiceCallSend() {
		try {
			resp = "";
			selector = "sendForm10DB";
			checkbackpressed = "start";
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			
			// Keeps the text before the first underscore and writes it back into the shared
			// Constants.selClientCode. For example, ABC_XYZ becomes ABC, and text with no
			// underscore stays whole.
			String str = Constants.selClientCode;
			String[] ResSplit=str.split("\\_",-1);
			Constants.selClientCode = ResSplit[0];
			
			strStDate = edtStDate.getText().toString();
			strEndDate = edtEdDate.getText().toString();
			strOperTyp = spnOperation.getSelectedItem().toString().trim();
	    	
	    	PropertyInfo[] params = {
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
		    		new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};
		    
			params[0].setName("lcDataString");
			params[0].setValue(Constants.LD_ConStr);		
			
			params[1].setName("lcUserName");
			params[1].setValue(Constants.LD_UID);
			
			params[2].setName("lcPassword");
			params[2].setValue(Constants.LD_PWD);
			
			params[3].setName("lcFirmNumber");
			params[3].setValue(Constants.ConLDFirmNum);
			
			params[4].setName("lcFinancialYear");
			params[4].setValue(Constants.ConLDFinYrs);
					
			params[5].setName("lcBranchId");
			params[5].setValue(Constants.ConBranchId.trim());
			
			params[6].setName("lcLoginDate");
			params[6].setValue(Constants.ConTodayDate);
			
			params[7].setName("lcClientCode");
			params[7].setValue(Constants.selClientCode);
			
			params[8].setName("lnEntireExch");
			params[8].setValue(1);
			
			params[9].setName("lcExchangeCode");
			params[9].setValue("");
			
			params[10].setName("lnEnntireBkCode");
			params[10].setValue(1);
			
			params[11].setName("lcBookTypeCode");
			params[11].setValue("");
			
			params[12].setName("lnStartSett");
			params[12].setValue(1);
			
			params[13].setName("lnEndSett");
			params[13].setValue(9999999);
			
			params[14].setName("lcStartDate");
			params[14].setValue(strStDate);
			
			params[15].setName("lcEndDate");
			params[15].setValue(strEndDate);
			
			params[16].setName("lcStartClientCode");
			params[16].setValue("");
			
			params[17].setName("lcEndClientCode");
			params[17].setValue("");
			
			params[18].setName("lcStartClientName");
			params[18].setValue("");
			
			params[19].setName("lcEndClientName");
			params[19].setValue("");
			
			params[20].setName("lcExchangeOperation");
			params[20].setValue(strOperTyp);
			
			// Carries the name returned by the last preview. It is empty if a date or the
			// operation has changed since then.
			params[21].setName("lcFileName");
			params[21].setValue(Constants.Filename);
			
			params[22].setName("lcMenuName");
			params[22].setValue("Form10DB");

	    	initiateSerViceCall("sendForm10DB", params);			
	    	
		} catch (Exception e) {
			e.getMessage();
			
		}		

	}

	/**
	 * Runs the internet check, the web call and the reply handling on a new thread. Every dialog,
	 * and the file viewer on the preview path, is posted to the main looper. On the send path, the
	 * direct error catch in run stops the spinner and clears the touch block without posting.
	 */
	private void initiateSerViceCall(final String serviceName, final PropertyInfo[] params) {
	    Thread thread = new Thread() 
	    {
	        public void run() 
	        {
	            try 
	            {
	                // The reachability test runs on this worker thread, not on the UI thread.
	                if (AppStatus.getInstance(Form10DB.this).isInternetAccessible()) 
	                {
	                	try
	    	            {
	    	            	// The reply comes back as a plain string. fileHandler treats some
	    	            	// exception texts in it as connection failures rather than server
	    	            	// answers.
	    	            	String result =  AndroidUtils.callWebService(serviceName, params);
	    	            	Message msg = new Message();
	    	            	msg.obj = result;	            	
	    	            	// A back press after the call started sets stop, so the reply is
	    	            	// dropped and no dialog appears on a screen being left.
	    	            	if(!checkbackpressed.equals("stop"))
	    	            		 fileHandler(result);
	    	            }
	    	            catch(Exception e)
	    	            {
	    	            	e.getMessage();
	    	            	progressBar1.stop();
	    	            	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	    	            }				
	                }
	                else 
	                {
	                	try
	                	{
		                	// With no internet, the alert is posted to the main looper after 10
		                	// ms, and its OK button releases the spinner and the touch block.
		                	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
		                	{
		                		@Override
		                		public void run() 
		                		{
		                			AlertDialog alertDialog = new AlertDialog.Builder(Form10DB.this).create();
		                			alertDialog.setTitle("Alert");
		                			alertDialog.setCancelable(false);
		                			alertDialog.setMessage("Internet Not Connected");
		                			// Setting OK Button
		                			alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
		                				public void onClick(DialogInterface dialog,int which) {
		                					
		                					progressBar1.stop();		                					
		                					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		                				}
		                			});
		                			alertDialog.show();
		                		}
		                	}, 10); 
	                	}
	                	catch(Exception e)
	                	{
		                	// If posting the alert throws, the spinner and touch block are still
		                	// released from the main looper.
		                	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
		                	{
		                		@Override
		                		public void run() 
		                		{
		                					progressBar1.stop();	                					
		                					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		                		}
		                	}, 10); 
		                	
	                	}
	                }

	            } catch (Exception e) {
	            	
	            	progressBar1.stop();
	            	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	
	            } 	                	            

	        }
           // Sorts the reply into one of four outcomes: a connection failure, a 99~ reply, a 01~
           // reply, or anything else. Each outcome's UI work is posted to the main looper with a
           // delay.
           private void fileHandler(String result) {
	            try {

	            	resp = result;
		             // Matches a timeout text, any text containing the hostname-lookup failure, an
		             // empty reply, or the HTTP 500 text, after trimming. A null reply makes the
		             // first equals throw, and the outer catch then only releases the UI.
		             if(result.equals("java.net.SocketTimeoutException") || result.trim().contains("No address associated with hostname") || result.trim().equals("")
		           		  || result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||result.trim().equals("") || result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
		           		  || result.trim().equals("java.net.SocketTimeoutException") || result.trim().contains("No address associated with hostname"))
		             {
		            	 	
		            	 // Shown after 1000 ms; OK releases the spinner and the touch block.
		            	 new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
			                {
		                		@Override
		                		public void run() 
		                		{
		                			
		                			try{
		                			AlertDialog alertDialog = new AlertDialog.Builder(Form10DB.this).create();
		                			alertDialog.setTitle("Alert");
		                			alertDialog.setCancelable(false);
		                		    // Setting Dialog Message
		                			alertDialog.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
		                		    
		                			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		                			public void onClick(DialogInterface dialog,int which) {	                			
		                				progressBar1.stop();
		                				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
           
		                			}
		                			});
		                		    alertDialog.show();
		                			}
		                		    	catch(Exception e){
		                		    		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
		                			                {
		                		                		@Override
		                		                		public void run() 
		                		                		{	                					
		                		                			progressBar1.stop();		                					
		                		                			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		                		                		}
		                			                }, 10);	                		        	 
		                		       }
		                		}	                			                
			                }, 1000); 
	            	      	            	 	                      
		             }	            
		             else
		             {
		            	 // Tested on the trimmed reply, while the 01~ test below uses the
		            	 // untrimmed one.
		            	 if(resp.trim().startsWith("99~"))
		            	 {
		            		 // This release runs after 1000 ms whichever branch follows. It is
		            		 // posted before the branch runnable with the same delay, so it runs
		            		 // first.
		            		 new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
				                {
				                		@Override
				                		public void run() 
				                		{	                					
				                			progressBar1.stop();		                					
				                			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				                		}
				                }, 1000);
		            		 
	       	                 // Splits on ~ and keeps empty parts. A reply starting with 99~ always
	       	                 // yields at least two parts, so index 1 exists but may be empty; for
	       	                 // example, 99~report.pdf gives report.pdf.
	       	                 final String[] Ressplit=resp.split("\\~",-1);	
						       
	       	                 // On the send path, the second field is shown as the alert message.
	       	                 if(selector.equals("sendForm10DB"))
	       	                 {
	       	                	 
	       	                	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
	    		                {
	    		                	@Override
	    		                	public void run()
	       	                	    {	
	       		                		try{
	       		                			AlertDialog alertDialog = new AlertDialog.Builder(Form10DB.this).create();
	       		                			alertDialog.setTitle("Alert");
	       		                			alertDialog.setCancelable(false);
	       		                			alertDialog.setMessage(Ressplit[1]);
	       		                			alertDialog.setIcon(R.drawable.spam);
	       		                			// Setting OK Button
	       		                			alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
	       		                				public void onClick(DialogInterface dialog,int which) {
		       		                				progressBar1.stop();
	       		                					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	       		                				}
	       		                			});
	       		                			// Showing Alert Message
	       		                			alertDialog.show();
	       		                		}
	       		                		catch(Exception e)
	       		                		{         			
	       		                			e.getMessage();
	       		                			progressBar1.stop();
	       		                		}
	    		                	}
	    		                	}, 1000); 	          
	       	                 }
	       	                 else
	       	                 {
	       	                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
	    		                {
	    		                	@Override
	    		                	public void run()
	       	                	    {	
	       		                		try{
	       		                			// On the preview path, the second field becomes
	       		                			// Constants.Filename, which a later send passes back
	       		                			// as lcFileName.
	       		                			Constants.Filename = Ressplit[1];
	       		                			
	       		                			// The test matches pdf anywhere in the name. For
	       		                			// example, report.pdf opens Constants.PathName plus
	       		                			// Form10DB/report.pdf with ACTION_VIEW; any other name
	       		                			// opens ViewContract.
	       		                			if(Constants.Filename.contains("pdf"))
	       		    						{
	       		                				Intent intent= new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Constants.PathName+"Form10DB/"+Constants.Filename));
	       									startActivity(intent);
	       		    						}
	       		                			else
	       		                			{
	       		                				Intent intent= new Intent(Form10DB.this, ViewContract.class);
	       									startActivity(intent);
	       		                			}							
	       		                		}
	       		                		catch(Exception e)
	       		                		{		                			
	       		                			e.getMessage();					
	       		                		}
	    		                	}
	    		                	}, 1000); 	          

	       	                 }                		                
							
		                }
		            	 else if(resp.startsWith("01~"))
		            	 {
		            		 
				            	// The message is the trimmed reply minus its first three
				            	// characters, so 01~No data shows No data. It appears after 50 ms.
				            	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
				                {
				                	@Override
				                	public void run() 
				                	{	                					
				                			AlertDialog alertDialog = new AlertDialog.Builder(Form10DB.this).create();
				                			alertDialog.setCancelable(false);
				                			alertDialog.setTitle("Alert");
				                			alertDialog.setMessage(resp.trim().substring(3));
				                			alertDialog.setIcon(R.drawable.spam);
				                			// Setting OK Button
											alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int which) {

														progressBar1.stop();
														getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
														
													}
												});
				                			// Showing Alert Message
				                			alertDialog.show();
				                	}
				                }, 50); 
		            	 }			            	 
		            	 else
		            	 {			            			           		 
		            		 
					            	// Any other reply is shown whole, trimmed, after 50 ms.
					            	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
					                {
					                	@Override
					                	public void run() 
					                	{	                					
					                			AlertDialog alertDialog = new AlertDialog.Builder(Form10DB.this).create();
					                			alertDialog.setCancelable(false);
					                			alertDialog.setTitle("Alert");
					                			alertDialog.setMessage(resp.trim());
					                			alertDialog.setIcon(R.drawable.spam);
					                			// Setting OK Button
												alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int which) {

															progressBar1.stop();
															getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
															
														}
													});
					                			// Showing Alert Message
					                			alertDialog.show();
					                	}
					                }, 50); 

		            	 }
		             }
	            
	               }
	                catch(Exception e)
	                {
	                	String err=e.getMessage();	
	                	// A failure anywhere in the sorting still releases the spinner and touch
	                	// after 10 ms.
	                	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
			                {
		                		@Override
		                		public void run() 
		                		{	                					
		                			progressBar1.stop();		                					
		                			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		                		}
			                }, 10); 
	                }	
	            }  		            
	    };
	    // The thread is not kept in any field, so leaving the screen does not stop it; only the
	    // checkbackpressed test suppresses its result.
	    thread.start();
	}
	
	
	/**
	 * Both pickers open at the date saved in onCreate. Any id other than the two picker ids
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:
			DatePickerDialog _date1 = new DatePickerDialog(this,datepickerlistner, year, month, day);
			// The maximum is the current moment, so no future date can be picked.
			_date1.getDatePicker().setMaxDate(new Date().getTime());
			return _date1;

		case DATE_PICKER_ID_E:

			DatePickerDialog _date = new DatePickerDialog(this,datepickerlistner1, year, month, day);
			_date.getDatePicker().setMaxDate(new Date().getTime());
			return _date;
		}
		return null;

	}

	/**
	 * Writes the start date as dd/MM/yyyy, padding day and month to two digits; the four branches
	 * cover each padding case. For example, day 5 with month index 2 gives 05/03 followed by the
	 * year.
	 */
	private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int syear, int smonth,int sday) {

			// one added in the month because it starts with zero

			if(sday < 10 && smonth+1 < 10) {
				edtStDate.setText("0" + sday + "/" + "0"+(smonth + 1)+ "/" + syear);
			}
			else if(sday>=10 && smonth+1<10) {
				edtStDate.setText(sday + "/" + "0"+(smonth + 1)+ "/" + syear);
			}
			else if (sday<10 && smonth+1>=10) {
				edtStDate.setText("0" + sday + "/" + (smonth + 1)+ "/" + syear);
			}	   
			else {
				edtStDate.setText( sday + "/" + (smonth+ 1)+ "/" + syear);
			}	  	    
			// A new date makes any previewed file stale, so Filename is cleared before a send can
			// reuse it.
			Constants.Filename = "";
		}
	};

	/**
	 * Same formatting and Filename reset as the start listener, applied to the end-date field.
	 */
	private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int syear, int smonth,int sday) {

			// one added in the month because it starts with zero

			if(sday < 10 && smonth+1 < 10) {
				edtEdDate.setText("0" + sday + "/" + "0"+(smonth+ 1)+ "/" + syear);
			}
			else if(sday>=10 && smonth+1<10) {
				edtEdDate.setText(sday + "/" + "0"+(smonth + 1)+ "/" + syear);
			}
			else if (sday<10 && smonth+1>= 10) {
				edtEdDate.setText("0" + sday + "/" + (smonth + 1)+ "/" + syear);
			}	   
			else
			{ 

				edtEdDate.setText(sday + "/" + (smonth+ 1)+ "/" + syear);
			}	 	    
			Constants.Filename = "";
		}
	};

	/**
	 * Inflates menu_main into the action bar; returning true shows it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Builds a popup from menu_main with three actions: logout after confirmation, the main menu
	 * screen, or the search menu screen, each opened with FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.logout) {

					AlertDialog alertDialog = new AlertDialog.Builder(Form10DB.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Are you sure you want to logout ?");

					alertDialog.setButton("NO", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
						}
					});

					alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Clears every entry in LoginPref; commit writes the change
							// synchronously before the toast and the login screen appear.
							SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);			
							SharedPreferences.Editor editor = settings.edit();			
							editor.clear();
							editor.commit();
							
							Toast.makeText(Form10DB.this, "Logout successfully", Toast.LENGTH_SHORT).show();
							
							Intent intent = new Intent(Form10DB.this, LoginActivity.class);
							// CLEAR_TOP removes the activities above an existing LoginActivity in
							// the task, rather than stacking a new screen on this one.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
					alertDialog.show();

				} else if (item.getItemId() == R.id.menus) {

					Intent intent = new Intent(Form10DB.this, MenusActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

				} else if (item.getItemId() == R.id.submenus) {
					Intent intent = new Intent(Form10DB.this, SearchMenus.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				return false;
			}
		});

		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_main, popup.getMenu());

		// Called after the inflate above; it clears the menu and inflates it again, so the result
		// is the same item set.
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();

	}

	/**
	 * Re-inflates menu_main, puts the user id in the loginName title, hides refrr, and returns the
	 * base class result for onPrepareOptionsMenu.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {

		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main,menu);

		menu.findItem(R.id.loginName).setTitle("Welcome "+Constants.LD_UID);
		menu.findItem(R.id.refrr).setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Resets the shared client code and file name so the next screen starts clean, and marks any
	 * running call as stopped.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Constants.selClientCode = "";
		Constants.Filename="";
		// Read by the worker thread just before fileHandler; once it is stop, a reply that arrives
		// later is not shown.
		checkbackpressed = "stop";
	}


	@Override
	public void onDestroy() {

		super.onDestroy();
		// Calls finish after the base onDestroy has already run for this activity.
		finish();
	}

}
