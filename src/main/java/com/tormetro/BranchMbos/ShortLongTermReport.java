/*
 * Builds a short-term and long-term profit and loss report for one client account. The screen
 * takes a client code, builds a SOAP request from settings held in Constants, and sends it on a
 * background thread. That thread sorts the reply by its prefix: a "99~" reply is either handed to
 * DownloadDoc as a PDF or Excel export, or parsed from JSON into STLT, after which message 1 on
 * the main-thread handler rebuilds the list adapter and the totals row. While a request runs, the
 * window ignores touches and a spinner shows; the result paths clear both. Tapping a row opens a
 * detail popup, and a popup menu offers refresh, navigation and logout.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdaShortLongTerm;
import com.tormetro.CustomAdapter.ShortLongGetSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Acts as click listener for the submit and all-clients buttons and as item-click listener for the
 * report list, so onClick and onItemClick below serve several views.
 */
public class ShortLongTermReport extends AppCompatActivity  implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	EditText edtclientDet;
	Button  btnAllClients;
	ImageView ImgSubmit,PdfSubit,ExcelSubmit;
	LinearLayout ReportLayout,TotalLayout;
	ListView ShtLngList;
	RotateLoading progressBar1;
	EditText editsearch;
	TextView txtTotalPrLoss,txttotAsperTax,txtTotShrt,txtTotLong,txtFinaltot;
	CustAdaShortLongTerm custAdaShortLongTerm;
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * JSON keys read from each element of the "GT" array in jsonParsing.
	 */
	final String NODE_CCLIENTCODE = "CCLIENTCODE";
	final String NODE_CSCRIPCODE = "CSCRIPCODE";
	final String NODE_CSCRIPNAME = "CSCRIPNAME";
	final String NODE_DBUYDATE = "DBUYDATE";
	final String NODE_NBUYQUANTITY = "NBUYQUANTITY";
	final String NODE_NBUYNETRATE = "NBUYNETRATE";
	final String NODE_NBOUGHTAMT = "NBOUGHTAMT";
	final String NODE_DSELLDATE = "DSELLDATE";
	final String NODE_NSELLQUANTITY = "NSELLQUANTITY";
	final String NODE_NSELLNETRATE = "NSELLNETRATE";
	final String NODE_NSALESAMT = "NSALESAMT";
	final String NODE_NLONGPRLO = "NLONGPRLO";
	final String NODE_NSTOCKQUANTITY = "NSTOCKQUANTITY";
	final String NODE_NCHARGES = "NCHARGES";
	final String NODE_NERRORFLAG = "NERRORFLAG";
	final String NODE_NSHORTPRLO = "NSHORTPRLO";
	final String NODE_NCUTOFFLONGPRLO = "NCUTOFFLONGPRLO";
	final String NODE_NSPECPRLO = "NSPECPRLO";
	final String NODE_NNOOFDAYS = "NNOOFDAYS";
	final String NODE_NCUTOFFRATE = "NCUTOFFRATE";

	/**
	 * Holds the same key strings as NODE_NSTOCKQUANTITY and NODE_DBUYDATE.
	 */
	final String NODE_QUANTITY = "NSTOCKQUANTITY";
	final String NODE_BUYDATE = "DBUYDATE";

	/**
	 * Keys for the outstanding buy and sell figures, copied into each row as received, without
	 * reformatting.
	 */
	final String NODE_NOSBUYQUANTITY = "NOSBUYQUANTITY";
	final String NODE_NOSBOUGHTAMT = "NOSBOUGHTAMT";
	final String NODE_NOSSELLQUANTITY = "NOSSELLQUANTITY";
	final String NODE_NOSSALESAMT = "NOSSALESAMT";
	/**
	 * Same key as NODE_NCHARGES; jsonParsing reads it a second time to fill the charges value,
	 * which defaults to "0.00" instead of "".
	 */
	final String NODE_CHARGES = "NCHARGES";

	/**
	 * Rows of the report on screen. jsonParsing replaces this list on the worker thread; the
	 * handler, the PDF and Excel buttons and onItemClick read it on the main thread.
	 */
	List<ShortLongGetSet> STLT = new ArrayList<ShortLongGetSet>();
	/**
	 * Assigned in onCreate and created there on the main thread, so its messages are handled on
	 * the UI thread even when jsonParsing sends them from the worker.
	 */
	public Handler handler = null;

	/**
	 * Uses the default locale's symbols; onItemClick uses it only to format rates and amounts for
	 * display in the popup.
	 */
	DecimalFormat df=new DecimalFormat("0.00");
	
	/**
	 * "service" for a submit, "refresh" for swipe, menu refresh and exports; ServiceCall keeps the
	 * report visible for "refresh", and the handler shows the "Data Refreshed" toast only for it.
	 */
	String checkService ="";
	/**
	 * Together with excelShare, this chooses the "~PDF" or "~XLS" suffix on the menu name and
	 * tells fileHandler to download a document instead of parsing rows.
	 */
	boolean pdfshare = false;
	String StrMethodName ="";
	
	/**
	 * Raw text of the last reply; the "01~" and fallback dialogs read it later on the main thread.
	 */
	String resp = "";
	/**
	 * Set to "start" by ServiceCall and to "stop" by onBackPressed; the worker thread skips
	 * fileHandler when it reads "stop".
	 */
	String checkbackpressed = "";
	BottomNavigationView bottomNavigationView;
	/**
	 * Name of the SharedPreferences file that logout clears.
	 */
	public String MyPREFERENCES = "LoginPref";

  
	/**
	 * Wires every view and listener, hides the bottom navigation until a report arrives, and
	 * submits at once when a client code is already in Constants.selClientCode.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_long_term_report);
        try {
        	edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
        	btnAllClients = (Button)findViewById(R.id.btnAllClients);
        	ImgSubmit = (ImageView)findViewById(R.id.imgSubmit);
			PdfSubit =(ImageView) findViewById(R.id.pdf);
			ReportLayout =(LinearLayout) findViewById(R.id.reportLayout);
			TotalLayout =(LinearLayout) findViewById(R.id.totalview);
			ShtLngList =(ListView) findViewById(R.id.lstShortLongList);
			progressBar1 =(RotateLoading)findViewById(R.id.basic);
			editsearch =(EditText) findViewById(R.id.search);
			ExcelSubmit =(ImageView)findViewById(R.id.excel);
			txtTotalPrLoss =(TextView)findViewById(R.id.txtlblprof);
			txttotAsperTax =(TextView)findViewById(R.id.txtTotLongTax);
			txtTotShrt =(TextView)findViewById(R.id.txtTotShrt);
			txtTotLong =(TextView)findViewById(R.id.txtTotLng);
			txtFinaltot =(TextView)findViewById(R.id.txtFinalTot);

			// Forces typed client codes to upper case, so the text sent as lcClientCode is always
			// capitalised.
			edtclientDet.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

			ImgSubmit.setOnClickListener(ShortLongTermReport.this);

			ShtLngList.setOnItemClickListener(this);

			btnAllClients.setOnClickListener(this);

			// Empties the shared client list, so the all-clients lookup on this screen starts from
			// a fresh list.
			Constants.clientList.clear();

			bottomNavigationView = findViewById(R.id.bottom_navigation);
			// The only handled item opens ShortTermTaxationDetails and closes this screen; the
			// listener returns true for every item.
			bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

				@Override
				public boolean onNavigationItemSelected(@NonNull MenuItem item) {
					switch (item.getItemId()) {
						case R.id.action_taxation:
							Intent i = new Intent(ShortLongTermReport.this, ShortTermTaxationDetails.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
							break;
					}
					return true;
				}
			});
			// Stays hidden until the handler or the "No Record Found" dialog makes it visible.
			bottomNavigationView.setVisibility(View.GONE);
		   
		   // Auto-submit for a code carried over from an earlier visit. It runs before the
		   // client-code TextWatcher below is added, so setText here does not hide the report
		   // layouts.
		   if(!Constants.selClientCode.isEmpty()){
				edtclientDet.setText(Constants.selClientCode);
				ImgSubmit.callOnClick();
			}
		   
		    edtclientDet.addTextChangedListener(new TextWatcher() {
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    }
	
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    }
			    @Override
			    public void afterTextChanged(Editable s) {
				    ReportLayout.setVisibility(View.GONE);
				    TotalLayout.setVisibility(View.GONE);
	
			    }
		    });
			
		    // The export is offered only when STLT holds rows. It re-runs the full request with
		    // the "~PDF" suffix instead of building a file on the device.
		    PdfSubit.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					if(!STLT.isEmpty()){
						// "refresh" keeps the report on screen while the export request runs,
						// because ServiceCall makes the layouts invisible only for other values.
						checkService = "refresh";
						 final AlertDialog alertDialog;
						    alertDialog = new AlertDialog.Builder(
								    ShortLongTermReport.this).create();
						    // Setting Dialog Title
						    alertDialog.setTitle("Alert");
						    alertDialog.setIcon(R.drawable.pdfimg);
						    alertDialog.setCancelable(false);
						    alertDialog.setMessage("Do you want to Download and Share Pdf ?");
						    alertDialog.setButton("NO",
								    new DialogInterface.OnClickListener() {
										    public void onClick(DialogInterface dialog, int which) {
											   
										    }
								    });
						    alertDialog.setButton2("YES",
								    new DialogInterface.OnClickListener() {
						
									    public void onClick(DialogInterface dialog, int which) {
										
										    // The two flags are set as a pair so that at most one
										    // suffix is chosen in ServiceCall.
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
			
			// The Excel icon is shown only when Constants.IsExcelEnabled is true.
			if(!Constants.IsExcelEnabled){
				ExcelSubmit.setVisibility(View.GONE);
			}
			
			ExcelSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Same flow as the PDF button, but with the "~XLS" suffix; fileHandler still
					// passes the returned reference to DownPdf.
					if(!STLT.isEmpty()){
						checkService = "refresh";
						 final AlertDialog alertDialog;
						    alertDialog = new AlertDialog.Builder(
								    ShortLongTermReport.this).create();
						    // Setting Dialog Title
						    alertDialog.setTitle("Alert");
						    alertDialog.setIcon(R.drawable.excel);
						    alertDialog.setCancelable(false);
						    alertDialog.setMessage("Do you want to Download and Share Excel ?");
						    alertDialog.setButton("NO",
								    new DialogInterface.OnClickListener() {
										    public void onClick(DialogInterface dialog, int which) {
											   
										    }
								    });
						    alertDialog.setButton2("YES",
								    new DialogInterface.OnClickListener() {
						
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
			
				mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
				mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);
	
				// Pull-to-refresh clears both export flags and the totals, then re-requests the
				// same report. The spinner is stopped on the result paths.
				mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						try{
							
							checkService = "refresh";
							pdfshare = false;
							excelShare = false;
							txtFinaltot.setText("");
							txtTotalPrLoss.setText("");
							txtTotLong.setText("");
							txtTotShrt.setText("");
							editsearch.setText("");
							txttotAsperTax.setText("");
							editsearch.clearFocus();
							// The keyboard is hidden after the request has started.
							// getCurrentFocus can return null and throw, and the catch then skips
							// only the keyboard step.
							ServiceCall();
							((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						}
						catch (Exception e){
							e.getMessage();
						}
					}
				});
			
		    /**
		     * Enabling Search Filter
		     * */
		    editsearch.addTextChangedListener(new TextWatcher() {
	
			    @Override
			    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			    }
	
			    @Override
			    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			    		int arg3) {
			    }
	
			    // Filters the adapter with the lower-cased search text. Before the first report
			    // loads, the adapter field is still null, and the catch absorbs the resulting
			    // exception.
			    @Override
			    public void afterTextChanged(Editable arg0) {
				    try{
				    	String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
						custAdaShortLongTerm.filter(text);
				    }catch(Exception e){
				    	e.getMessage();
				    }
			    }
		    });
	
		    handler = new Handler() 
			{
			  public void handleMessage(Message msg)
			  {
				// Only message 1, sent by jsonParsing after STLT has been filled, is handled. It
				// rebuilds the adapter and computes the totals row.
				if(msg.what == 1)
				{      
				    try {
					    
					    	// A new adapter is built on every load, which also drops any search
					    	// filter, since ServiceCall emptied the search box before the request.
					    	custAdaShortLongTerm = new CustAdaShortLongTerm(ShortLongTermReport.this, STLT);
					    	ShtLngList.setAdapter(custAdaShortLongTerm);
					    	
					    	// US symbols give '.' as the decimal separator, so the formatted
					    	// totals can be parsed back by Double.valueOf whatever the device
					    	// locale.
					    	DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
					    	Double BtlAmtt =0.0 ;
					    	Double SLtotal =0.0 ;
					    	Double S_long_Tx =0.0 ;
					    	Double BTLst =0.0 ;
					    	Double SoldAnt =0.0 ;
					    	// Sums four columns over all rows: speculative into BTLst, short-term
					    	// into SLtotal, long-term into SoldAnt, and cut-off long-term into
					    	// S_long_Tx. A row whose value is "" makes parseDouble throw, which
					    	// lands in the catch below, stops the spinner and leaves the totals
					    	// hidden.
					    	for(int i=0;i<STLT.size();i++)
							{
					    	    Double BuyQt =0.0 ;  
					    	    Double SalQ =0.0 ;
					    	    Double BTLstpr =0.0 ;
					    	    Double SLTTXPRLO =0.0 ;
					    	    
					    	    
					    	    BTLstpr = Double.parseDouble(STLT.get(i).getspecproLoss());	
					    	    BTLst +=BTLstpr;
					    	    
					    	    BuyQt = Double.parseDouble(STLT.get(i).getshortproLoss());	
					    	    SLtotal +=BuyQt;

								SalQ = Double.parseDouble(STLT.get(i).getlongproLoss());
					    	    SoldAnt +=SalQ;
					    	    
					    	    SLTTXPRLO = Double.parseDouble(STLT.get(i).getcutoffLongProLoss());
					    	    S_long_Tx +=SLTTXPRLO;
					    	    
					    	    
				    	   }
					    	
					    	
					    	// Rounds each sum to two decimals by formatting and parsing back;
					    	// DecimalFormat rounds half-even, so 1.125 becomes 1.12.
					    	BtlAmtt = Double.valueOf(format.format(BTLst));
					    	SLtotal = Double.valueOf(format.format(SLtotal));
					    	SoldAnt = Double.valueOf(format.format(SoldAnt));
					    	S_long_Tx = Double.valueOf(format.format(S_long_Tx));
					    	
					    	// The final total adds speculative, short-term and cut-off long-term,
					    	// and leaves out plain long-term. Example: spec 10.00, short 100.50,
					    	// long 30.00, cut-off 25.00 gives 135.50.
					    	Double Finaltot = Double.valueOf(BtlAmtt+SLtotal+S_long_Tx);
							Finaltot = Double.valueOf(format.format(Finaltot));
					    	
					    	// Each total is coloured the same way: red below zero, white at
					    	// exactly zero, green above.
					    	if(BtlAmtt<0){
								txtTotalPrLoss.setTextColor(getResources().getColor(R.color.red_3));
							}else if(BtlAmtt == 0.00){
								txtTotalPrLoss.setTextColor(getResources().getColor(R.color.white));
							}else{
								txtTotalPrLoss.setTextColor(getResources().getColor(R.color.green));
							}
							
							if(SLtotal<0){
								txtTotShrt.setTextColor(getResources().getColor(R.color.red_3));
							}else if(SLtotal == 0.00){
								txtTotShrt.setTextColor(getResources().getColor(R.color.white));
							}else{
								txtTotShrt.setTextColor(getResources().getColor(R.color.green));
							}
							
							if(SoldAnt<0){
								txtTotLong.setTextColor(getResources().getColor(R.color.red_3));
							}else if(SoldAnt == 0.00){
								txtTotLong.setTextColor(getResources().getColor(R.color.white));
							}else{
								txtTotLong.setTextColor(getResources().getColor(R.color.green));
							}
							
							if(S_long_Tx<0){
								txttotAsperTax.setTextColor(getResources().getColor(R.color.red_3));
							}else if(S_long_Tx == 0.00){
								txttotAsperTax.setTextColor(getResources().getColor(R.color.white));
							}else{
								txttotAsperTax.setTextColor(getResources().getColor(R.color.green));
							}
							
							if(Finaltot<0){
								txtFinaltot.setTextColor(getResources().getColor(R.color.red_3));
							}else if(Finaltot == 0.00){
								txtFinaltot.setTextColor(getResources().getColor(R.color.white));
							}else{
								txtFinaltot.setTextColor(getResources().getColor(R.color.green));
							}
					   
					    txtTotalPrLoss.setText(format.format(BtlAmtt));
					    txtTotShrt.setText(format.format(SLtotal));
					    txtTotLong.setText(format.format(SoldAnt));
					    txttotAsperTax.setText(format.format( S_long_Tx));
					    txtFinaltot.setText(format.format( Finaltot));

						// Any service message without "00" in it is shown in a blocking alert. The
						// rows and totals are still displayed behind it.
						if(!Constants.ShortLongMessage.contains("00")) {
							AlertDialog alertDialog;
							alertDialog = new AlertDialog.Builder(ShortLongTermReport.this).create();
							alertDialog.setTitle("Alert");
							alertDialog.setCancelable(false);
							alertDialog.setMessage(Constants.ShortLongMessage);
							alertDialog.setIcon(R.drawable.spam);
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									progressBar1.stop();
									mSwipeRefreshLayout.setRefreshing(false);
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							});
							alertDialog.show();
						}

					   // Reveals the report, totals and bottom navigation, and re-enables touch
					   // that ServiceCall disabled.
					   bottomNavigationView.setVisibility(View.VISIBLE);
					   ReportLayout.setVisibility(View.VISIBLE);
					   TotalLayout.setVisibility(View.VISIBLE);
					   getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					   progressBar1.stop();
					   
					   if (checkService.equals("refresh")) {
							Toast.makeText(ShortLongTermReport.this,
									"Data Refreshed", Toast.LENGTH_SHORT).show();
							mSwipeRefreshLayout.setRefreshing(false);
						}
					    
				    } catch (Exception e) {
				    	// A parse or view failure while building totals stops the spinner and
				    	// refresh indicator and re-enables touch, but the report layouts are not
				    	// made visible.
				    	e.getMessage();
				    	progressBar1.stop();
				    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				    	mSwipeRefreshLayout.setRefreshing(false);
					   	
				    }
		 
				}                
			  }
			};
		  } catch (Exception e) {
		  	e.getMessage();
		  }
    }

	/**
	 * Handles the all-clients lookup and the submit icon; both listeners are set in onCreate.
	 */
	@Override
	public void onClick(View v) {
		int v_id = v.getId();
    	switch(v_id){
    	case R.id.btnAllClients:
    		try{

    			// When the box still holds the last chosen client, an empty filter is passed so
    			// the full client list is requested; otherwise the typed text is passed as the
    			// filter.
    			if(Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())){
					new ClientService(this, ShortLongTermReport.this, edtclientDet, progressBar1)
							.ServiceGetClientList("", "Short Term/Long Term",  Constants.ConTodayDate,"",  "");
				}else{
					new ClientService(this, ShortLongTermReport.this, edtclientDet, progressBar1)
							.ServiceGetClientList(edtclientDet.getText().toString().trim(), "Short Term/Long Term",
							Constants.ConTodayDate,"",  "");
				}
    			
    		}catch(Exception e){
    			e.getMessage();
    			progressBar1.stop();
    			
    		} 
    		
    		break;

    	case R.id.imgSubmit:
    		
    		try {
    			// The spinner starts before validation; the alert's OK button stops it again when
    			// no code is given.
    			progressBar1.start();
    			
    			checkService = "service";
				pdfshare = false;
				excelShare = false;
				Constants.selClientCode = edtclientDet.getText().toString().trim();
				// Both the empty string and the placeholder text count as no client selected.
				if(Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please A/c Client"))
				{
						AlertDialog alertDialog;
						alertDialog = new AlertDialog.Builder(ShortLongTermReport.this).create();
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
					}
				else{

					// Clears the old totals before the request, so stale numbers are not left on
					// screen while loading.
					txtFinaltot.setText("");
					txtTotalPrLoss.setText("");
					txtTotLong.setText("");
					txtTotShrt.setText("");
					txttotAsperTax.setText("");
					ServiceCall();
				}
			} catch (Exception e) {
    			e.getMessage();
				progressBar1.stop();
			}
    		
    		break;
    	}
    	
	}
	
	/**
	 * Export flag for Excel, paired with pdfshare and reset on every non-export request.
	 */
	boolean excelShare =  false;
	/**
	 * Builds the 24 request parameters from Constants and the pipe-separated UIdata, picks the
	 * server menu name, then hands off to initiateSerViceCall. It runs on the main thread and
	 * returns at once.
	 */
	@SuppressLint("WrongConstant")
	private void ServiceCall() {
		try {
			// Clears the last reply and marks the request as started, so a back press from earlier
			// doesn't suppress this reply.
			resp = "";
			checkbackpressed = "start";
			
			 try{
				 ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			 }catch(Exception e){
				 e.getMessage();
			 }
				 
				 // Blocks all touches on the window until a result path clears the flag, so a
				 // second request cannot start mid-flight.
				 getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				 if(!checkService.equals("refresh")) {	 
					 ReportLayout.setVisibility(View.INVISIBLE);
					 TotalLayout.setVisibility(View.INVISIBLE);
				 }
						// The -1 limit keeps trailing empty fields, so indexes 0 to 6 exist even
						// when the last fields are blank. Fewer than seven fields throws, and the
						// outer catch swallows it without clearing the touch block set above.
						String[] Dataarry = Constants.UIdata.split("\\|", -1);
						
						String StartDate = Dataarry[0];
						String EndDate = Dataarry[1];
						String Stocks = Dataarry[2];
						String Brokrage = Dataarry[3];
						String Options = Dataarry[4];
						String WithDEPO = Dataarry[5];
						String ShortLongtax = Dataarry[6];
						
						// The menu name is built from two options. "Detailed" keeps
						// "ShortTermLongTerm"; anything else uses "SummarizedShortTermLongTerm";
						// Stocks "Y" appends "Include". Example: Detailed with Y gives
						// "ShortTermLongTermInclude".
						String MethodName ="ShortTermLongTerm";
						
						 if (Options.trim().equalsIgnoreCase("Detailed")) 
						    {
								 MethodName = MethodName;
						    }
						    else
						    {
						    	MethodName = "SummarizedShortTermLongTerm";
						    }
						if (Stocks.trim().equalsIgnoreCase("Y")) 
					    {
							MethodName = MethodName + "Include";
					    }
						
						// Each of the 24 entries, indexes 0 to 23, is named and given a value
						// below.
						PropertyInfo[] allpro = new PropertyInfo[] {   new PropertyInfo(),new PropertyInfo(),
								new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
								new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
								new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
								new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
								new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
								new PropertyInfo(),new PropertyInfo(),
								};
						
						allpro[0].setName("lcDataString");
						allpro[0].setValue(Constants.LD_ConStr);
						allpro[1].setName("lcUserName");
						allpro[1].setValue(Constants.LD_UID);
						allpro[2].setName("lcPassword");
						allpro[2].setValue(Constants.LD_PWD);
						allpro[3].setName("lcFirmNumber");
						allpro[3].setValue(Constants.ConLDFirmNum);
						allpro[4].setName("lcFinancialYear");
						allpro[4].setValue(Constants.ConLDFinYrs);
						allpro[5].setName("lcBranchId");
						allpro[5].setValue(Constants.ConBranchId.trim());
						allpro[6].setName("lcLoginDate");
						allpro[6].setValue(Constants.ConTodayDate);
						allpro[7].setName("lcClientCode");
						allpro[7].setValue(Constants.selClientCode);
						allpro[8].setName("lnEntireExch");
						allpro[8].setValue(1);
						allpro[9].setName("lcExchangeCode");
						allpro[9].setValue("");
						allpro[10].setName("lnEntireBookType");
						allpro[10].setValue(1);
						allpro[11].setName("lcBookTypeCode");
						allpro[11].setValue("");
						allpro[12].setName("lnStartSett");
						allpro[12].setValue(1);
						allpro[13].setName("lnEndSett");
						allpro[13].setValue(9999999);
						allpro[14].setName("lcStartDate");
						allpro[14].setValue(StartDate);
						allpro[15].setName("lcEndDate");
						allpro[15].setValue(EndDate);
						allpro[16].setName("lnIgnoreFirmnumber");
						allpro[16].setValue(0);
						allpro[17].setName("lcMainString");
						allpro[17].setValue("");
						allpro[18].setName("lnMarketHistory");
						allpro[18].setValue(0);
						allpro[19].setName("lcMarketDate");
						allpro[19].setValue(Constants.ConTodayDate);
						allpro[20].setName("lcProductFilter");
						allpro[20].setValue("");
						allpro[21].setName("lnShowPendingTrades");
						allpro[21].setValue(WithDEPO);
						allpro[22].setName("lcMenuName");
						// Emptying the search box here resets any list filter before new rows
						// arrive.
						editsearch.setText("");
						editsearch.clearFocus();
						// The export suffix rides on the menu name. Example: a summarized PDF
						// without stocks sends "SummarizedShortTermLongTerm~PDF".
						if (pdfshare) {
							allpro[22].setValue(MethodName + "~PDF");
						} else if (excelShare) {
							allpro[22].setValue(MethodName + "~XLS");
						} else {
							allpro[22].setValue(MethodName);
						}
						
						// Field 6 of UIdata is passed through as the consolidate-trades value.
						allpro[23].setName("tnConsolidateTrades");
						allpro[23].setValue(ShortLongtax);
				
						initiateSerViceCall("getShortTermLongTerm", allpro);
			} catch (Exception e) {
				e.getMessage();
		}
	}

	/**
	 * Runs the SOAP call on a new thread, so networking stays off the main thread. Every view
	 * change from it is posted to a main-looper Handler.
	 */
	private void initiateSerViceCall(final String Methodname, final PropertyInfo[] allpro) {
		
		new Thread(new Runnable() {
	        public void run() {
	        	
	        	try {
	        		
					// With no internet access, no call is made; an alert is shown, and its OK
					// button releases the touch block and spinners.
					if (AppStatus.getInstance(ShortLongTermReport.this).isInternetAccessible()){
						
						try {
                            String response = AndroidUtils.callWebService(Methodname, allpro);
                            Message msg = new Message();
                            msg.obj = response;
                            
                            // A reply that arrives after a back press is dropped, so no dialog is
                            // shown for a screen that is closing.
                            if (!checkbackpressed.equals("stop")) {
                            	fileHandler(response);
							}
                        } catch (Exception e) {
                            
                        	 // Any exception from the call only resets the spinner, touch block
                        	 // and refresh indicator; no message is shown.
                        	 new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								
								@Override
								public void run() {
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							}, 10);
                        }
						
					}
					else{
						
						try {
							
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							
							@Override
							public void run() {
									// Showing Alert Message
									AlertDialog alertDialog;	
									alertDialog = new AlertDialog.Builder(ShortLongTermReport.this).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog.setMessage("Internet Not Connected");
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
												
											public void onClick(DialogInterface dialog, int which) {
												progressBar1.stop();
												getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
												mSwipeRefreshLayout.setRefreshing(false);
											}
									});
									
									alertDialog.show();
								}
							}, 10);
									
						} catch (Exception e) {
							
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								
								@Override
								public void run() {
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
								
							}, 10);
						}
					}
					
				} catch (Exception e) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								
								@Override
								public void run() {
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
								
					}, 10);
				}
	        }

		
			// Runs on the worker thread. It sorts the reply into connection failure, a "99~"
			// result, a "01~" message, or any other text shown as-is.
			private void fileHandler(String response) {
				try {
					// Stored in the field so the main-thread dialogs below can read the reply
					// after this method has returned.
					resp = response;
					
					// These exact texts and an empty reply are treated as connection failures,
					// shown after a one-second delay as a generic server alert.
					if(response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname")
							|| response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
							|| response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException")
							|| response.trim().contains("No address associated with hostname")){
						
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							
							@SuppressWarnings("unused")
							@Override
							public void run() {
								try {
									AlertDialog alertDialog;
									alertDialog = new AlertDialog.Builder(ShortLongTermReport.this)
											.create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
									alertDialog.setButton("OK",
											new DialogInterface.OnClickListener() {
												
												public void onClick(
														DialogInterface dialog, int which) {
													
													progressBar1.stop();
													getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
													mSwipeRefreshLayout.setRefreshing(false);
												}
											});
				
									alertDialog.show();
									
								} catch (Exception e) {
									new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										
										@Override
										public void run() {
											progressBar1.stop();
											getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);
										}
										
									}, 10);
								}
							}
						}, 1000);
							
						
					} 
					else if(response.trim().startsWith("99~")) {
						
						// A "99~" reply is split on '~'. Field 1 is the document reference for
						// exports, field 2 the JSON rows, and field 3 the message the handler
						// checks for "00". Too few fields throws into this method's catch.
						String[] Ressplit = resp.split("\\~", -1);
						// For an export, the document download is started on the main thread, and
						// the table is not re-parsed.
						if(pdfshare||excelShare){
							new Handler(Looper.getMainLooper()).post(new Runnable() {
							
							@Override
							public void run() {
								progressBar1.stop();
								getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								mSwipeRefreshLayout.setRefreshing(false);
								new DownloadDoc(ShortLongTermReport.this).DownPdf(Ressplit[1]);
							}
							
							});
						} else {
						
							// Saved in Constants so the handler can decide whether to show it, and
							// the raw reply is kept in Constants.ServiceResp.
							Constants.ShortLongMessage = Ressplit[3];
							Constants.ServiceResp = resp;
							jsonParsing(Ressplit[2]);
						}
						
					}else if(resp.startsWith("01~")) {

						// Shows the reply text after its first three characters, that is after
						// "01~", in an alert that releases the touch block when dismissed.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								AlertDialog alertDialog;
							alertDialog = new AlertDialog.Builder(ShortLongTermReport.this).create();
							alertDialog.setCancelable(false);
							alertDialog.setTitle("Alert");
							alertDialog.setMessage(resp.trim().substring(3));
							alertDialog.setIcon(R.drawable.spam);
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							});
							alertDialog.show();
							}
						},50);
					}

					else{
						// Any other reply is shown as its full trimmed text.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								AlertDialog alertDialog;
								alertDialog = new AlertDialog.Builder(ShortLongTermReport.this).create();
								alertDialog.setCancelable(false);
								alertDialog.setTitle("Alert");
								alertDialog.setMessage(resp.trim());
								alertDialog.setIcon(R.drawable.spam);
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
								});
							alertDialog.show();
							}
						},50);
					}
					
					
				} catch (Exception e) {
					e.getMessage();
					
					// Any failure in sorting the reply, such as a short "99~" split, only resets
					// the loading state.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								
								@Override
								public void run() {
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
								
					}, 10);
				}
				
			}
	        
	      }).start();
	}

	/**
	 * Turns the JSON text into ShortLongGetSet rows on the worker thread, then signals the
	 * handler. An empty "GT" array leaves STLT unchanged and shows "No Record Found" instead.
	 */
	private void jsonParsing(String response) {
		
		try {
			
			// The text must be a JSON object with a "GT" array; otherwise the catch below resets
			// the loading state and hides the report layouts.
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("GT");
			DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			if (jsonArray.length() != 0) {
				
				// A fresh list is made only when rows exist, so the adapter built from the old
				// list is not changed while parsing.
				STLT = new ArrayList<ShortLongGetSet>();
				for (int i = 0; i < jsonArray.length(); i++) {
					
					ShortLongGetSet LTST = new ShortLongGetSet();
					JSONObject e = jsonArray.getJSONObject(i);
					// CSCRIPCODE is read with getString and no presence check, so an element
					// without it throws and aborts the whole parse.
					LTST.setscripcode(e.getString(NODE_CSCRIPCODE));
					Constants.scripName=NODE_CSCRIPNAME;
					
					// Each field follows one rule: a missing key or the literal text "null"
					// becomes "". Amount-like fields are reformatted to two decimals with '.',
					// while quantities, dates and day counts are kept as sent.
					if (e.has(NODE_CSCRIPNAME) && !e.getString(NODE_CSCRIPNAME).trim().equals("null")) {
						LTST.setscripname(e.getString(NODE_CSCRIPNAME));
					} else {
						LTST.setscripname("");
					}
					
					// The cut-off long-term value is stored twice: raw here, and formatted to two
					// decimals further down as cutoffLongProLoss.
					if (e.has(NODE_NCUTOFFLONGPRLO) && !e.getString(NODE_NCUTOFFLONGPRLO).trim().equals("null")) {
						LTST.setlongtermTaxation(e.getString(NODE_NCUTOFFLONGPRLO));
					} else {
						LTST.setlongtermTaxation("");
					}
					
					if (e.has(NODE_NLONGPRLO) && !e.getString(NODE_NLONGPRLO).trim().equals("null")) {
						// NLONGPRLO is stored twice as well, here as longTerm and below as
						// longproLoss, both formatted. A non-numeric value throws into the catch.
						LTST.setlongTerm(format.format(Double.parseDouble(e.getString(NODE_NLONGPRLO))));
					} else {
						LTST.setlongTerm("");
					}
					
					if (e.has(NODE_NCUTOFFRATE) && !e.getString(NODE_NCUTOFFRATE).trim().equals("null")) {
						LTST.setcuttOffRate(format.format(Double.parseDouble(e.getString(NODE_NCUTOFFRATE))));
					} else {
						LTST.setcuttOffRate("");
					}
					
					if (e.has(NODE_DBUYDATE) && !e.getString(NODE_DBUYDATE).trim().equals("null")) {
						LTST.setbuydate(e.getString(NODE_DBUYDATE));
					} else {
						LTST.setbuydate("");
					}
					if (e.has(NODE_NBUYQUANTITY) && !e.getString(NODE_NBUYQUANTITY).trim().equals("null")) {
						LTST.setbuyqty(e.getString(NODE_NBUYQUANTITY));
					} else {
						LTST.setbuyqty("");
					}
					
					if (e.has(NODE_NBUYNETRATE) && !e.getString(NODE_NBUYNETRATE).trim().equals("null")) {
						LTST.setbuynetRate(format.format(Double.parseDouble(e.getString(NODE_NBUYNETRATE))));
					} else {
						LTST.setbuynetRate("");
					}
					
					if (e.has(NODE_NBOUGHTAMT) && !e.getString(NODE_NBOUGHTAMT).trim().equals("null")) {
						LTST.setboughtamnt(format.format(Double.parseDouble(e.getString(NODE_NBOUGHTAMT))));
					} else {
						LTST.setboughtamnt("");
					}
					
					if (e.has(NODE_DSELLDATE) && !e.getString(NODE_DSELLDATE).trim().equals("null")) {
						LTST.setsellDate(e.getString(NODE_DSELLDATE));
					} else {
						LTST.setsellDate("");
					}
					
					if (e.has(NODE_NSELLQUANTITY) && !e.getString(NODE_NSELLQUANTITY).trim().equals("null")) {
						LTST.setsellQty(e.getString(NODE_NSELLQUANTITY));
					} else {
						LTST.setsellQty("");
					}
					
					if (e.has(NODE_NSELLNETRATE) && !e.getString(NODE_NSELLNETRATE).trim().equals("null")) {
						LTST.setsellRate(format.format(Double.parseDouble(e.getString(NODE_NSELLNETRATE))));
					} else {
						LTST.setsellRate("");
					}
					
					if (e.has(NODE_NCHARGES) && !e.getString(NODE_NCHARGES).trim().equals("null")) {
						LTST.setncharges(e.getString(NODE_NCHARGES));
					} else {
						LTST.setncharges("");
					}
					
					if (e.has(NODE_NSALESAMT) && !e.getString(NODE_NSALESAMT).trim().equals("null")) {
						LTST.setsaleAmt(format.format(Double.parseDouble(e.getString(NODE_NSALESAMT))));
					} else {
						LTST.setsaleAmt("");
					}
					
					if (e.has(NODE_NERRORFLAG) && !e.getString(NODE_NERRORFLAG).trim().equals("null")) {
						LTST.setnerrorFlag(format.format(Double.parseDouble(e.getString(NODE_NERRORFLAG))));
					} else {
						LTST.setnerrorFlag("");
					}
					
					if (e.has(NODE_NSHORTPRLO) && !e.getString(NODE_NSHORTPRLO).trim().equals("null")) {
						LTST.setshortproLoss(format.format(Double.parseDouble(e.getString(NODE_NSHORTPRLO))));
					} else {
						LTST.setshortproLoss("");
					}
					
					if (e.has(NODE_NLONGPRLO) && !e.getString(NODE_NLONGPRLO).trim().equals("null")) {
						LTST.setlongproLoss(format.format(Double.parseDouble(e.getString(NODE_NLONGPRLO))));
					} else {
						LTST.setlongproLoss("");
					}
					
					if (e.has(NODE_NCUTOFFLONGPRLO) && !e.getString(NODE_NCUTOFFLONGPRLO).trim().equals("null")) {
						LTST.setcutoffLongProLoss(format.format(Double.parseDouble(e.getString(NODE_NCUTOFFLONGPRLO))));
					} else {
						LTST.setcutoffLongProLoss("");
					}
					
					if (e.has(NODE_NSPECPRLO) && !e.getString(NODE_NSPECPRLO).trim().equals("null")) {
						LTST.setspecproLoss(format.format(Double.parseDouble(e.getString(NODE_NSPECPRLO))));
					} else {
						LTST.setspecproLoss("");
					}
					
					if (e.has(NODE_NNOOFDAYS) && !e.getString(NODE_NNOOFDAYS).trim().equals("null")) {
						LTST.setnoOfDays(e.getString(NODE_NNOOFDAYS));
					} else {
						LTST.setnoOfDays("");
					}
					
					if (e.has(NODE_NSTOCKQUANTITY) && !e.getString(NODE_NSTOCKQUANTITY).trim().equals("null")) {
						LTST.setstockQty(e.getString(NODE_NSTOCKQUANTITY));
					} else {
						LTST.setstockQty("");
					}
					
					// The buy date and stock quantity keys are read a second time into buyDate and
					// nQuantity, which onItemClick reads.
					if (e.has(NODE_DBUYDATE) && !e.getString(NODE_DBUYDATE).trim().equals("null")) {
						LTST.setbuyDate(e.getString(NODE_DBUYDATE));
					} else {
						LTST.setbuyDate("");
					}
					
					if (e.has(NODE_NSTOCKQUANTITY) && !e.getString(NODE_NSTOCKQUANTITY).trim().equals("null")) {
						LTST.setnQuantity(e.getString(NODE_NSTOCKQUANTITY));
					} else {
						LTST.setnQuantity("");
					}
					
					if (e.has(NODE_NOSBUYQUANTITY) && !e.getString(NODE_NOSBUYQUANTITY).trim().equals("null")) {
						LTST.set_OsBuyQty(e.getString(NODE_NOSBUYQUANTITY));
					} else {
						LTST.set_OsBuyQty("");
					}
					
					if (e.has(NODE_NOSBOUGHTAMT) && !e.getString(NODE_NOSBOUGHTAMT).trim().equals("null")) {
						LTST.set_OsBuyAmt(e.getString(NODE_NOSBOUGHTAMT));
					} else {
						LTST.set_OsBuyAmt("");
					}
					
					if (e.has(NODE_NOSSELLQUANTITY) && !e.getString(NODE_NOSSELLQUANTITY).trim().equals("null")) {
						LTST.set_OsSalesQty(e.getString(NODE_NOSSELLQUANTITY));
					} else {
						LTST.set_OsSalesQty("");
					}
					if (e.has(NODE_NOSSELLQUANTITY) && !e.getString(NODE_NOSSELLQUANTITY).trim().equals("null")) {
						LTST.set_OsSalesQty(e.getString(NODE_NOSSELLQUANTITY));
					} else {
						LTST.set_OsSalesQty("");
					}
					if (e.has(NODE_NOSSALESAMT) && !e.getString(NODE_NOSSALESAMT).trim().equals("null")) {
						LTST.set_OsSalesAmt(e.getString(NODE_NOSSALESAMT));
					} else {
						LTST.set_OsSalesAmt("");
					}
					// Charges fall back to "0.00" rather than "", so the popup always shows a
					// number for them.
					if (e.has(NODE_CHARGES) && !e.getString(NODE_CHARGES).trim().equals("null")) {
						LTST.set_charges(format.format(Double.parseDouble(e.getString(NODE_CHARGES))));
					} else {
						LTST.set_charges("0.00");
					}
					
					STLT.add(LTST);
				}
				
				// Sent only after the full list is built, so the handler never reads a partly
				// filled STLT.
				handler.sendEmptyMessage(1);
				
			}else{
				
			// Shown after one second; its OK button hides the report, shows the bottom navigation
			// and releases the touch block.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
		
				@SuppressWarnings("unused")
				@Override
				public void run() {
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(ShortLongTermReport.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("No Record Found");
					alertDialog.setIcon(R.drawable.spam);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				
						public void onClick(DialogInterface dialog, int which) {
							progressBar1.stop();
							mSwipeRefreshLayout.setRefreshing(false);
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							ReportLayout.setVisibility(View.GONE);
							TotalLayout.setVisibility(View.GONE);
							bottomNavigationView.setVisibility(View.VISIBLE);
						}
					});
					alertDialog.show();
				}
			}, 1000);
			}
				
		} catch (Exception e) {
			
			// Parse failures hide the report as well as resetting the loading state, so no
			// half-updated table stays visible.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					progressBar1.stop();
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					mSwipeRefreshLayout.setRefreshing(false);
					ReportLayout.setVisibility(View.GONE);
					TotalLayout.setVisibility(View.GONE);
				}
				
			}, 100);
		}
		
	}

	/**
	 * Opens a detail dialog for the tapped row, indexing STLT by list position. Detailed and
	 * summarized modes show different row groups, and profit values are coloured by sign.
	 */
	@SuppressLint({ "WrongConstant", "SimpleDateFormat" })
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,

	long id) {

		try {
			
			// Cancelable, so back or an outside tap closes it; nothing else in this method
			// dismisses it.
			final Dialog dialog1 = new Dialog(ShortLongTermReport.this, R.style.Theme_Dialog);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setCancelable(true);

			dialog1.setContentView(R.layout.popup_shortlongterm_report);
			
			final TextView txtscrpcode = (TextView) dialog1.findViewById(R.id.lblGDScrCd);
			final TextView txtshorproloss = (TextView) dialog1.findViewById(R.id.lblshorTerm);
			final TextView txtlongpro = (TextView) dialog1.findViewById(R.id.lbllongTerm);
			final TextView txtcuttoffrate = (TextView) dialog1.findViewById(R.id.lblcutOffRate);
			final TextView txtspecpro = (TextView) dialog1.findViewById(R.id.lblspecProLoss);
			final TextView txtscripName = (TextView) dialog1.findViewById(R.id.lblscripName);
			final TextView txtnar = (TextView) dialog1.findViewById(R.id.txtnar);
			
			final LinearLayout laydetialref = (LinearLayout) dialog1.findViewById(R.id.layDetailContentRow);
			final TextView txtboughtQty = (TextView) dialog1.findViewById(R.id.txtboughtQty);
			final TextView txtsoldQty = (TextView) dialog1.findViewById(R.id.txtsoldQty);
			final TextView txtboughtRate = (TextView) dialog1.findViewById(R.id.txtboughtRate);
			final TextView txtsoldRate = (TextView) dialog1.findViewById(R.id.txtsoldRate);
			final TextView txtboughtValue = (TextView) dialog1.findViewById(R.id.txtboughtValue);
			final TextView txtsoldAmt = (TextView) dialog1.findViewById(R.id.txtsoldAmount);
			final TextView txtlongTermtax = (TextView) dialog1.findViewById(R.id.txtlongTermTax);
			
			final TextView lblsQuantity = (TextView) dialog1.findViewById(R.id.lblsQuantity);
			final TextView txtnQty = (TextView) dialog1.findViewById(R.id.txtnQuantity);
			final TextView txtbuyDate = (TextView) dialog1.findViewById(R.id.txtbuyDate);
			final TextView txtsellDate = (TextView) dialog1.findViewById(R.id.txtsellDate);
			
			final TextView txtOSBuyQty = (TextView) dialog1.findViewById(R.id.txtOSBuyQty);
			final TextView txtOSBuyAmt = (TextView) dialog1.findViewById(R.id.txtOSBuyAmt);
			final TextView txtOSSalesQty = (TextView) dialog1.findViewById(R.id.txtOSSalesQty);
			final TextView txtOSSalesAmt = (TextView) dialog1.findViewById(R.id.txtOSSalesAmt);
			final TextView txtCharges = (TextView) dialog1.findViewById(R.id.txtCharges);
			
			final LinearLayout layDetailContentRow1 = (LinearLayout) dialog1.findViewById(R.id.layDetailContentRow1);
			final LinearLayout layDetailContentRow2 = (LinearLayout) dialog1.findViewById(R.id.layDetailContentRow2);
			final LinearLayout layDetailContentRow3 = (LinearLayout) dialog1.findViewById(R.id.layDetailContentRow3);
			final LinearLayout layDetailContentRow4 = (LinearLayout) dialog1.findViewById(R.id.layDetailContentRow4);
			final LinearLayout layDetailContentRow5 = (LinearLayout) dialog1.findViewById(R.id.layDetailContentRow5);
			final LinearLayout layDetailContentRow6 = (LinearLayout) dialog1.findViewById(R.id.layDetailContentRow6);
			final LinearLayout layDetailContentRow7 = (LinearLayout) dialog1.findViewById(R.id.layDetailContentRow7);
			
			// Reads the same Options field as ServiceCall. "Detailed" shows rows 2 and 5 and the
			// quantity; any other value shows rows 6 and 7 and keeps the quantity's space with
			// INVISIBLE.
			String[] Dataarry = Constants.UIdata.split("\\|", -1);
			String Options = Dataarry[4];
	
			if (Options.trim().equalsIgnoreCase("Detailed")) {
				
				layDetailContentRow2.setVisibility(View.VISIBLE);
				layDetailContentRow5.setVisibility(View.VISIBLE);
				layDetailContentRow6.setVisibility(View.GONE);
				layDetailContentRow7.setVisibility(View.GONE);
				lblsQuantity.setVisibility(View.VISIBLE);
				txtnQty.setVisibility(View.VISIBLE);
				
			} else {
				
				layDetailContentRow2.setVisibility(View.GONE);
				layDetailContentRow5.setVisibility(View.GONE);
				layDetailContentRow6.setVisibility(View.VISIBLE);
				layDetailContentRow7.setVisibility(View.VISIBLE);
				
				lblsQuantity.setVisibility(View.INVISIBLE);
				txtnQty.setVisibility(View.INVISIBLE);
			}
			
			// Hides the keyboard and drops search focus, so the dialog isn't covered by the
			// keyboard.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ShtLngList.getWindowToken(), 0);
			editsearch.clearFocus();
			
			// Marks the tapped row as selected in the adapter before filling the dialog.
			final ShortLongGetSet obj = STLT.get(position);
			custAdaShortLongTerm.setSelectedIndex(position);
			txtscrpcode.setText(obj.getscripcode());
			txtscripName.setText(obj.getscripname());
			txtnar.setText(obj.getscripname());
			
			// Colours by sign: negative shows the stored text on red, zero shows "0.00" in white
			// with no background, positive shows the text on green. An empty value makes
			// Double.valueOf throw, and the catch ends the method without showing the dialog.
			Double profit = Double.valueOf(obj.getshortproLoss());
			
			if(profit<0){
				
				txtshorproloss.setText(obj.getshortproLoss());
				txtshorproloss.setBackgroundResource(R.drawable.red);
			}else if(profit == 0.00){
				
				txtshorproloss.setTextColor(getResources().getColor(R.color.white));
				txtshorproloss.setText("0.00");
				txtshorproloss.setBackgroundResource(0);
				
			}else{
			txtshorproloss.setBackgroundResource(R.color.green);
			txtshorproloss.setText(obj.getshortproLoss());
			}
			
			Double profit1 = Double.valueOf(obj.getlongproLoss());
			if (profit1<0) {
				txtlongpro.setText(obj.getlongproLoss());
				txtlongpro.setBackgroundResource(R.color.red);
			} else if (profit1 == 0.00) {
				txtlongpro.setTextColor(getResources().getColor(R.color.white));
				txtlongpro.setBackgroundResource(0);
				txtlongpro.setText("0.00");
			} else {
				txtlongpro.setText(obj.getlongproLoss());
				txtlongpro.setBackgroundResource(R.color.green);
			}
			// Overwrites the text from the branch above with the stored value; the background
			// chosen there stays.
			txtlongpro.setText(obj.getlongproLoss());
			
			// The speculative value is coloured the same way, but zero sets only the text and
			// background and leaves the text colour as it is.
			double sp = Double.parseDouble(obj.getspecproLoss());
			if (sp<0) {
				txtspecpro.setText(obj.getspecproLoss());
				txtspecpro.setBackgroundResource(R.color.red);
			}else if(sp>0){
				txtspecpro.setText(obj.getspecproLoss());
				txtspecpro.setBackgroundResource(R.color.green);
			} else {
					txtspecpro.setText("0.00");
					txtspecpro.setBackgroundResource(0);
			}
			
			
			
			// The cut-off rate is shown behind a fixed label, and shows nothing after it when the
			// field was empty.
			txtcuttoffrate.setText("Cut Off Rt :" + obj.getcuttOffRate());
			if(obj.getbuyqty()=="") {
				txtboughtQty.setText(" : " + obj.getbuyqty()+"0.00");
			} else {
				txtboughtQty.setText(" : " + obj.getbuyqty());
			}
			
			if(obj.getsellQty() == "") {
					txtsoldQty.setText(" : "+obj.getsellQty() +"0.00");
			} else {
				txtsoldQty.setText(" : " + obj.getsellQty());
			}
			
			if(!obj.get_buynetRate().equals("")) {
				
				txtboughtRate.setText(" : " + df.format(Double.parseDouble(obj.get_buynetRate())));
			} else {
				txtboughtRate.setText(" : " + obj.get_buynetRate()+"0.00");
			}
			
			if(obj.getsellRate()!="") {
				txtsoldRate.setText(" : " + df.format(Double.parseDouble(obj.getsellRate())));
			} else {
				txtsoldRate.setText(" : "+obj.getsellRate()+"0.00");
			}
			if (obj.getboughtamnte() != "") {
				txtboughtValue.setText(" : "+ df.format(Double.parseDouble(obj.getboughtamnte())));
			} else {
				txtboughtValue.setText(" : " + obj.getboughtamnte()+"0.00");
			}
			
			if (obj.getsaleAmt() != "") {
				txtsoldAmt.setText(" : " + df.format(Double.parseDouble(obj.getsaleAmt())));
			} else {
				txtsoldAmt.setText(" : " + obj.getsaleAmt()+"0.00");
			}
			
			if (obj.getcutoffLongProLoss() != "") {
				txtlongTermtax.setText(df.format(Double.parseDouble(obj.getcutoffLongProLoss())));
			} else {
				txtlongTermtax.setText(obj.getcutoffLongProLoss()+"0.00");
			}
			
			// Dates are parsed with "yyyy-MM-dd" and shown as two-digit day, comma, abbreviated
			// month name in the default locale, then four-digit year. An empty date shows "N.A".
			if (obj.getbuyDate() != "") {
				String date = obj.getbuyDate();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		    
				try {
				    // parse reads only the leading part, so a date with a trailing time still
				    // works. On ParseException the view keeps its layout text.
				    txtbuyDate.setText(" : "+ String.format("%1$td,%1$tb %1$tY", format.parse(date)));
				} catch (ParseException e) {
					e.getMessage();
				}
			} else {
				
				txtbuyDate.setText(" : "+obj.getbuyDate()+"N.A");
			}
			
			if (obj.getsellDate() != "") {
				String date = obj.getsellDate();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		    
				try {
				    txtsellDate.setText(" : "+String.format("%1$td,%1$tb %1$tY", format.parse(date)));
				} catch (ParseException e) {
					e.getMessage();
				}
			} else {
				txtsellDate.setText(" : "+obj.getsellDate()+"N.A");
			}
			
			// An empty quantity shows "N.A". The outstanding and charge fields below are shown
			// with no fallback.
			if (obj.getnQuantity()=="") {
				txtnQty.setText(" : "+obj.getnQuantity()+"N.A");
			} else {
				txtnQty.setText(" : "+obj.getnQuantity());
			}
			
			txtOSBuyQty.setText(" : "+obj.get_OsBuyQty());
			txtOSBuyAmt.setText(" : "+obj.get_OsBuyAmt());
			txtOSSalesQty.setText(" : "+obj.get_OsSalesQty());
			txtOSSalesAmt.setText(" : "+obj.get_OsSalesAmt());
			txtCharges.setText(" : "+obj.get_charges());
			
			dialog1.show();

		} catch (Exception e) {
			e.getMessage();
			progressBar1.stop();
		}
	}

      
	/**
	 * Inflates menu_main into the action bar menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main , menu);
		return true;
}
	/**
	 * Shows menu_main as a popup anchored to the given view, with handlers for refresh, the two
	 * menu screens and logout.
	 */
	public void showPopup(View v) {

		PopupMenu popup = new PopupMenu(this, v);

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {

				// Refresh re-checks the client code the same way as submit, then re-requests with
				// checkService "refresh", so the report stays visible.
				if (item.getItemId() == R.id.refrr) {
					try {
						Constants.selClientCode = edtclientDet.getText().toString().trim();
						if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
								AlertDialog alertDialog;
								alertDialog = new AlertDialog.Builder(ShortLongTermReport.this).create();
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
							}
						else {
							progressBar1.start();
							pdfshare = false;
							excelShare = false;
							checkService = "refresh";
							// The totals are cleared right after the request starts; this is safe
							// because ServiceCall only starts a thread and returns.
							ServiceCall();
							txtFinaltot.setText("");
							txtTotalPrLoss.setText("");
							txtTotLong.setText("");
							txtTotShrt.setText("");
							editsearch.setText("");
							editsearch.clearFocus();
						}
					} catch (Exception e) {
						e.getMessage();
					}
				} else if (item.getItemId() == R.id.menus)  {
					// Both menu screens open with CLEAR_TOP and leave this activity running.
					Intent i = new Intent(ShortLongTermReport.this, MenusActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (item.getItemId() == R.id.submenus) {
					Intent i = new Intent(ShortLongTermReport.this, SearchMenus.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (item.getItemId() == R.id.logout) {
					// Logout asks first; only YES clears the saved login data.
					final AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(ShortLongTermReport.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Are you sure you want to logout ?");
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

									// commit writes the cleared preferences synchronously before
									// LoginActivity starts.
									SharedPreferences lodingForm = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
									SharedPreferences.Editor edtLD = lodingForm.edit();
									edtLD.clear().commit();

									Toast.makeText(ShortLongTermReport.this, "Logout successfully",
											Toast.LENGTH_SHORT).show();
									Intent i = new Intent(ShortLongTermReport.this, LoginActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
									startActivity(i);

								}

							});
					alertDialog.show();
				} 

				// Returns false for every item, including the ones handled above.
				return false;
			}

		});
		
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_main, popup.getMenu());
		// The popup's menu is cleared and filled again here, so it holds one copy of menu_main
		// with the login name set.
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}

	public boolean onPrepareOptionsMenu2(Menu menu) {

		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		
		// Shows "Welcome " followed by the login user ID on the loginName item.
		MenuItem logName =menu.findItem(R.id.loginName);
		logName.setTitle("Welcome "+Constants.LD_UID);
	
		return super.onPrepareOptionsMenu(menu);
	}

		/**
		 * Clears the shared client state so the next visit doesn't auto-submit, and sets
		 * checkbackpressed so a reply still in flight is dropped.
		 */
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			Constants.selClientCode = "";
			Constants.ServiceResp = "";
			Constants.clientList.clear();
			checkbackpressed = "stop";
		}
		/**
		 * Calls finish after the activity is already being destroyed.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			finish();
		}
}
