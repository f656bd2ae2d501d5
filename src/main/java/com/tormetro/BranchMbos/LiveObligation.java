/*
 * Shows exchange obligation data for a chosen transaction date and can refresh it on a timer. Each
 * fetch goes the same way: ServiceLiveObligation locks the controls and builds the SOAP
 * parameters, initiateSerViceCall runs the web call on a new thread, and fileHandler posts the
 * result back to the main thread. A successful "99~" response is stored in Constants.ServiceResp,
 * a fresh LiveObligUtilTab fragment is loaded and the countdown restarts. The countdown from
 * startService triggers the next fetch when it finishes. The shared checkbackpressed flag makes a
 * background thread drop its result once the screen is paused, closed or left through the menu.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;

public class LiveObligation extends AppCompatActivity {

	
	/**
	 * Spinner started by ServiceLiveObligation and stopped by whichever branch handles the outcome
	 * of the call.
	 */
	RotateLoading progressBar1;

	 /**
	  * Name of the preferences file that logout wipes completely.
	  */
	 public String MyPREFERENCES = "LoginPref";
	 SwipeRefreshLayout mSwipeRefreshLayout;
	 /**
	  * Countdown length in milliseconds, set by startService from seconds times 1000, so 30
	  * becomes 30000.
	  */
	 Integer IntInter=0;	
	   /**
	    * While chkRefresh is checked, edtRefresh holds the accepted interval in seconds and is
	    * locked. txtTxnDate holds the date sent as lcTransactionDate.
	    */
	   CheckBox chkRefresh;EditText edtRefresh,txtTxnDate;
	   /**
	    * Id passed to showDialog and matched in onCreateDialog to build the date picker.
	    */
	   private static final int DATE_PICKER_ID = 0;
	    /**
	     * Set once in onCreate as the picker's starting date. The parameters of onDateSet shadow
	     * these fields, so picking a date leaves them unchanged.
	     */
	    private int year, month, day;
	    /**
	     * Shows the elapsed seconds of the running countdown and is reset to "0 Sec" whenever a
	     * countdown ends or is cancelled.
	     */
	    TextView txttimer;
	    /**
	     * "start" is set before each call and on resume. "stop" is set on back, pause, logout and
	     * menu navigation. The worker thread reads it after the blocking web call returns and, on
	     * "stop", only re-enables the controls instead of handling the response.
	     */
	    private String checkbackpressed;
	    
		Calendar mcalender;

		/**
		 * Lets onResume restart the countdown only after a real pause, not on the first resume
		 * that follows onCreate.
		 */
		public boolean onpause=false;
	    
	    /**
	     * Cleared when a call begins and set again once a response reaches fileHandler.
	     */
	    boolean checkResponseRec=true;
	    
	    
	    FragmentManager mFragmentManager;
		 FragmentTransaction mFragmentTransaction;
		 
		 Thread thread;
			/**
			 * Tick counter shown in txttimer; startService and onFinish reset it to 0.
			 */
			Integer j = 0;
			public Boolean startTimer=true;
			CountDownTimer countDownTimer;
			/**
			 * Last interval in seconds that passed the 30 to 30000 range check; default 30. It is
			 * the fallback for empty or out-of-range input and is used to restart the countdown
			 * after every successful response.
			 */
			Integer LastValidInterval=30;
			ImageView ImgSubmit;
			FrameLayout frameLayout;
	   			
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.activity_live_obligation);
			
			
			try
			{
				ImgSubmit=(ImageView)findViewById(R.id.imgSubmit);
				frameLayout=(FrameLayout)findViewById(R.id.containerViewRak); 
				txtTxnDate=(EditText)findViewById(R.id.txtTxnDt);
				txttimer=(TextView)findViewById(R.id.txttime);
				edtRefresh=(EditText)findViewById(R.id.edtrefresh);
				chkRefresh=(CheckBox)findViewById(R.id.chkRef);
				progressBar1 = (RotateLoading) findViewById(com.tormetro.BranchMbos.R.id.basic);
				mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(com.tormetro.BranchMbos.R.id.swipeToRefresh);

				// Today's date seeds the date picker's initial selection.
				mcalender = Calendar.getInstance();
		        year = mcalender.get(Calendar.YEAR);
		        month = mcalender.get(Calendar.MONTH);
		        day = mcalender.get(Calendar.DAY_OF_MONTH);
		        
		        // The first request uses the app-wide current date until the user picks another.
		        txtTxnDate.setText(Constants.ConTodayDate);
		        edtRefresh.setText("30");
		        // Only an unchecked refresh box leaves the interval field editable.
		        if(chkRefresh.isChecked())
		        {
		        	edtRefresh.setEnabled(false);
		        }
		        else
		        {
		        	edtRefresh.setEnabled(true);
		        }
		        
		        // The fragment is loaded before any response arrives. fileHandler replaces it with
		        // a new instance after each successful response.
		        mFragmentManager=getSupportFragmentManager();
		        mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(com.tormetro.BranchMbos.R.id.containerViewRak, new LiveObligUtilTab()).commit();
		        
				// No request is sent at start-up; the first fetch happens when this 30-second
				// countdown finishes, unless the user submits, swipes or picks a date first.
				startService(LastValidInterval);
				
		        
		        // Submit fetches at once and stops the countdown. A successful response starts it
		        // again through fileHandler.
		        ImgSubmit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						ServiceLiveObligation();
						countDownTimer.cancel();
						txttimer.setText("0 Sec");
						
					}
				});
		        
		        // Checking the box validates the interval and starts the countdown; unchecking
		        // stops it and unlocks the controls.
		        chkRefresh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					Double interval;
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						try
						{
							if(chkRefresh.isChecked())
							{
								// An empty field is refilled with the last valid value before
								// parsing, so it cannot fail to parse.
								if(edtRefresh.getText().toString().trim().equals(""))
								{
									edtRefresh.setText(LastValidInterval.toString());
								}
									// Parsed as Double only for the range check; the accepted
									// value is parsed again as Integer below.
									interval = Double.valueOf(edtRefresh.getText().toString());

										// Below 30 or above 30000 the entry is rejected: the
										// dialog's OK puts LastValidInterval back and restarts
										// with it. For example, 10 falls back to 30 (or the last
										// accepted value), while 60 is accepted and the countdown
										// becomes 60000 ms.
										if (interval < 30) {
											AlertDialog alertDialog = new AlertDialog.Builder(LiveObligation.this).create();
											alertDialog.setTitle("Alert");
											alertDialog.setCancelable(false);

											alertDialog.setMessage("Refresh Interval must be atleast 30 Seconds ");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {

													edtRefresh.setText(LastValidInterval.toString());
													edtRefresh.clearFocus();
													edtRefresh.setEnabled(false);

													startService(LastValidInterval);

													Toast.makeText(LiveObligation.this, "Auto-Refresh Interval has been set for " + LastValidInterval.toString() + " Seconds", Toast.LENGTH_SHORT).show();
												}
											});

											alertDialog.show();
										} else if(interval > 30000) {
											AlertDialog alertDialog = new AlertDialog.Builder(LiveObligation.this).create();
											alertDialog.setTitle("Alert");
											alertDialog.setCancelable(false);

											alertDialog.setMessage("Refresh Interval exceeds the limit");
											alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {

													edtRefresh.setText(LastValidInterval.toString());
													edtRefresh.clearFocus();
													edtRefresh.setEnabled(false);

													startService(LastValidInterval);

													Toast.makeText(LiveObligation.this, "Auto-Refresh Interval has been set for " + LastValidInterval.toString() + " Seconds", Toast.LENGTH_SHORT).show();
												}
											});

											alertDialog.show();

										} else
												{
										// An accepted value becomes the new fallback, and the
										// field stays locked while auto-refresh is on.
										edtRefresh.setEnabled(false);

										LastValidInterval = Integer.valueOf(edtRefresh.getText().toString());


										startService(Integer.valueOf(edtRefresh.getText().toString()));
										Toast.makeText(LiveObligation.this, "Auto-Refresh Interval has been set for " + edtRefresh.getText().toString() + " Seconds", Toast.LENGTH_SHORT).show();
									}
							}
							else
							{
								// onCreate always starts a timer, so countDownTimer is set here.
								// Unlocking every control lets the user change the date or
								// interval again.
								countDownTimer.cancel();
								edtRefresh.setEnabled(true);
									txtTxnDate.setEnabled(true);
									ImgSubmit.setEnabled(true);
									chkRefresh.setEnabled(true);
									txttimer.setText("0 Sec");
									Toast.makeText(LiveObligation.this, "Auto-Refresh Interval has been Disabled", Toast.LENGTH_SHORT).show();
								}

						}catch(Exception ex)
						{
							String excep=ex.getMessage();
							
						}
					}

				});
			   // The date field is disabled while a call is in flight, so the picker opens only
			   // between calls. Otherwise the alert's Retry starts a new call and then unlocks the
			   // controls.
			   txtTxnDate.setOnClickListener(new View.OnClickListener() {
				  
				  
					public void onClick(View v) {
						if(txtTxnDate.isEnabled()==true)
							{
								showDialog(DATE_PICKER_ID);
							}
							else
							{
								AlertDialog alertDialog = new AlertDialog.Builder(LiveObligation.this).create();
								alertDialog.setTitle("Alert");
								alertDialog.setCancelable(false);
								
								alertDialog.setMessage("Please disable Refresh Interval before you Change Date");
						        alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                	
				                            progressBar1.stop();
				                           ServiceLiveObligation();  
				                           txtTxnDate.setEnabled(true);
										   ImgSubmit.setEnabled(true);
										   chkRefresh.setEnabled(true);
										   edtRefresh.setEnabled(true);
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
			    	
			    	// A swipe fetches immediately and hides the swipe indicator at once, since the
			    	// RotateLoading spinner shows progress. The keyboard is hidden afterwards.
			    	mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() 
			    	{
			    		@Override
			    		public void onRefresh() 
			    		{
			    		    		   try
			    		    		   {
			    		    			   ServiceLiveObligation();
			    		    			   mSwipeRefreshLayout.setRefreshing(false);
			    		    			   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    		    		    // If nothing has focus, getCurrentFocus returns null
				    		    		    // and the resulting exception is absorbed by the catch
				    		    		    // below.
				    		    		    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			    		    		   }
			    		   			catch(Exception ex)
			    		   			{
			    		   				String str=ex.getMessage();
			    		   			}
			    		}
			    	});
				
			}
			catch(Exception ex)
			{
				String exce=ex.getMessage();
				
			}
	 
	}
		/**
		 * Cancels any running countdown first, so only one is ever live, then counts interval
		 * seconds in 1000 ms ticks. With 30, the label advances from about 0 to 29 Sec, and then
		 * onFinish resets it and starts a fetch.
		 */
		private void startService(Integer interval)
		{
			if(countDownTimer != null) countDownTimer.cancel();
			IntInter = interval * 1000;
			j = 0;
			 countDownTimer = new CountDownTimer(IntInter,1000) {
		         public void onTick(long millisUntilFinished) {
		        	  txttimer.setText(j.toString() +" Sec");
		        	  j++;
		         }
		         public void onFinish() {
		        	 j=0;
		        	 txttimer.setText("0 Sec");
		        	 
		        	countDownTimer.cancel();

					 ServiceLiveObligation();								       

		         }

		      };
		      countDownTimer.start();
		}
		
		
		/**
		 * Marks the call as wanted, locks the date, submit and refresh controls and starts the
		 * spinner. It then passes 13 named parameters to the web method getExchangeObligation; the
		 * call runs on a worker thread, so this method returns at once.
		 */
		@SuppressWarnings("static-access")
		private  void ServiceLiveObligation()
		{
			checkbackpressed="start";
			checkResponseRec=false;
			chkRefresh.setEnabled(false);
			 txtTxnDate.setEnabled(false);
			 ImgSubmit.setEnabled(false);
			 progressBar1.start();
			String lcTransactionDate=txtTxnDate.getText().toString();
			// Array slots start as null, so each PropertyInfo is created before indices 0 to 12
			// are filled by name.
			PropertyInfo[] prop = new PropertyInfo[13];
		    for (int i = 0; i < prop.length; i++) {
		    	prop[i] = new PropertyInfo();
		    }
		    prop[0].setName("lcUserName");
		    prop[0].setValue(Constants.LD_UID);
		    prop[1].setName("lcPassword");
		    prop[1].setValue(Constants.LD_PWD);
		    prop[2].setName("lcDataString");
		    prop[2].setValue(Constants.LD_ConStr);
		    prop[3].setName("lcFirmNumber");
		    prop[3].setValue(Constants.ConLDFirmNum);
		    prop[4].setName("lcFinancialYear");
		    prop[4].setValue(Constants.ConLDFinYrs);
		    prop[5].setName("lcTemporayString");
		    prop[5].setValue("~forgetme");
		    prop[6].setName("lcTransactionDate");
		    // The date text is sent exactly as shown, in the day/month/year form produced by
		    // onDateSet or Constants.ConTodayDate.
		    prop[6].setValue(lcTransactionDate);
		    prop[7].setName("lcLocalOutPutDir");
		    prop[7].setValue("");
		    prop[8].setName("lcAppCalledFrom");
		    prop[8].setValue("%@T^S-S(*&%");
		    prop[9].setName("lcBranchCode");
		    prop[9].setValue(Constants.ConBranchId);
		    prop[10].setName("lbTurnOverOnStrikePrice");
			prop[10].setValue(false);
			prop[11].setName("lcExchange");
			prop[11].setValue("");
			prop[12].setName("lcComputerName");
			prop[12].setValue("LD Mobile");

		    initiateSerViceCall("getExchangeObligation",prop);
		       
		}  
		
		
		/**
		 * Starts a new thread per call. The thread checks connectivity through AppStatus, calls
		 * AndroidUtils.callWebService synchronously and hands the string result to fileHandler.
		 * The handler field on the main looper carries every view update back to the UI thread.
		 */
		private void  initiateSerViceCall(final String functionName, final PropertyInfo[] prop)
		 {

			   Thread thread = new Thread(new Runnable() {
				   @SuppressWarnings("static-access")
				@Override
				public void run() {

					   try
					   {
						   // Without internet access no request is made; instead an alert is
						   // posted to the main thread after 10 ms.
						   if(AppStatus.getInstance(LiveObligation.this).isInternetAccessible() == true)
							{
								try
								{
									Message message = new Message();
									message.obj=AndroidUtils.callWebService(functionName, prop);
									// Checked only after the blocking call returns, so leaving the
									// screen mid-call discards the result.
									if(!checkbackpressed.equals("stop"))
									{
										
										fileHandler((String) message.obj);	
									}
									else
									{
										handler.post(new Runnable() {
											@Override
											public void run() {
												progressBar1.stop();
												txtTxnDate.setEnabled(true);
												ImgSubmit.setEnabled(true);
												chkRefresh.setEnabled(true);
											}
										});
									}
									
									
								}
								catch (final Exception e)
				
								{
									String b= e.getMessage();
									chkRefresh.setChecked(false);
									progressBar1.stop();
									 txtTxnDate.setEnabled(true);
									   ImgSubmit.setEnabled(true);
									   chkRefresh.setEnabled(true);
									   edtRefresh.setEnabled(true);
			                }
							}
							else
							{
								try
								{
									handler.postDelayed(new Runnable() 
									{
										
										@Override
										public void run() {
											 // Unchecking runs the checkbox listener's unchecked
											 // branch, which cancels the countdown and unlocks the
											 // controls before the alert appears.
											 chkRefresh.setChecked(false);
												AlertDialog alertDialog = new AlertDialog.Builder(LiveObligation.this).create();
												alertDialog.setTitle("Alert");
												alertDialog.setCancelable(false);
												
												alertDialog.setMessage("Internet Not Connected");
										        // Retry starts a fresh call, which locks the
										        // controls again, and then unlocks them.
										        alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
								                public void onClick(DialogInterface dialog, int which) {
								                	
								                            progressBar1.stop();
								                           ServiceLiveObligation();  
								                           txtTxnDate.setEnabled(true);
														   ImgSubmit.setEnabled(true);
														   chkRefresh.setEnabled(true);
														   edtRefresh.setEnabled(true);
								                }
								            });
										        
										        alertDialog.show();
											
											
										}
									},10);
								}
								
								
								catch(final Exception ex)
								{
									handler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											progressBar1.stop();
											 chkRefresh.setChecked(false);
											 ServiceLiveObligation();  
											 txtTxnDate.setEnabled(true);
											   ImgSubmit.setEnabled(true);
											   chkRefresh.setEnabled(true);
											   edtRefresh.setEnabled(true);
										}
									},10);
								}
							}
					   }catch(Exception ex)
					   {
						   progressBar1.stop();
						   txtTxnDate.setEnabled(true);
						   ImgSubmit.setEnabled(true);
						   chkRefresh.setEnabled(true);
						   edtRefresh.setEnabled(true);
					   }
					}
				// Bound to the main looper so that runnables posted from the worker thread may
				// touch views.
				private Handler handler = new Handler(Looper.getMainLooper());
				
		
				// Sorts the raw response text into one of four outcomes. Known transport failures
				// and blank text get a generic server alert. "99~" is a success. "01~" shows the
				// message that follows the prefix. Any other text is shown whole.
				@SuppressWarnings("static-access")
				private void fileHandler(final String response)
			      {
					try
					{
					 
					   checkResponseRec=true;
				
						 // Rejected cases: exact SocketTimeoutException text, DNS failure text,
						 // HTTP 500 text, or text that is blank after trimming. For example, "   "
						 // trims to "" and goes to the server alert branch.
						 if(!response.equals("java.net.SocketTimeoutException")&&!response.trim().contains("No address associated with hostname")&&!response.trim().equals("")&&!response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
								  &&!response.trim().equals("") &&!response.trim().equals("java.net.SocketTimeoutException")&&!response.trim().contains("No address associated with hostname"))
					      {
					    	  // Success path: the whole response is stored in
					    	  // Constants.ServiceResp before a new fragment is committed, the
					    	  // controls are unlocked and the countdown restarts.
					    	  if(response.trim().startsWith("99~")){
					    		  handler.post(new Runnable()
								  {
										@Override
										public void run() 
										{
											
											try
											{
											progressBar1.stop();
											 txtTxnDate.setEnabled(true);
											   ImgSubmit.setEnabled(true);
											   chkRefresh.setEnabled(true);
											Constants.ServiceResp =response;
												checkResponseRec=true;
											mFragmentManager=getSupportFragmentManager();
												        mFragmentTransaction = mFragmentManager.beginTransaction();
														mFragmentTransaction.replace(R.id.containerViewRak, new LiveObligUtilTab()).commit();
														 txttimer.setText("0 Sec");
														
														 countDownTimer.cancel();

														
														// After every successful response the countdown
														// restarts with the last accepted interval,
														// even when auto-refresh is unchecked.
														startService(LastValidInterval);
						                    	   					}
											catch(Exception ex)
											{
												String str=ex.getMessage();
											}
											
											
										}
									});
					    		  	}
					    		  else if(response.startsWith("01~"))
					               {
					            	   
					            	   // The first three characters are dropped for display, so
					            	   // "01~No data" shows "No data". Retry sends the same
					            	   // request again.
					            	   handler.postDelayed(new Runnable() {
						            	
									@Override
									public void run() {
										
									
							  
								      chkRefresh.setChecked(false);
									AlertDialog alertDialog = new AlertDialog.Builder(LiveObligation.this).create();
											alertDialog.setCancelable(false);
											alertDialog.setTitle("Alert");
									        // Trimmed before the prefix is cut, so leading
									        // whitespace can shift which characters are removed.
									        alertDialog.setMessage(response.trim().substring(3));
									        alertDialog.setIcon(R.drawable.spam);
									        alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
								                public void onClick(DialogInterface dialog, int which) {
								                	
								                	   progressBar1.stop();
							                          ServiceLiveObligation();  
							                          txtTxnDate.setEnabled(true);
													   ImgSubmit.setEnabled(true);
													   chkRefresh.setEnabled(true);
													    edtRefresh.setEnabled(true);
													    
							                }
							            });
							            alertDialog.show();
									   
									}
					            	},50);
					            }
					    		  else
					    		  {
					    			  // Unrecognised text is shown whole. Its OK button also
					    			  // re-issues the request, not just closes the dialog.
					    			  handler.postDelayed(new Runnable() {
						            	
									@Override
									public void run() {
										
									
							  
								      chkRefresh.setChecked(false);
									AlertDialog alertDialog = new AlertDialog.Builder(LiveObligation.this).create();
											alertDialog.setCancelable(false);
											alertDialog.setTitle("Alert");
									        alertDialog.setMessage(response.trim());
									        alertDialog.setIcon(R.drawable.spam);
									        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								                public void onClick(DialogInterface dialog, int which) {
								                	
								                	   progressBar1.stop();
							                          ServiceLiveObligation();  
							                          txtTxnDate.setEnabled(true);
													   ImgSubmit.setEnabled(true);
													   chkRefresh.setEnabled(true);
													    edtRefresh.setEnabled(true);
													    
							                }
							            });
							            alertDialog.show();
									   
									}
					            	},50);
					               }
					        				 
					      }
						 else
						 {
							   // Transport failures are reported after a one-second delay. OK
							   // re-issues the request.
							   handler.postDelayed(new Runnable() {
					            	
									@Override
									public void run() {
										
										try
										{
										  chkRefresh.setChecked(false);
										AlertDialog alertDialog = new AlertDialog.Builder(LiveObligation.this).create();
										alertDialog.setTitle("Alert");
										alertDialog.setCancelable(false);
								        alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
								        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							                public void onClick(DialogInterface dialog, int which) {
							                	
							                	   progressBar1.stop();
						                          ServiceLiveObligation();  
						                          txtTxnDate.setEnabled(true);
												   ImgSubmit.setEnabled(true);
												   chkRefresh.setEnabled(true);
												    edtRefresh.setEnabled(true);
												    
						                }
						            });
						            alertDialog.show();
										}
							catch(Exception ex)
							{
								// Runs if building or showing the dialog throws, so the screen is
								// never left with the controls locked and the spinner running.
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										progressBar1.stop();
										 chkRefresh.setChecked(false);
										 txtTxnDate.setEnabled(true);
										   ImgSubmit.setEnabled(true);
										   chkRefresh.setEnabled(true);
										   edtRefresh.setEnabled(true);
									}
								},10);
							}
									}
					            	},1000);
						 }
					}

				catch(Exception ex)
				{
					 
					String str=ex.getMessage();
					// Covers exceptions in the classification itself. For example, a null response
					// throws NullPointerException at response.equals and lands here, which unlocks
					// the controls.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							progressBar1.stop();
									 chkRefresh.setChecked(false);
									 txtTxnDate.setEnabled(true);
									   ImgSubmit.setEnabled(true);
									   chkRefresh.setEnabled(true);
									   edtRefresh.setEnabled(true);
						}
					},10);
				}
		          }
		     });    	
		   thread.start();
		 }
		 /**
		  * Only DATE_PICKER_ID builds a dialog; any other id returns null.
		  */
		 @Override
		    protected Dialog onCreateDialog(int id) {
			 switch (id) {
		        case DATE_PICKER_ID:
		             DatePickerDialog _date = new DatePickerDialog(this, datepickerlistner, year, month, day);
		             // The upper limit of the current time keeps future dates out of the request.
		             _date.getDatePicker().setMaxDate(new Date().getTime()); //Disable all dates after today
		             return _date;

		        }
		        return null;
		    }


		    /**
		     * Formats the picked date as zero-padded day/month/year and fetches at once. The month
		     * arrives zero-based: day 5 with month index 2 gives a = 3 and the text "05/03/"
		     * followed by the year.
		     */
		    private DatePickerDialog.OnDateSetListener datepickerlistner
		            = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month,int day) 
		        {
				Integer a ;
				a = month +1;
		        	if(day < 10 && a<10 )
		        	{
		        		txtTxnDate.setText("0" + day + "/"+ "0"+ a + "/"+ year);
		        	}
		        	else if(day>=10 && a<10)
		        	{
		        		txtTxnDate.setText(day + "/"+ "0"+ a + "/"+ year);	
		        	}
		        	else if(day<10 && a>=10)
		        	{
		        		txtTxnDate.setText("0"+ day + "/"+ a + "/"+ year);	
		        	}
		        		
		        		
		        	else
		        	{
		        		txtTxnDate.setText(day + "/"+ a + "/"+ year);
		        	}
		             ServiceLiveObligation();
		             
		             

		            }

		        };
		        /**
		         * Handles logout, main menu and search menu navigation. Each route sets "stop" and
		         * cancels the countdown, so an in-flight response is dropped and no new fetch
		         * fires after leaving.
		         */
		        public void showPopup(View theview)
		        {
		        	
				     PopupMenu popup = new PopupMenu(this, theview);

				     popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				                  @Override

				                  public boolean onMenuItemClick(MenuItem item) {

				                	  
				                	  if (item.getItemId()==(R.id.logout)) {
				                		 
				                		  
				                		  AlertDialog alertDialog = new AlertDialog.Builder(LiveObligation.this).create();
											alertDialog.setTitle("Alert");
											alertDialog.setCancelable(false);
									        alertDialog.setMessage("Are you sure you want to logout ?");
									        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
										    	                public void onClick(DialogInterface dialog, int which) {
										    	       }
										    	   });
				                			alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
						
				                    			
				                    			@Override
				                    			public void onClick(DialogInterface dialog, int which) {
				                    				// Logout wipes every entry in the LoginPref
				                    				// preferences before returning to LoginActivity.
				                    				checkbackpressed="stop";
				                    				SharedPreferences pref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE); 
				                    				
				                    				SharedPreferences.Editor editor = pref.edit(); 
				                    				editor.clear();
				                    				editor.commit() ;
				                    				
				                    				countDownTimer.cancel();
				                    				Toast.makeText(LiveObligation.this,"Logout successfully",Toast.LENGTH_SHORT).show();
				                    				
				                    				Intent logoutlogin= new Intent(LiveObligation.this,LoginActivity.class);
													// CLEAR_TOP finishes the activities above an
													// existing instance of the target in the task.
													logoutlogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(logoutlogin);
					 
				                    				}
				                    		});
				                	        alertDialog.show();
				                        }
				                	  	else if (item.getItemId()==(R.id.menus)) {
				                		  checkbackpressed="stop";
				                          	countDownTimer.cancel();

				                		  Intent inbox = new Intent(LiveObligation.this,MenusActivity.class);
				                	      inbox.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                          startActivity(inbox);
				                	  }
				                	  	else if (item.getItemId()==(R.id.submenus)) {
					                		  checkbackpressed="stop";
				                        	 	countDownTimer.cancel();

					                		  Intent inbox = new Intent(LiveObligation.this,SearchMenus.class);
					                	    inbox.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					                          startActivity(inbox);
					                	  }
				              
				                  // Returning false reports every item, even a handled one, as not
				                  // consumed.
				                  return false ;
				                  }

				              });
				          popup.getMenuInflater().inflate(R.menu.menu_main,popup.getMenu());
				          // The popup's menu is passed through onPrepareOptionsMenu2, which clears
				          // and re-inflates it, so the items appear once.
				          onPrepareOptionsMenu2(popup.getMenu());

				          popup.show();

				    }


				/**
				 * Shows the current user id in the title of the loginName item and hides the refrr
				 * item before the menu is displayed.
				 */
				public boolean onPrepareOptionsMenu2(Menu menu) {
					menu.clear ();
				    getMenuInflater().inflate(R.menu.menu_main,menu);
				    
				    menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
				    menu.findItem(R.id.refrr).setVisible(false);
				    return super.onPrepareOptionsMenu(menu);
				}

		        /**
		         * Leaving through back stops the countdown and marks any in-flight response to be
		         * ignored.
		         */
		        @Override
		        public void onBackPressed()
		        {
		        	super.onBackPressed();
		        	checkbackpressed="stop";
		        	countDownTimer.cancel();
		        }
		        /**
		         * After a real pause, the countdown restarts only when auto-refresh is checked.
		         * While checked, the interval field is locked and holds the value accepted or
		         * reset by the checkbox listener.
		         */
		        @Override
			    public void onResume()
			    {
			        super.onResume();
			        if(onpause==true){
			        	onpause=false;
			        	checkbackpressed="start";
			        	
		        		if(chkRefresh.isChecked())
		        		{
				    		startService(Integer.valueOf(edtRefresh.getText().toString()));
		        		}
			        }
			    }
		        
		        @Override

			    protected void onPause() {
			        super.onPause();
			        onpause=true;
			        checkbackpressed="stop";
			        countDownTimer.cancel();
			    }
		        
}
