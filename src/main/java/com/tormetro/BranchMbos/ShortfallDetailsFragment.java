/*
 * Parses a cached service response into client rows, shows them in a searchable list, and opens a
 * popup with one row's full figures when a row is tapped. onCreateView binds the views, starts the
 * spinner and hands the third '~'-separated part of Constants.ServiceResp to jsonParsing on a new
 * thread. jsonParsing fills ArrList from the "GT" array, then posts to the main looper after a
 * one-second delay. That post either attaches a CustAdaSebiDet over ArrList or, when the array is
 * empty, reveals the marquee message. The search watcher and onItemClick both depend on
 * custAdaSebiDet and ArrList, so they work only after that delayed post has run; before then their
 * calls fail inside their own catch blocks.
 */
package com.tormetro.BranchMbos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.tormetro.CustomAdapter.SebiGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses unchecked and raw-type warnings for the whole class; the fragment also serves as its
 * own list item click listener.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ShortfallDetailsFragment extends Fragment implements AdapterView.OnItemClickListener  {

	// List view that receives the adapter once parsing finishes and passes taps to onItemClick.
	ListView UltDelList;
	SwipeRefreshLayout mSwipeRefreshLayout;

	ImageView ImgSubmit, PdfSubit;
	// Spinner started in onCreateView and stopped on the main thread by whichever of jsonParsing's
	// three outcomes happens: rows, no rows, or an exception.
	RotateLoading progressBar1;
	LinearLayout ReportLayout;

	TextView nettvalue;
	String StrMethodName;
	// Marquee label, hidden at start and shown only when the parsed array is empty.
	TextView tv;
	// Search box whose lower-cased text drives the adapter filter; onItemClick clears its focus.
	EditText editsearch;
	String str;

	View x;
	// Rows built by jsonParsing on the background thread; each parse assigns a new list, and the
	// adapter and onItemClick both read this same instance.
	List<SebiGetSet> ArrList;
	// Adapter created on the main thread inside jsonParsing's delayed post; it stays null until
	// then.
	CustAdaSebiDet custAdaSebiDet;

	/* JSON node names */
	final String NODE_CLIENTCODE    			=   "CCLIENTCODE";
	// The two text keys are stored trimmed, while the three amount keys after them are formatted
	// to two decimals and fall back to "0.00" when absent or blank.
	final String NODE_CLIENTNAME    			=   "CCLIENTNAME";
	final String NODE_MTFBAL    				=   "NMTFBALANCE";
	final String NODE_MTFCOLL    				=   "NSEBIMTFCOLLATERAL";
	final String NODE_SHORTAMT    				=   "NSHORTFALLAMT";

	// Every key from here down is formatted like the amounts above but falls back to an empty
	// string, so a missing value appears in the popup as a bare ": ".
	final String NOTHERBALANCE    				=   "NOTHERBALANCE";
	final String NFINALBALANCE    				=   "NFINALBALANCE";
	final String NSEBIMTFCOLLATBVAL    			=   "NSEBIMTFCOLLATBVAL";
	final String NSEBIMTFDEMATSTK    			=   "NSEBIMTFDEMATSTK";
	final String NSEBIMTFDEMATBVAL    			=   "NSEBIMTFDEMATBVAL";

	final String NCOLLATERAL    				=   "NCOLLATERAL";
	final String NCOLLATBVAL    				=   "NCOLLATBVAL";
	final String NDEMATSTK    					=   "NDEMATSTK";
	final String NDEMATBVAL    					=   "NDEMATBVAL";
	final String NPOASTK    					=   "NPOASTK";
	final String NPOABVAL    					=   "NPOABVAL";

	final String NSEBIMTFPOASTK    				=   "NSEBIMTFPOASTK";
	final String NSEBIMTFPOABVAL    			=   "NSEBIMTFPOABVAL";
	final String NTOTALMTFSTK    				=   "NTOTALMTFSTK";
	final String NTOTALMTFBSTK    				=   "NTOTALMTFBSTK";
	final String NTOTALNORMALSTK    			=   "NTOTALNORMALSTK";
	final String NTOTALBNORMALSTK    			=   "NTOTALBNORMALSTK";
	final String NTOTALSTK    					=   "NTOTALSTK";
	final String NTOTALBSTK    					=   "NTOTALBSTK";
	final String NAPPPER    					=   "NAPPPER";
	final String NSHORTEXCESSPER    			=   "NSHORTEXCESSPER";
	final String NSHORTEXAMT    				=   "NSHORTEXAMT";

	final String NFUNDEDSTOCK    				=   "NFUNDEDSTOCK";
	final String NFUNDEDSTOCKPER    			=   "NFUNDEDSTOCKPER";
	final String NFUNDEDSTOCKATCOST    			=   "NFUNDEDSTOCKATCOST";
	final String NSEBIMTFFUNDEDSTOCKPER    		=   "NSEBIMTFFUNDEDSTOCKPER";

	final String NREVERSECOLLATERAL    			=   "NREVERSECOLLATERAL";
	final String NREVERSEFINANCE    			=   "NREVERSEFINANCE";
	final String NSHORTDEMATSTK    				=   "NSHORTDEMATSTK";
	final String NSHORTPOASTOCK    				=   "NSHORTPOASTOCK";
	final String NSHORTLEDBALANCE    			=   "NSHORTLEDBALANCE";
	final String NVARMARGIN    					=   "NVARMARGIN";

	public Handler handler = null;
	String checkService = "";
	boolean pdfshare = false;
	String resp="";
	String checkbackpressed="";

	// The pattern gives at least one integer digit, no grouping and exactly two decimals, e.g.
	// 1500 becomes "1500.00" and -3.456 becomes "-3.46"; DecimalFormat rounds half-even by
	// default, so 0.125 becomes "0.12", and the decimal mark follows the default locale.
	DecimalFormat df = new DecimalFormat("0.00");

	// Inflates the layout, binds views and listeners, and starts the background parse; it returns
	// the inflated view even when a lookup inside the try fails.
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup layoutInflater, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself; passing the container still lets the root's layout parameters apply.
		x = inflater.inflate(R.layout.fragment_sebi_details, layoutInflater, false);
		
		// A failure anywhere in this block is swallowed, so the remaining steps, such as starting
		// the parse thread, are skipped, but the view is still returned.
		try{
			UltDelList 			= 	x.findViewById(R.id.lstUltDel);
			PdfSubit 			= 	x.findViewById(R.id.pdf);
			ReportLayout 		= 	x.findViewById(R.id.reportLayout);
			progressBar1 		= 	x.findViewById(R.id.basic);
			editsearch          =   x.findViewById(R.id.search);
			tv                  =   x.findViewById(R.id.lblmarquee);
			// Hidden until jsonParsing finds an empty "GT" array.
			tv.setVisibility(View.GONE);
			
			// Registering this fragment sends row taps to onItemClick.
			UltDelList.setOnItemClickListener(this);

			// Started before the thread is launched so the spinner is already running when one of
			// jsonParsing's posts stops it.
			progressBar1.start();

			// parse the third '~'-separated part of the stored service response off the UI thread
			new Thread(new Runnable() {
				public void run() {

					// The limit of -1 keeps trailing empty fields, so field positions stay fixed.
					// With fewer than two '~' separators an empty string is parsed instead, which
					// ends in jsonParsing's catch.
					String[] split = Constants.ServiceResp.split("\\~", -1);
					// For example, a response of "A~B~{"GT":[]}" splits into three parts and
					// passes the JSON object, which then takes the empty-array branch.
					jsonParsing(split.length > 2 ? split[2] : "");
				}
			}).start();

			// Only afterTextChanged does any work; the other two callbacks are required by the
			// interface and left empty.
			editsearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
				@Override
				public void afterTextChanged(Editable arg0) {
					try{
						// The query is read back from the box and lower-cased with the device
						// locale before it reaches the adapter's filter.
						String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
						// custAdaSebiDet is null until the delayed post in jsonParsing runs, so
						// typing before then throws here and the catch below ignores it.
						custAdaSebiDet.filter(text);
					}
					catch(Exception e){
						e.getMessage();
					}
				}
			});

		}catch(Exception e){
			e.getMessage();
		}	

		// Returned even if the try block stopped part-way, in which case some view fields may
		// still be null.
		return x;
	}

	// Runs on the background thread started in onCreateView and expects a JSON object holding an
	// array under "GT". Each array element becomes one SebiGetSet in ArrList, and views are
	// touched only through Handler posts to the main looper. A parse error, a missing "GT", or a
	// non-numeric value in a formatted field ends in the catch, which stops the spinner and
	// attaches no adapter.
	private void jsonParsing(String result)
	{

		// Reused for each array element in turn.
		JSONObject json;

		// Scratch holder for the value about to be stored in the row.
		String columnNames;


		try {
			// An empty or non-JSON string throws here and goes straight to the catch.
			JSONObject jSONObject = new JSONObject(result);
			// getJSONArray throws if "GT" is missing or is not an array.
			JSONArray jArray = jSONObject.getJSONArray("GT");
			// A new list replaces any earlier one, so rows do not carry over between parses.
			ArrList = new ArrayList<SebiGetSet>();

			// An empty array is not treated as an error; it selects the marquee branch below.
			if(jArray.length()!=0)
			{
				for (int i = 0; i < jArray.length(); i++) {

					// getJSONObject throws if an element is not an object, which aborts the whole
					// parse rather than skipping that one row.
					json = jArray.getJSONObject(i);

					SebiGetSet UsrGetSet = new SebiGetSet();					

					// Every field uses the same test: the key exists, its text is not empty, and
					// it is not "null". With org.json, getString returns a JSON null as the text
					// "null", so explicit nulls and the literal string both fall back.
					if(json.has(NODE_CLIENTCODE) && !json.getString(NODE_CLIENTCODE).equals("") && !json.getString(NODE_CLIENTCODE).equals("null")) {
						// Text fields are trimmed; the numeric fields below are reformatted
						// instead.
						columnNames = json.getString(NODE_CLIENTCODE).trim();
						UsrGetSet.set_clientCode(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.set_clientCode (columnNames);
					}

					if(json.has(NODE_CLIENTNAME) && !json.getString(NODE_CLIENTNAME).equals("") && !json.getString(NODE_CLIENTNAME).equals("null")) {
						columnNames = json.getString(NODE_CLIENTNAME).trim();
						UsrGetSet.set_clientName(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.set_clientName (columnNames);
					}

					if(json.has(NODE_MTFBAL) && !json.getString(NODE_MTFBAL).equals("") && !json.getString(NODE_MTFBAL).equals("null")) {
						// Parsed as a double and reformatted, e.g. "1500" becomes "1500.00" and "
						// 250.5 " becomes "250.50" because parseDouble ignores surrounding
						// whitespace; a value such as "abc" throws NumberFormatException and
						// aborts the whole parse.
						columnNames = df.format(Double.parseDouble(json.getString(NODE_MTFBAL)));
						UsrGetSet.set_mtfBal(columnNames);
					}else {
						// Absent or blank amounts show as "0.00" here, unlike the fields from
						// NOTHERBALANCE on, which fall back to empty.
						columnNames = "0.00";
						UsrGetSet.set_mtfBal (columnNames);
					}

					if(json.has(NODE_MTFCOLL) && !json.getString(NODE_MTFCOLL).equals("") && !json.getString(NODE_MTFCOLL).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NODE_MTFCOLL)));
						UsrGetSet.set_mtfColl(columnNames);
					}else {
						columnNames = "0.00";
						UsrGetSet.set_mtfColl (columnNames);
					}

					if(json.has(NODE_SHORTAMT) && !json.getString(NODE_SHORTAMT).equals("") && !json.getString(NODE_SHORTAMT).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NODE_SHORTAMT)));
						UsrGetSet.set_shortAmt(columnNames);
					}else {
						columnNames = "0.00";
						UsrGetSet.set_shortAmt (columnNames);
					}

					// From here on the fallback is an empty string, not "0.00".
					if(json.has(NOTHERBALANCE) && !json.getString(NOTHERBALANCE).equals("") && !json.getString(NOTHERBALANCE).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NOTHERBALANCE)));
						UsrGetSet.setNOTHERBALANCE(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNOTHERBALANCE (columnNames);
					}


					if(json.has(NFINALBALANCE) && !json.getString(NFINALBALANCE).equals("") && !json.getString(NFINALBALANCE).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NFINALBALANCE)));
						UsrGetSet.setNFINALBALANCE(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNFINALBALANCE (columnNames);
					}


					if(json.has(NSEBIMTFCOLLATBVAL) && !json.getString(NSEBIMTFCOLLATBVAL).equals("") && !json.getString(NSEBIMTFCOLLATBVAL).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSEBIMTFCOLLATBVAL)));
						UsrGetSet.setNSEBIMTFCOLLATBVAL(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSEBIMTFCOLLATBVAL (columnNames);
					}


					if(json.has(NSEBIMTFDEMATSTK) && !json.getString(NSEBIMTFDEMATSTK).equals("") && !json.getString(NSEBIMTFDEMATSTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSEBIMTFDEMATSTK)));
						UsrGetSet.setNSEBIMTFDEMATSTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSEBIMTFDEMATSTK (columnNames);
					}

					if(json.has(NSEBIMTFDEMATBVAL) && !json.getString(NSEBIMTFDEMATBVAL).equals("") && !json.getString(NSEBIMTFDEMATBVAL).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSEBIMTFDEMATBVAL)));
						UsrGetSet.setNSEBIMTFDEMATBVAL(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSEBIMTFDEMATBVAL (columnNames);
					}


					if(json.has(NCOLLATERAL) && !json.getString(NCOLLATERAL).equals("") && !json.getString(NCOLLATERAL).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NCOLLATERAL)));
						UsrGetSet.setNCOLLATERAL(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNCOLLATERAL (columnNames);
					}

					if(json.has(NDEMATSTK) && !json.getString(NDEMATSTK).equals("") && !json.getString(NDEMATSTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NDEMATSTK)));
						UsrGetSet.setNDEMATSTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNDEMATSTK (columnNames);
					}

					if(json.has(NDEMATBVAL) && !json.getString(NDEMATBVAL).equals("") && !json.getString(NDEMATBVAL).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NDEMATBVAL)));
						UsrGetSet.setNDEMATBVAL(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNDEMATBVAL (columnNames);
					}


					if(json.has(NPOASTK) && !json.getString(NPOASTK).equals("") && !json.getString(NPOASTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NPOASTK)));
						UsrGetSet.setNPOASTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNPOASTK (columnNames);
					}

					if(json.has(NPOABVAL) && !json.getString(NPOABVAL).equals("") && !json.getString(NPOABVAL).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NPOABVAL)));
						UsrGetSet.setNPOABVAL(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNPOABVAL (columnNames);
					}


					if(json.has(NSEBIMTFPOASTK) && !json.getString(NSEBIMTFPOASTK).equals("") && !json.getString(NSEBIMTFPOASTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSEBIMTFPOASTK)));
						UsrGetSet.setNSEBIMTFPOASTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSEBIMTFPOASTK (columnNames);
					}


					if(json.has(NSEBIMTFPOABVAL) && !json.getString(NSEBIMTFPOABVAL).equals("") && !json.getString(NSEBIMTFPOABVAL).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSEBIMTFPOABVAL)));
						UsrGetSet.setNSEBIMTFPOABVAL(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSEBIMTFPOABVAL (columnNames);
					}


					if(json.has(NTOTALMTFSTK) && !json.getString(NTOTALMTFSTK).equals("") && !json.getString(NTOTALMTFSTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NTOTALMTFSTK)));
						UsrGetSet.setNTOTALMTFSTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNTOTALMTFSTK (columnNames);
					}


					if(json.has(NTOTALMTFBSTK) && !json.getString(NTOTALMTFBSTK).equals("") && !json.getString(NTOTALMTFBSTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NTOTALMTFBSTK)));
						UsrGetSet.setNTOTALMTFBSTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNTOTALMTFBSTK (columnNames);
					}

					if(json.has(NTOTALNORMALSTK) && !json.getString(NTOTALNORMALSTK).equals("") && !json.getString(NTOTALNORMALSTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NTOTALNORMALSTK)));
						UsrGetSet.setNTOTALNORMALSTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNTOTALNORMALSTK (columnNames);
					}

					if(json.has(NTOTALBNORMALSTK) && !json.getString(NTOTALBNORMALSTK).equals("") && !json.getString(NTOTALBNORMALSTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NTOTALBNORMALSTK)));
						UsrGetSet.setNTOTALBNORMALSTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNTOTALBNORMALSTK (columnNames);
					}


					// Percent-like fields use the same two-decimal pattern, e.g. "12.5" becomes
					// "12.50"; no percent sign is added here.
					if(json.has(NAPPPER) && !json.getString(NAPPPER).equals("") && !json.getString(NAPPPER).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NAPPPER)));
						UsrGetSet.setNAPPPER(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNAPPPER (columnNames);
					}


					if(json.has(NSHORTEXCESSPER) && !json.getString(NSHORTEXCESSPER).equals("") && !json.getString(NSHORTEXCESSPER).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSHORTEXCESSPER)));
						UsrGetSet.setNSHORTEXCESSPER(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSHORTEXCESSPER (columnNames);
					}


					if(json.has(NSHORTEXAMT) && !json.getString(NSHORTEXAMT).equals("") && !json.getString(NSHORTEXAMT).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSHORTEXAMT)));
						UsrGetSet.setNSHORTEXAMT(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSHORTEXAMT (columnNames);
					}


					if(json.has(NFUNDEDSTOCK) && !json.getString(NFUNDEDSTOCK).equals("") && !json.getString(NFUNDEDSTOCK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NFUNDEDSTOCK)));
						UsrGetSet.setNFUNDEDSTOCK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNFUNDEDSTOCK (columnNames);
					}

					if(json.has(NFUNDEDSTOCKPER) && !json.getString(NFUNDEDSTOCKPER).equals("") && !json.getString(NFUNDEDSTOCKPER).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NFUNDEDSTOCKPER)));
						UsrGetSet.setNFUNDEDSTOCKPER(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNFUNDEDSTOCKPER (columnNames);
					}

					if(json.has(NFUNDEDSTOCKATCOST) && !json.getString(NFUNDEDSTOCKATCOST).equals("") && !json.getString(NFUNDEDSTOCKATCOST).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NFUNDEDSTOCKATCOST)));
						UsrGetSet.setNFUNDEDSTOCKATCOST(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNFUNDEDSTOCKATCOST (columnNames);
					}

					if(json.has(NSEBIMTFFUNDEDSTOCKPER) && !json.getString(NSEBIMTFFUNDEDSTOCKPER).equals("") && !json.getString(NSEBIMTFFUNDEDSTOCKPER).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSEBIMTFFUNDEDSTOCKPER)));
						UsrGetSet.setNSEBIMTFFUNDEDSTOCKPER(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSEBIMTFFUNDEDSTOCKPER (columnNames);
					}




					if(json.has(NREVERSECOLLATERAL) && !json.getString(NREVERSECOLLATERAL).equals("") && !json.getString(NREVERSECOLLATERAL).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NREVERSECOLLATERAL)));
						UsrGetSet.setNREVERSECOLLATERAL(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNREVERSECOLLATERAL (columnNames);
					}


					if(json.has(NREVERSEFINANCE) && !json.getString(NREVERSEFINANCE).equals("") && !json.getString(NREVERSEFINANCE).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NREVERSEFINANCE)));
						UsrGetSet.setNREVERSEFINANCE(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNREVERSEFINANCE (columnNames);
					}



					if(json.has(NSHORTDEMATSTK) && !json.getString(NSHORTDEMATSTK).equals("") && !json.getString(NSHORTDEMATSTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSHORTDEMATSTK)));
						UsrGetSet.setNSHORTDEMATSTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSHORTDEMATSTK (columnNames);
					}


					if(json.has(NSHORTPOASTOCK) && !json.getString(NSHORTPOASTOCK).equals("") && !json.getString(NSHORTPOASTOCK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSHORTPOASTOCK)));
						UsrGetSet.setNSHORTPOASTOCK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSHORTPOASTOCK (columnNames);
					}


					if(json.has(NSHORTLEDBALANCE) && !json.getString(NSHORTLEDBALANCE).equals("") && !json.getString(NSHORTLEDBALANCE).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NSHORTLEDBALANCE)));
						UsrGetSet.setNSHORTLEDBALANCE(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNSHORTLEDBALANCE (columnNames);
					}


					// NCOLLATBVAL is read out of its declaration order; the order does not matter
					// because each block writes only its own setter.
					if(json.has(NCOLLATBVAL) && !json.getString(NCOLLATBVAL).equals("") && !json.getString(NCOLLATBVAL).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NCOLLATBVAL)));
						UsrGetSet.setNCOLLATBVAL(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNCOLLATBVAL (columnNames);
					}


					if(json.has(NTOTALSTK) && !json.getString(NTOTALSTK).equals("") && !json.getString(NTOTALSTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NTOTALSTK)));
						UsrGetSet.setNTOTALSTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNTOTALSTK (columnNames);
					}

					if(json.has(NTOTALBSTK) && !json.getString(NTOTALBSTK).equals("") && !json.getString(NTOTALBSTK).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NTOTALBSTK)));
						UsrGetSet.setNTOTALBSTK(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNTOTALBSTK (columnNames);
					}


					if(json.has(NVARMARGIN) && !json.getString(NVARMARGIN).equals("") && !json.getString(NVARMARGIN).equals("null")) {
						columnNames = df.format(Double.parseDouble(json.getString(NVARMARGIN)));
						UsrGetSet.setNVARMARGIN(columnNames);
					}else {
						columnNames = "";
						UsrGetSet.setNVARMARGIN (columnNames);
					}

					// The row is added only after all its fields are set, so the adapter sees
					// complete rows.
					ArrList.add(UsrGetSet);

				}

				// Views may be touched only on the main thread, hence the post; the one-second
				// delay keeps the spinner on screen before the list appears.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						// The adapter wraps ArrList itself, the same list that onItemClick indexes
						// by position.
						custAdaSebiDet = new CustAdaSebiDet(getActivity(),ArrList);
						UltDelList.setAdapter(custAdaSebiDet);
						progressBar1.stop();
					}}, 1000L);


			}else{

				// Same delay as the filled case, after which the marquee message is shown in place
				// of rows.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					public void run() {

						// no rows: show the marquee message instead of the list
						tv.setSelected(true);
						tv.setVisibility(View.VISIBLE);
						progressBar1.stop();
					}
				}, 1000L);
			}

		} catch (Exception e) {

			e.getMessage();
			// Posted without delay, so a failed parse stops the spinner at once and shows nothing
			// else.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					progressBar1.stop();
				}
			});
		}
	}


	// Builds a fresh popup on each tap, fills it from the tapped row and shows it; any failure,
	// such as a missing view id, is swallowed and no popup appears.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try
		{
			Dialog dialog = new Dialog(getContext(),R.style.Theme_Dialog);
			// Must come before setContentView; requesting a window feature after the content is
			// set throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Lets the back key close the popup.
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.popup_detailview);


			// Header labels that take the client code and the three amount fields; lbldet1 below
			// takes the client name.
			TextView lbl1 					=   (TextView) 	dialog.findViewById(R.id.lbl1);
			TextView lbl2 					=   (TextView) 	dialog.findViewById(R.id.lbl2);
			TextView lbl3 					=   (TextView) 	dialog.findViewById(R.id.lbl3);
			TextView lbl4 					=   (TextView) 	dialog.findViewById(R.id.lbl4);

			TextView lbldet1 				=   (TextView) 	dialog.findViewById(R.id.lbldet1);
			TextView lbldet2 				=   (TextView) 	dialog.findViewById(R.id.lbldet2);

			// The popup holds 32 caption and value pairs, with lblDn for the caption and txtDn for
			// its value.
			TextView lblD1 				    =   (TextView) 	dialog.findViewById(R.id.lblD1);
			TextView lblD2 				    =   (TextView) 	dialog.findViewById(R.id.lblD2);
			TextView lblD3 				    =   (TextView) 	dialog.findViewById(R.id.lblD3);
			TextView lblD4 				    =   (TextView) 	dialog.findViewById(R.id.lblD4);
			TextView lblD5 				    =   (TextView) 	dialog.findViewById(R.id.lblD5);
			TextView lblD6 				    =   (TextView) 	dialog.findViewById(R.id.lblD6);
			TextView lblD7 				    =   (TextView) 	dialog.findViewById(R.id.lblD7);
			TextView lblD8 				    =   (TextView) 	dialog.findViewById(R.id.lblD8);
			TextView lblD9 				    =   (TextView) 	dialog.findViewById(R.id.lblD9);
			TextView lblD10 				=   (TextView) 	dialog.findViewById(R.id.lblD10);
			TextView lblD11 				=   (TextView) 	dialog.findViewById(R.id.lblD11);
			TextView lblD12 				=   (TextView) 	dialog.findViewById(R.id.lblD12);
			TextView lblD13 				=   (TextView) 	dialog.findViewById(R.id.lblD13);
			TextView lblD14 				=   (TextView) 	dialog.findViewById(R.id.lblD14);
			TextView lblD15 				=   (TextView) 	dialog.findViewById(R.id.lblD15);
			TextView lblD16 				=   (TextView) 	dialog.findViewById(R.id.lblD16);
			TextView lblD17 				=   (TextView) 	dialog.findViewById(R.id.lblD17);
			TextView lblD18 				=   (TextView) 	dialog.findViewById(R.id.lblD18);
			TextView lblD19 				=   (TextView) 	dialog.findViewById(R.id.lblD19);
			TextView lblD20 				=   (TextView) 	dialog.findViewById(R.id.lblD20);
			TextView lblD21 				=   (TextView) 	dialog.findViewById(R.id.lblD21);
			TextView lblD22 				=   (TextView) 	dialog.findViewById(R.id.lblD22);
			TextView lblD23 				=   (TextView) 	dialog.findViewById(R.id.lblD23);
			TextView lblD24 				=   (TextView) 	dialog.findViewById(R.id.lblD24);
			TextView lblD25 				=   (TextView) 	dialog.findViewById(R.id.lblD25);
			TextView lblD26 				=   (TextView) 	dialog.findViewById(R.id.lblD26);
			TextView lblD27 				=   (TextView) 	dialog.findViewById(R.id.lblD27);
			TextView lblD28 				=   (TextView) 	dialog.findViewById(R.id.lblD28);
			TextView lblD29 				=   (TextView) 	dialog.findViewById(R.id.lblD29);
			TextView lblD30 				=   (TextView) 	dialog.findViewById(R.id.lblD30);
			TextView lblD31 				=   (TextView) 	dialog.findViewById(R.id.lblD31);
			TextView lblD32 				=   (TextView) 	dialog.findViewById(R.id.lblD32);


			TextView txtD1 				    =   (TextView) 	dialog.findViewById(R.id.txtD1);
			TextView txtD2 				    =   (TextView) 	dialog.findViewById(R.id.txtD2);
			TextView txtD3 				    =   (TextView) 	dialog.findViewById(R.id.txtD3);
			TextView txtD4 				    =   (TextView) 	dialog.findViewById(R.id.txtD4);
			TextView txtD5 				    =   (TextView) 	dialog.findViewById(R.id.txtD5);
			TextView txtD6 				    =   (TextView) 	dialog.findViewById(R.id.txtD6);
			TextView txtD7 				    =   (TextView) 	dialog.findViewById(R.id.txtD7);
			TextView txtD8 				    =   (TextView) 	dialog.findViewById(R.id.txtD8);
			TextView txtD9 				    =   (TextView) 	dialog.findViewById(R.id.txtD9);
			TextView txtD10 				=   (TextView) 	dialog.findViewById(R.id.txtD10);
			TextView txtD11 				=   (TextView) 	dialog.findViewById(R.id.txtD11);
			TextView txtD12 				=   (TextView) 	dialog.findViewById(R.id.txtD12);
			TextView txtD13 				=   (TextView) 	dialog.findViewById(R.id.txtD13);
			TextView txtD14 				=   (TextView) 	dialog.findViewById(R.id.txtD14);
			TextView txtD15 				=   (TextView) 	dialog.findViewById(R.id.txtD15);
			TextView txtD16 				=   (TextView) 	dialog.findViewById(R.id.txtD16);
			TextView txtD17 				=   (TextView) 	dialog.findViewById(R.id.txtD17);
			TextView txtD18 				=   (TextView) 	dialog.findViewById(R.id.txtD18);
			TextView txtD19 				=   (TextView) 	dialog.findViewById(R.id.txtD19);
			TextView txtD20 				=   (TextView) 	dialog.findViewById(R.id.txtD20);
			TextView txtD21 				=   (TextView) 	dialog.findViewById(R.id.txtD21);
			TextView txtD22 				=   (TextView) 	dialog.findViewById(R.id.txtD22);
			TextView txtD23 				=   (TextView) 	dialog.findViewById(R.id.txtD23);
			TextView txtD24 				=   (TextView) 	dialog.findViewById(R.id.txtD24);
			TextView txtD25 				=   (TextView) 	dialog.findViewById(R.id.txtD25);
			TextView txtD26 				=   (TextView) 	dialog.findViewById(R.id.txtD26);
			TextView txtD27 				=   (TextView) 	dialog.findViewById(R.id.txtD27);
			TextView txtD28 				=   (TextView) 	dialog.findViewById(R.id.txtD28);
			TextView txtD29 				=   (TextView) 	dialog.findViewById(R.id.txtD29);
			TextView txtD30 				=   (TextView) 	dialog.findViewById(R.id.txtD30);
			TextView txtD31 				=   (TextView) 	dialog.findViewById(R.id.txtD31);
			TextView txtD32 				=   (TextView) 	dialog.findViewById(R.id.txtD32);



			// Hides the keyboard opened by the search box so it does not cover the popup.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(UltDelList.getWindowToken(), 0); 
			editsearch.clearFocus();

			// Reads ArrList directly at the tapped position.
			final SebiGetSet map = ArrList.get(position);
			// Marks the tapped row as selected in the adapter.
			custAdaSebiDet.setSelectedIndex(position);

			lbl1.setText(map.get_clientCode());
			lbl2.setText(map.get_mtfBal());
			lbl3.setText(map.get_mtfColl());
			lbl4.setText(map.get_shortAmt());
			lbldet1.setText(map.get_clientName());
			// The second detail line is left blank.
			lbldet2.setText("");

			// Values get a ": " prefix, so a field that fell back to an empty string shows as ": "
			// alone.
			lblD1.setText("Oth. Bal.");
			txtD1.setText(": "+map.getNOTHERBALANCE());

			lblD2.setText("Final Bal.");
			txtD2.setText(": "+map.getNFINALBALANCE());

			lblD3.setText("MTF Coll. Bal. Val.");
			txtD3.setText(": "+map.getNSEBIMTFCOLLATBVAL());

			lblD4.setText("MTF Demat Stk.");
			txtD4.setText(": "+map.getNSEBIMTFDEMATSTK());

			lblD5.setText("SEBI MTF Demat B.Val.");
			txtD5.setText(": "+map.getNSEBIMTFDEMATBVAL());

			lblD6.setText("Collateral");
			txtD6.setText(": "+map.getNCOLLATERAL());

			lblD7.setText("Collateral B. Val.");
			txtD7.setText(": "+map.getNCOLLATBVAL());

			lblD8.setText("Demat Stk.");
			txtD8.setText(": "+map.getNDEMATSTK());

			lblD9.setText("Demat B. Val.");
			txtD9.setText(": "+map.getNDEMATBVAL());

			lblD10.setText("POA Stk");
			txtD10.setText(": "+map.getNPOASTK());

			lblD11.setText("POA B. Val.");
			txtD11.setText(": "+map.getNPOABVAL());

			lblD12.setText("MTF POA Stk");
			txtD12.setText(": "+map.getNSEBIMTFPOASTK());

			lblD13.setText("MTF POA B. Val.");
			txtD13.setText(": "+map.getNSEBIMTFPOABVAL());

			lblD14.setText("Tot. MTF Stk.");
			txtD14.setText(": "+map.getNTOTALMTFSTK());

			lblD15.setText("Tot. Normal Stk");
			txtD15.setText(": "+map.getNTOTALNORMALSTK());

			lblD16.setText("Tot. B. Normal. Stk.");
			txtD16.setText(": "+map.getNTOTALBNORMALSTK());

			lblD17.setText("Total Stk.");
			txtD17.setText(": "+map.getNTOTALSTK());

			lblD18.setText("Total B. Stk.");
			txtD18.setText(": "+map.getNTOTALBSTK());

			lblD19.setText("Apper");
			txtD19.setText(": "+map.getNAPPPER());

			lblD20.setText("Short Exc.");
			txtD20.setText(": "+map.getNSHORTEXCESSPER());

			lblD21.setText("Short X. Amt.");
			txtD21.setText(": "+map.getNSHORTEXAMT());

			lblD22.setText("Funded Stock");
			txtD22.setText(": "+map.getNFUNDEDSTOCK());

			lblD23.setText("Funded Stock %");
			txtD23.setText(": "+map.getNFUNDEDSTOCKPER());

			lblD24.setText("Funded Stock at cost");
			txtD24.setText(": "+map.getNFUNDEDSTOCKATCOST());

			lblD25.setText("SEBI MTF Funded %");
			txtD25.setText(": "+map.getNSEBIMTFFUNDEDSTOCKPER());

			// Captions do not follow parse order; for example, Var Margin is parsed last but shown
			// as pair 26.
			lblD26.setText("Var Margin");
			txtD26.setText(": "+map.getNVARMARGIN());

			lblD27.setText("Reverse Collateral");
			txtD27.setText(": "+map.getNREVERSECOLLATERAL());

			lblD28.setText("Reverse Finance");
			txtD28.setText(": "+map.getNREVERSEFINANCE());

			lblD29.setText("Demat Stk Movement");
			txtD29.setText(": "+map.getNSHORTDEMATSTK());

			lblD30.setText("POA Stk Movement");
			txtD30.setText(": "+map.getNSHORTPOASTOCK());

			lblD31.setText("Short Fin Movement");
			txtD31.setText(": "+map.getNSHORTLEDBALANCE());

			// The last pair shows NTOTALMTFBSTK, which is parsed much earlier, next to
			// NTOTALMTFSTK.
			lblD32.setText("Tot. MTF Bal. stk.");
			txtD32.setText(": "+map.getNTOTALMTFBSTK());


			// Reached only after every label is filled; an exception before this point leaves no
			// popup.
			dialog.show();

		}catch(Exception e){
			e.getMessage();
		}

	}
}
