/*
 * Builds a list screen of derivative positions from a response string that is already cached in
 * Constants.ServiceResp, and opens a detail popup when a row is tapped. onCreateView inflates the
 * layout, wires the search box and list clicks, and starts a worker thread that cuts the tenth '~'
 * section out of the cached response. That section goes to jsonParsing, which turns each object of
 * the "GT" array into a GDNOS row, sorts the rows by short script name and messages the
 * main-thread handler. The handler then builds the adapter, so the GDNOS list and GDNOSListAda are
 * filled only after that message arrives. onItemClick reads the tapped row from GDNOS and shows
 * its fields, formatted and coloured, in a dialog.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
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

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaGDNOSCost;
import com.tormetro.CustomAdapter.GDNOS;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DerivativeMarketFragment extends Fragment implements AdapterView.OnItemClickListener {
	public static final String MyPASSWORD = "MyPass";	
	
	//JSON node keys	
	static final String NODE_SRIPCODE="CSCRIPCODE";
	static final String NODE_OVERALLPLSS="NOVERALLPRLO";
	static final String NODE_REALPLSS="NUNREALPRLO";
	static final String NODE_DETAIL="CSCRIPNAME";
	static final String NODE_PURQTY="NPURCHQTY";
	static final String NODE_PRICE = "NSTRIKEPRICE";
	static final String NODE_OT="COPTIONTYPE";
	static final String NODE_PLSS = "NPROFITLOSS";
	static final String NODE_OUTQTY = "NOSSTOCK";
	static final String NODE_OUTAVG = "NOSSTOCKAVG";
	static final String NODE_OUTVAL = "NOSSTOCKVALUE";
	static final String NODE_MKTVAL="NMARKETVALUE";
	static final String NODE_HIPRICE="NHIGHPRICE";
	static final String NODE_LWPRICE="NLOWPRICE";
	static final String NODE_PURAVG="NPURCHAVG";
	static final String NODE_PURVAL="NPURCHVALUE";
	static final String NODE_SALEQTY="NSALESQTY";
	static final String NODE_SALEAVG="NSALESAVG";
	static final String NODE_SALEVAL="NSALESVALUE";
	static final String NODE_52WL="N52WEEKLOW";
	static final String NODE_52WH="N52WEEKHIGH";
	/**
	 * Holds the derivative JSON section after every "null" text in it has been replaced. The
	 * worker thread writes it before calling jsonParsing.
	 */
	String jsonStr;
	ArrayList<HashMap<String, String>> contactList;	
	Double proLss, price, purVal, netVal,saleVal,avg;	
	String strProLss, strPrice, strPurVal, strNetVal,strSaleVal,strAvg;
	Activity context;
	AlertDialog.Builder alertbuilder;
	SharedPreferences pref;
	CustAdaGDNOSCost GDNOSListAda;
	/**
	 * Full parsed row list, rebuilt on each parse. onItemClick indexes into it by list position,
	 * so it must already be filled and sorted before the adapter is created.
	 */
	List<GDNOS> GDNOS;
	/**
	 * Optional key: jsonParsing checks has() first and stores "0.00" when the key is absent.
	 */
	final String NODE_MKTRATE="NMARKETRATE";
	SwipeRefreshLayout mSwipeRefreshLayout;
	Double total=0.0;
	/**
	 * Fixed two-decimal pattern with US symbols, so the decimal mark is always '.' whatever the
	 * device locale. For example, 1234.5 formats as "1234.50" with no grouping separator.
	 */
	DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
	/**
	 * Created in onCreateView on the UI thread, so it is bound to the main looper. jsonParsing
	 * sends it message 1 from the worker thread so that the adapter is built on the UI thread.
	 */
	public Handler handler = null;
	ListView GDNOSList = null;
	public String res,temp,strFileName;
	TextView tv;
	public Double ProftlossNet=0.0;
	int position=0;	
	public Double TotalPRofitLoss=0.0;
	/**
	 * Set to "GDNOS" here; onItemClick compares it to decide whether the detail row in the popup
	 * is made visible.
	 */
	String pageName = "GDNOS";
	EditText editsearch;
	View view;
	RotateLoading pb;
	ImageView userProfile;
	View v;
	TextView txtlblprofLoss;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A builder with no detections enabled, installed as the VM policy, replaces the
		// process-wide policy with one that reports no VM violations.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		view = inflater.inflate(R.layout.fragment_portfolio_derivativebasis, container, false);
		GDNOSList = view.findViewById(R.id.lstGDCostList);
		pb =  view.findViewById(R.id.pbGCNOSCR);
		editsearch= view.findViewById(R.id.search);
		tv =  view.findViewById(R.id.lblmarquee);
		tv.setVisibility(View.GONE);
		mSwipeRefreshLayout=  view.findViewById(R.id.swipeToRefresh);
		// Swipe-to-refresh is turned off, so the setRefreshing(false) calls later only make sure
		// no refresh indicator stays visible.
		mSwipeRefreshLayout.setEnabled(false);
		alertbuilder = new AlertDialog.Builder(getActivity());
		GDNOSList.setOnItemClickListener(this);
		// Only afterTextChanged does any work: each edit passes the whole lower-cased search text
		// to the adapter's filter.
		editsearch.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().equals("")) {
					
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				try {									
					// Lower-casing uses the device default locale. If text is typed before message
					// 1 has created GDNOSListAda, the call fails and the catch swallows the error,
					// so no filter is applied.
					String s1= editsearch.getText().toString().toLowerCase(Locale.getDefault());
					 GDNOSListAda.filter(s1);										
				}catch (Exception ex) {
					ex.getMessage();
				}
			}
		});
		
		// Message 1 is the only code handled. It wraps the parsed GDNOS list in a new adapter,
		// then hides the spinner and the marquee label.
		handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                	 
                    GDNOSListAda = new CustAdaGDNOSCost(getActivity(), GDNOS);
                    GDNOSList.setAdapter(GDNOSListAda);
                    pb.setVisibility(View.INVISIBLE);
            		tv.setVisibility(View.GONE);
                }
            }
        };
        
	
		
        // The spinner stays visible until the handler, the empty-data alert's OK button, or one of
        // jsonParsing's fallback runnables hides it.
        pb.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				String strResponse;				
			      
				strResponse = "";
				// The derivative data is the tenth '~'-separated section of the cached service response
				String[] res = Constants.ServiceResp.trim().split("\\~",-1);		
				strResponse = res[9];
				jsonStr = strResponse;
				// Every occurrence of the text "null", including JSON null literals, becomes 0.00.
				// Null numeric fields then parse as numbers in jsonParsing.
				jsonStr = jsonStr.replaceAll("null", "0.00");
				if(jsonStr.equals(""))
				{
					// This code runs on the worker thread, so the dialog is posted to the main
					// looper; views and dialogs must be created there.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The alert runs a second later, when the fragment may no longer be
							// attached. Without an activity there is no context to build the
							// dialog from, so it returns early.
							if (getActivity() == null) return;
							AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
							alertDialog.setTitle("Alert");
							alertDialog.setCancelable(false);
							alertDialog.setMessage("No records Found");
							alertDialog.setIcon(R.drawable.spam);	
							alertDialog.setButton("OK",new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									pb.setVisibility(View.INVISIBLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							});						
							alertDialog.show();
						}
					}, 1000);
				}
				else
				{ 
					// jsonParsing runs on this worker thread; it touches views only through
					// main-looper handlers.
					jsonParsing(jsonStr);
				}          		    		
			}
		}).start();
		
		return view;
	}
	
	/**
	 * Runs on the worker thread and fills GDNOS from the "GT" array, one GDNOS object per array
	 * element. String fields are normalised to two decimals through df, and missing or "null"
	 * values become "0.00". It ends by sending message 1 on success. If the array is empty or
	 * parsing throws, it posts runnables that reset the spinner instead.
	 */
	private void jsonParsing(String jsonStr) {
		try{
			// The running totals start from zero on each parse, so a repeated parse does not add
			// to the previous sums.
			TotalPRofitLoss=0.00;
			ProftlossNet=0.0;
			JSONObject jsonObj = new JSONObject(jsonStr);			
			// getJSONArray throws when "GT" is missing. Control then goes to the outer catch,
			// which only hides the spinner.
			JSONArray jsonArray = jsonObj.getJSONArray("GT");
			if(jsonArray.length()!=0)
			 {
				// A new list is assigned before the handler reads it, so the adapter never sees a
				// half-replaced list from an earlier parse.
				GDNOS = new ArrayList<GDNOS>();
				for (int i = 0; i < jsonArray.length(); i++) {
					GDNOS gn = new GDNOS();
	        		JSONObject c = jsonArray.getJSONObject(i);	 
	                gn.setscrpCode(c.getString(NODE_SRIPCODE));	                
					Constants.scripName = "CSCRIPNAME";
					if(c.getString(NODE_DETAIL).toString().trim().equals("null"))
					{
						gn.setCShortScript("");
					}
					else
					{
						gn.setCShortScript(c.getString(NODE_DETAIL));
					}
	        		
	        		// Option types ending in "CO" or "PO" keep the formatted strike price and
	        		// their type text. Any other value, for example "FUT", gets price "0.00" and
	        		// an empty type.
	        		if(c.getString("COPTIONTYPE").toString().trim().endsWith("CO"))
	        		{        			
	        			price = (Double.parseDouble(c.getString(NODE_PRICE)) * 100)/100;
	        			strPrice = df.format(price).toString();
	        			gn.setPrice(strPrice);
	        			gn.setOt(c.getString(NODE_OT));	            
	        			}
	        			else if(c.getString("COPTIONTYPE").toString().trim().endsWith("PO"))
	        			{        			
	        			price = (Double.parseDouble(c.getString(NODE_PRICE)) * 100)/100;
	        			strPrice = df.format(price).toString();
	        			gn.setPrice(strPrice);
	        			gn.setOt(c.getString(NODE_OT));  
	        			}
	        			else
	        			{
	        			// The strike price is still parsed here, so a non-numeric NSTRIKEPRICE
	        			// throws even for rows that are not options.
	        			price = (Double.parseDouble(c.getString(NODE_PRICE)) * 100)/100;
	        			strPrice = df.format(price).toString();
	        			gn.setPrice("0.00");
	        			gn.setOt("");  
	        			}
	        		
	        		if(!c.getString(NODE_OUTQTY).toString().trim().equals("null"))
	        		{
	        			
	        			gn.set_outQty(c.getString(NODE_OUTQTY));
	        		}
					else
					{
						gn.set_outQty("0.00");
					}	        			
					// Both branches give the same result: the average formatted through df, so 0
					// becomes "0.00" and 12.5 becomes "12.50".
					if(!c.getString(NODE_OUTAVG).toString().trim().equals("null"))
					{
						if(Double.parseDouble(c.getString(NODE_OUTAVG)) != 0)
						{
							avg = (Double.parseDouble(c.getString(NODE_OUTAVG)) * 100)/100;
							strAvg = df.format(avg).toString();
							gn.set_outAvg(strAvg);
						}
						else
						{
							avg = Double.parseDouble(c.getString(NODE_OUTAVG));
							strAvg = df.format(avg).toString();
							gn.set_outAvg(strAvg);
						}
						
					}
					else
					{						
						gn.set_outAvg("0.00");
					}
									
					
					if(!c.getString(NODE_PLSS).toString().trim().equals("null"))
					{					
						// Non-zero values are added to TotalPRofitLoss and stored formatted. For
						// two rows with -50.5 and 120, the total becomes 69.5 and the rows show
						// "-50.50" and "120.00".
						if(Double.parseDouble(c.getString(NODE_PLSS))  < 0)
						{
							proLss = (Double.parseDouble(c.getString(NODE_PLSS)) * 100)/100;
							ProftlossNet=Double.parseDouble(c.getString(NODE_PLSS));
							TotalPRofitLoss=ProftlossNet+TotalPRofitLoss;
							strProLss = df.format(proLss).toString();	
							gn.setProLoss(strProLss);
						}
						else if(Double.parseDouble(c.getString(NODE_PLSS))  > 0)
						{
							proLss = (Double.parseDouble(c.getString(NODE_PLSS)) * 100)/100;
							ProftlossNet=Double.parseDouble(c.getString(NODE_PLSS));
							TotalPRofitLoss=ProftlossNet+TotalPRofitLoss;
							strProLss = df.format(proLss).toString();
							gn.setProLoss(strProLss);
						}
						else
						{
							// A zero value adds nothing to the total, and the row shows "0.00".
							TotalPRofitLoss=TotalPRofitLoss+0.0;
							gn.setProLoss("0.00");
						}
					}
					else
					{
						TotalPRofitLoss=TotalPRofitLoss+0.0;
						gn.setProLoss("0.00");
					}
					
					if(!c.getString(NODE_OVERALLPLSS).toString().trim().equals("null"))
					{
						strProLss = df.format(Double.parseDouble(c.getString(NODE_OVERALLPLSS))).toString();
						gn.set_OverAllpLss(strProLss);
					}
					else
					{
						gn.set_OverAllpLss("0.00");
					}
					
					if(!c.getString(NODE_REALPLSS).toString().trim().equals("null"))
					{
						strProLss = df.format(Double.parseDouble(c.getString(NODE_REALPLSS))).toString();
						gn.set_RealpLss(strProLss);
					}
					else
					{
						gn.set_RealpLss("0.00");
					}
					
					gn.setPurQty(c.getString(NODE_PURQTY));	
					gn.setHiPrice(c.getString(NODE_HIPRICE));	
					gn.setLwPrice(c.getString(NODE_LWPRICE));
					// NPURCHAVG may be absent, or zero. Both cases store "0.00", so onItemClick
					// can always parse the value.
					if(c.has(NODE_PURAVG))
					{
						if(!c.getString(NODE_PURAVG).toString().trim().equals("null"))
						{
							if(Double.parseDouble(c.getString(NODE_PURAVG)) != 0)
							{
								gn.setPurAvg(df.format(Double.parseDouble(c.getString(NODE_PURAVG)) * 100/100).toString());
							}
							else
							{
								gn.setPurAvg("0.00");
							}
						}
						else
						{
							gn.setPurAvg("0.00");
						}
					}
					else
					{
						gn.setPurAvg("0.00");
					}
					// NPURCHVALUE and NSALESVALUE are read without a has() check, so a missing key
					// throws and ends the whole parse in the outer catch.
					purVal = (Double.parseDouble(c.getString(NODE_PURVAL)) * 100)/100;
					strPurVal = df.format(purVal).toString();
					gn.setPurVal(strPurVal);
					gn.setSaleQty(c.getString(NODE_SALEQTY));
					if(c.has(NODE_SALEAVG))
					{
						if(!c.getString(NODE_SALEAVG).toString().trim().equals("null"))
						{
							if(Double.parseDouble(c.getString(NODE_SALEAVG)) != 0)
							{
								gn.setSaleAvg(df.format(Double.parseDouble(c.getString(NODE_SALEAVG)) * 100/100).toString());
							}
							else
							{
								gn.setSaleAvg("0.00");
							}
						}
						else
						{
							gn.setSaleAvg("0.00");
						}
					}
					else
					{
						gn.setSaleAvg("0.00");
					}
					saleVal = (Double.parseDouble(c.getString(NODE_SALEVAL)) * 100)/100;
					strSaleVal = df.format(saleVal).toString();
					gn.setSaleVal(strSaleVal);
					if(!c.getString(NODE_OUTVAL).toString().trim().equals("null"))
					{
						if(Double.parseDouble(c.getString(NODE_OUTVAL)) != 0)
						{
							netVal = (Double.parseDouble(c.getString(NODE_OUTVAL)) * 100)/100;
							strNetVal = df.format(netVal).toString();	
							gn.set_outVal(strNetVal);
						}
						else
						{
							gn.set_outVal("0.00");							
						}
					}
					else
					{
						gn.set_outVal("0.00");
					}	
					// NMARKETRATE is stored raw when present; onItemClick formats it to two
					// decimals when showing it.
					if (c.has(NODE_MKTRATE)) {	
						if(!c.getString(NODE_MKTRATE).trim().equals("null"))
						{
							gn.set_mktRate(c.getString(NODE_MKTRATE));
						}
						else
						{
							gn.set_mktRate("0.00");
						}
					}
					else
					{
						gn.set_mktRate("0.00");
					}
					gn.setMktVal(c.getString(NODE_MKTVAL));
					gn.set52WL(c.getString(NODE_52WL));
					gn.set52WH(c.getString(NODE_52WH));					
					GDNOS.add(gn);															
				}
				// Sorting uses String.compareTo, which is case-sensitive by code point, so "Zinc"
				// sorts before "abc". Rows with an empty name come first.
				if(GDNOS.size() > 0)
				{
					Collections.sort(GDNOS, new Comparator<GDNOS>(){
					    public int compare(GDNOS s1, GDNOS s2) {
					        return s1.getCShortScript().compareTo(s2.getCShortScript());
					    }
					});
				}
				// Runs only after the list is complete and sorted, so list positions in
				// onItemClick match the sorted order.
				handler.sendEmptyMessage(1);
			}
			else
			{
				// An empty "GT" array builds no adapter. After one second the marquee label is
				// shown and the spinner is hidden.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try
						{
							tv.setVisibility(View.VISIBLE);
					   		pb.setVisibility(View.INVISIBLE);
					   		mSwipeRefreshLayout.setRefreshing(false);
						}
						catch(Exception ex)
						{
							// If touching the views fails, a second attempt after 100 ms only
							// hides the spinner and clears refreshing.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								@Override
								public void run() { 
									pb.setVisibility(View.INVISIBLE);
							   		mSwipeRefreshLayout.setRefreshing(false);
								}
							}, 100);
						}
					}
				}, 1000);
			}			
		}
		catch(Exception ex)
		{
			// Any parse error leaves the list without an adapter and only hides the progress
			// indicators. They are reset on the main looper because this method runs on the worker
			// thread.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() { 
					pb.setVisibility(View.INVISIBLE);
			   		mSwipeRefreshLayout.setRefreshing(false);
				}
			}, 100);
		}		
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		try {
			final Dialog dialog1 = new Dialog(getActivity(),R.style.Theme_Dialog);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);			
			dialog1.setCancelable(true);			
			dialog1.setContentView(R.layout.popup_gdnocostsreport_detailview);		
			TextView scrCode = (TextView)dialog1.findViewById(R.id.lblGDScrCd);
			TextView price = (TextView)dialog1.findViewById(R.id.lblGDPrice);
			TextView Qt = (TextView)dialog1.findViewById(R.id.lblGDQt);
			TextView oQty = (TextView)dialog1.findViewById(R.id.lblGDOuttQty);
			TextView oAvg = (TextView)dialog1.findViewById(R.id.lblGDOuttAvg);
			TextView oVal = (TextView)dialog1.findViewById(R.id.txtGCOutVal);
			TextView lblProfitLos = (TextView)dialog1.findViewById(R.id.DlblGDPLSSCO);			
			TextView lblOverallPro = (TextView)dialog1.findViewById(R.id.DGDOpL);			
			TextView lblrealProf = (TextView)dialog1.findViewById(R.id.DGDRPl);
			TextView scrpDtl = (TextView)dialog1.findViewById(R.id.GDDetail);
			LinearLayout detailScript = (LinearLayout) dialog1.findViewById(R.id.layDetailContentRow);			
			TextView HighPrice= (TextView)dialog1.findViewById(R.id.txtGDHiPrice);
			TextView LowPrice= (TextView)dialog1.findViewById(R.id.txtGDLwPrice);			
			TextView PQty= (TextView)dialog1.findViewById(R.id.txtGCPurQty);
			TextView PAvg= (TextView)dialog1.findViewById(R.id.txtGCPurAvg);
			TextView PVal= (TextView)dialog1.findViewById(R.id.txtGCPurVal);
			TextView SQty= (TextView)dialog1.findViewById(R.id.txtGCSaleQty);
			TextView SAvg= (TextView)dialog1.findViewById(R.id.txtGCSaleAvg);
			TextView SVal= (TextView)dialog1.findViewById(R.id.txtGCSaleVal);			
			TextView MktVal= (TextView)dialog1.findViewById(R.id.txtGCMktVal);
			TextView WL= (TextView)dialog1.findViewById(R.id.txtGCWL);
			TextView WH= (TextView)dialog1.findViewById(R.id.txtGCWH);
			TextView nar= (TextView)dialog1.findViewById(R.id.txtnar);	
			TextView Mkt= (TextView)dialog1.findViewById(R.id.txtMkt);			
			// pageName is only ever "GDNOS" in this class, so the detail content row is always
			// made visible.
			if(pageName.equals("GDNOS"))
			{
				detailScript.setVisibility(View.VISIBLE);
			}
			// The soft keyboard is hidden and the search box loses focus before the dialog
			// appears, so the keyboard does not stay over the popup.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(GDNOSList.getWindowToken(), 0);
			editsearch.clearFocus();
			final GDNOS data = GDNOS.get(i);
			GDNOSListAda.setSelectedIndex(i);		
			nar.setText(data.getCShortScript());
			scrCode.setText(data.getscrpCode());
			oQty.setText(data.get_outQty());
			oAvg.setText(data.get_outAvg());
			// The profit/loss strings were formatted by df in jsonParsing, so they parse back
			// safely. Negative values are shown red, and zero or positive values green; "0.00"
			// therefore appears green.
			if(Double.valueOf(Double.parseDouble(data.getProLoss())) < 0)
			{	
				lblProfitLos.setText(data.getProLoss());
				lblProfitLos.setTextColor(Color.parseColor("#FC3B49"));
			}
			else
			{
				lblProfitLos.setText(data.getProLoss());
				lblProfitLos.setTextColor(Color.parseColor("#128020"));
			}
			if(Double.valueOf(Double.parseDouble(data.get_OverAllpLss())) < 0)
			{	
				lblOverallPro.setText(data.get_OverAllpLss());
				lblOverallPro.setTextColor(Color.parseColor("#FC3B49"));
			}
			else
			{
				lblOverallPro.setText(data.get_OverAllpLss());
				lblOverallPro.setTextColor(Color.parseColor("#128020"));
				
			}
			if(Double.valueOf(Double.parseDouble(data.get_RealpLss())) < 0)
			{
				
				lblrealProf.setText(data.get_RealpLss());
				lblrealProf.setTextColor(Color.parseColor("#FC3B49"));
			}
			else
			{
				
				lblrealProf.setText(data.get_RealpLss());
				lblrealProf.setTextColor(Color.parseColor("#128020"));
			}

			scrpDtl.setText(data.getCShortScript());
			// The colour follows the same "CO"/"PO" suffix test as jsonParsing: calls yellow, puts
			// green, anything else white.
			if(data.getOt().trim().endsWith("CO"))
			{
				price.setText(data.getPrice());
				Qt.setText(data.getOt());
				price.setTextColor(Color.parseColor("#FFFF00"));
				Qt.setTextColor(Color.parseColor("#FFFF00"));
			}
			else if(data.getOt().toString().trim().endsWith("PO"))
			{
				price.setText(data.getPrice());
				Qt.setText(data.getOt());
				price.setTextColor(Color.parseColor("#00FF00"));
				Qt.setTextColor(Color.parseColor("#00FF00"));
			}
			else
			{
				price.setText(data.getPrice());
				Qt.setText(data.getOt());
				price.setTextColor(Color.parseColor("#FFFFFF"));
				Qt.setTextColor(Color.parseColor("#FFFFFF"));
			}					
			
			// An empty value shows as " : 0.00", because "0.00" is appended to the empty string. A
			// non-empty quantity is shown raw, without reformatting.
			if(data.getSaleQty().equals(""))
			{
				SQty.setText(" : "+data.getSaleQty()+"0.00");
			}
			else
			{
				SQty.setText(" : "+data.getSaleQty());
			}
			if(data.getPurQty().equals(""))
			{
				PQty.setText(" : "+data.getPurQty()+"0.00");
			}
			else
			{
				PQty.setText(" : "+data.getPurQty());
			}
			// Non-empty price strings are re-parsed and re-formatted. A raw value such as "101.5"
			// from NHIGHPRICE is shown as " : 101.50".
			if(!data.getHiPrice().equals(""))
			{
				HighPrice.setText(" : "+df.format(Double.parseDouble(data.getHiPrice())).toString());
			}
			else
			{
				HighPrice.setText(" : "+data.getHiPrice()+"0.00");
			}
			if(!data.getLwPrice().equals(""))
			{
				LowPrice.setText(" : "+df.format(Double.parseDouble(data.getLwPrice())).toString());
			}
			else
			{
				LowPrice.setText(" : "+data.getLwPrice()+"0.00");
			}														

			if(!(data.getPurAvg().equals("")))
			{
				PAvg.setText(" : "+df.format(Double.parseDouble(data.getPurAvg())).toString());
			}			
			else
			{
				PAvg.setText(" : "+data.getPurAvg()+"0.00");				
			}

			if(!data.getPurVal().equals(""))
			{
				PVal.setText(" : "+df.format(Double.parseDouble(data.getPurVal())).toString());
			}
			else
			{
				PVal.setText(" : "+data.getPurVal()+"0.00");
			}	
			if(!data.get_outVal().equals(""))
			{
				oVal.setText(" : "+df.format(Double.parseDouble(data.get_outVal())).toString());
			}
			else
			{
				oVal.setText(" : "+data.get_outVal()+"0.00");
			}
			if(!data.getSaleAvg().equals(""))
			{
				SAvg.setText(" : "+df.format(Double.parseDouble(data.getSaleAvg())).toString());
			}
			else
			{
				SAvg.setText(" : "+data.getSaleAvg()+"0.00");
			}	
			if(!data.getSaleVal().equals(""))
			{
				SVal.setText(" : "+df.format(Double.parseDouble(data.getSaleVal())).toString());
			}
			else
			{
				SVal.setText(" : "+data.getSaleVal()+"0.00");
			}	
			if(!(data.getMktVal().equals("")))
			{
				MktVal.setText(" : "+df.format(Double.parseDouble(data.getMktVal())).toString());
			}			
			else
			{
				MktVal.setText(" : "+data.getMktVal()+"0.00");
			}		
						
			if(!data.get52WL().equals(""))
			{
				WL.setText(" : "+df.format(Double.parseDouble(data.get52WL())).toString());
			}
			else
			{
				WL.setText(" : "+data.get52WL()+"0.00");
			}															
			
			if(!data.get52WH().equals(""))
			{
				WH.setText(" : "+df.format(Double.parseDouble(data.get52WH())).toString());
			}
			else
			{
				WH.setText(" : "+data.get52WH()+"0.00");
			}	
			if(!data.get_mktRate().equals(""))
			{
				// The market rate was stored raw or as "0.00", so this line gives it its two
				// decimals, for example "57" becomes " : 57.00".
				Mkt.setText(" : "+df.format(Double.parseDouble(data.get_mktRate())));
			}
			else
			{
				Mkt.setText(" : "+data.get_mktRate()+"0.00");
			}
			
			nar.setText(data.getCShortScript());
			dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {					
				}
			});
			// The dialog is shown only if every field above was filled without an exception.
			dialog1.show();			
		}catch(Exception ex) {
			ex.getMessage();
		}
	}
	
  }
