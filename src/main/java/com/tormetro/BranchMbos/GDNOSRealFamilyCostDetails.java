/*
 * A fragment that loads one client's derivative net outstanding rows from a SOAP web service,
 * lists them, totals their profit and loss, and can also request the same report as a PDF or Excel
 * download. A request starts from the submit button, or from a tab becoming visible after a long
 * press. ServiceCall builds 31 parameters from Constants.UIdata, Constants.LongPressData and other
 * Constants fields, and initiateSerViceCall runs the call on a new thread. fileHandler routes the
 * reply by its prefix: display replies go to jsonParsing, which fills GDNOS and sends message 1 to
 * handler to rebind the list on the UI thread, and export replies go to DownloadDoc. The window is
 * made untouchable while a request runs, and the result and error paths clear that flag. Shared
 * state includes checkService, pdfshare/excelShare, resp and several Constants statics read by
 * other tabs.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaGDNOSRealfamilyCost;
import com.tormetro.CustomAdapter.GDNOS;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Handles two kinds of click: onClick serves the submit and all-clients buttons, and onItemClick
 * opens the detail popup for a list row.
 */
public class GDNOSRealFamilyCostDetails extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	 /**
	  * Stays null until onCreateView creates it; jsonParsing reaches the UI through this handler
	  * by sending message 1.
	  */
	 public Handler handler = null;
	EditText edtclientDet;
	 TextView txtlbl1,txtlblprofLoss;
	 EditText editsearch;
	 ImageView ImgSubmit;
	
	/**
	 * Menu name passed to ClientService.ServiceGetClientList by the all-clients button, chosen in
	 * onCreateView from Constants.ToolbarName.
	 */
	String strClientMenuName;
	
	 /**
	  * Replaced after each successful parse. Until the first result arrives it is null, so the
	  * long-press, search and item-click handlers throw and their catch blocks swallow the error.
	  */
	 CustAdaGDNOSRealfamilyCost custAdaGDNOSRealfamilyCost;
	 
	List<ClientGetset> clientList;
			
	 TextView txtLongPressHint;
		 /**
		  * Header boxes: txtBox1 to txtBox4 come from the first parsed row, and txtBox5 to txtBox7
		  * come from the price, option type and expiry in Constants.LongPressData.
		  */
		 TextView txtBox1;
		 TextView txtBox2;
		 TextView txtBox3;
		 TextView txtBox4;
		 TextView txtBox5;
		 TextView txtBox6;
		 TextView txtBox7;
		 TextView lblBox1;
		 TextView lblBox2;
		 TextView lblBox3;
		 TextView lblBox4;
		 TextView lblBox5;
		 TextView lblBox6;
		 TextView lblBox7;

	/**
	 * Root view inflated in onCreateView and used for every findViewById.
	 */
	View x;
	LinearLayout ReportLayout;
	LinearLayout TotalLayout;
	 /**
	  * Base text of the lcMenuName request parameter; ServiceCall appends the product and a Zoom
	  * suffix to it.
	  */
	 String strMenuName;
	 /**
	  * Totals from the last parse, reset at the start of each jsonParsing.
	  */
	 Double ProftlossNet = 0.00;
	 /**
	  * Running sum of the non-zero NPROLOSS values added up by jsonParsing.
	  */
	 Double TotalPRofitLoss = 0.00;
	 /**
	  * Two-decimal format with US symbols, so the separator is always '.' whatever the device
	  * locale, e.g. 1234.5 gives "1234.50" and -0.456 gives "-0.46". The strings it produces can
	  * be parsed again with Double.parseDouble.
	  */
	 DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
	 /**
	  * Whole-number format with the default HALF_EVEN rounding, e.g. 1500.0 gives "1500", 12.6
	  * gives "13" and 12.5 gives "12".
	  */
	 DecimalFormat df2 = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));

	ImageView PdfSubit,ExcelSubmit;
	RotateLoading progressBar1;
	Button btnAllClients;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds "" before any request, "service" for a submit or reload and "refresh" for an export.
     */
    String checkService = "";
	public String MyPREFERENCES = "LoginPref";

	/**
	 * Reloads only when this tab becomes visible after a long press has set Constants.longPressed.
	 * The flag is cleared before the call, so later visibility changes do not trigger the load
	 * again.
	 */
	public void setUserVisibleHint(boolean isFragmentVisible) {

		super.setUserVisibleHint(isFragmentVisible);

		if (isFragmentVisible && Constants.longPressed) {
			Constants.longPressed = false;
			makeserviceCall();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup navigationView,
							 Bundle savedInstanceState) {
		 // attachToRoot is false because the fragment manager adds the returned view to the
		 // container itself.
		 x = inflater.inflate(R.layout.fragment_g_d_n_o_s_real_family_cost_details, navigationView, false);

		try {
			txtlbl1 = (TextView) x.findViewById(R.id.ScrCd);
			edtclientDet =  x.findViewById(R.id.txtselClientDet);
			ImgSubmit =  x.findViewById(R.id.imgSubmit);
			PdfSubit =  x.findViewById(R.id.pdf);
			ExcelSubmit =  x.findViewById(R.id.excel);
			ReportLayout =  x.findViewById(R.id.reportLayout);
			TotalLayout =  x.findViewById(R.id.totalview);
			GDNOSList =  x.findViewById(R.id.lstGCNOSList);
			progressBar1 =  x.findViewById(R.id.basic);
			txtlblprofLoss =  x.findViewById(R.id.txtlblprof);
		    editsearch = (EditText) x.findViewById(R.id.search);
			btnAllClients = (Button) x.findViewById(R.id.btnAllClients);
		    // Converts typed letters in the client code field to upper case as they are entered.
		    edtclientDet.setFilters(new InputFilter[]
		    {new InputFilter.AllCaps()});

		    txtLongPressHint = (TextView) x.findViewById(R.id.txtLongPressHint);

			txtBox1=(TextView)x.findViewById(R.id.txtBox1);
			txtBox2=(TextView)x.findViewById(R.id.txtBox2);
			txtBox3=(TextView)x.findViewById(R.id.txtBox3);
			txtBox4=(TextView)x.findViewById(R.id.txtBox4);
			txtBox5=(TextView)x.findViewById(R.id.txtBox5);
			txtBox6=(TextView)x.findViewById(R.id.txtBox6);
			txtBox7=(TextView)x.findViewById(R.id.txtBox7);

			lblBox1=(TextView)x.findViewById(R.id.lblBox1);
			lblBox2=(TextView)x.findViewById(R.id.lblBox2);
			lblBox3=(TextView)x.findViewById(R.id.lblbox3);
			lblBox4=(TextView)x.findViewById(R.id.lblbox4);

			// Chooses the header label, the request menu name and the client-list menu name.
			// "Scrip" is tested first, so a toolbar name containing both "Scrip" and "Family"
			// takes the first branch; any other name uses fixed menu names.
			if (Constants.ToolbarName.contains("Scrip")) {
				txtlbl1.setText("Txn Date");
				strMenuName = Constants.ToolbarName;
				strClientMenuName="Scrip Global Derivative Trade";
			} else if (Constants.ToolbarName.contains("Family")) {
				txtlbl1.setText("Client Code");
				strMenuName = Constants.ToolbarName;
				strClientMenuName = "RealFamilyclient";
			}else {
				txtlbl1.setText("Txn Date");
				strMenuName = "LD Global Derivative Net OS";
				strClientMenuName = "Global Derivative Trade";
			}

		ImgSubmit.setOnClickListener(this);
		GDNOSList.setOnItemClickListener(this);
		btnAllClients.setOnClickListener(this);

		// Empties the shared Constants.clientList each time this view is created.
		Constants.clientList.clear();

			edtclientDet.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {


				}
			});

		// The PDF export is offered only when rows are loaded. checkService becomes "refresh"
		// before the dialog appears, so it stays "refresh" even if NO is chosen, and ServiceCall
		// will then leave the current report visible.
		PdfSubit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (!GDNOS.isEmpty()) {
								checkService = "refresh";
								AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
								dialog.setTitle("Alert");
								dialog.setCancelable(false);
								dialog.setIcon(R.drawable.pdfimg);
								dialog.setMessage("Do you want to Download and Share Pdf ?");
								dialog.setButton("NO",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {

											}
										});
								// YES sets pdfshare and clears excelShare. ServiceCall then sends
								// a "Zoom~PDF" menu name, and fileHandler hands the reply to
								// DownloadDoc instead of parsing it.
								dialog.setButton2("YES",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												pdfshare = true;
												excelShare = false;
												progressBar1.start();
												ServiceCall();
											}
										});
								dialog.show();
							}
						}
					});

	// When Excel is disabled the button is only hidden; its listener is still registered below.
	if(!Constants.IsExcelEnabled){
		ExcelSubmit.setVisibility(View.GONE);
	}

		// Works like the PDF button, except that excelShare is set and the menu name ends in
		// "Zoom~XLS".
		ExcelSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!GDNOS.isEmpty()) {
					checkService = "refresh";
					AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
					dialog.setTitle("Alert");
					dialog.setIcon(R.drawable.excel);
					dialog.setCancelable(false);
					dialog.setMessage("Do you want to Download and Share Excel ?");
					dialog.setButton("NO",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {

								}
							});
					dialog.setButton2("YES",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									pdfshare = false;
									excelShare = true;
									progressBar1.start();
									ServiceCall();
								}
							});
					dialog.show();
				}
			}
		});

		 // Publishes the pressed row for the next tab: the family client code and scrip code go
		 // into the filter fields, and price, option type and expiry go into LongPressData as one
		 // '|'-joined string, e.g. "150.00|CO|" when the expiry is empty.
		 GDNOSList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			 public boolean onItemLongClick(AdapterView<?> parent, View view,
											int position, long id) {
				 try {


					 // Highlights the pressed row. If no adapter exists yet this throws, and the
					 // catch below skips the rest, so no tab change happens.
					 custAdaGDNOSRealfamilyCost.setSelectedIndex(position);


					 Constants.strClientFilter2 = GDNOS.get(position).get_FamilyClientCode().trim();
					 Constants.strScripFilter2 = GDNOS.get(position).getscrpCode().trim();
					 Constants.LongPressData = GDNOS.get(position).getPrice().trim()+"|"+
							 GDNOS.get(position).getOt().trim()+"|"+GDNOS.get(position).get_expiryDate().trim();

					 // Clearing lastSelClient makes makeserviceCall on the next tab treat any
					 // non-blank client code as new, so it reloads even when the code is
					 // unchanged.
					 Constants.lastSelClient ="";

					 Constants.longPressed = true;

					 // Move to the next tab, which loads the details for the long-pressed row
					 int currentTabSelectedPostion = GDNOSUtilTab.tabLayout.getSelectedTabPosition();
					 // On the last tab getTabAt returns null, and the resulting exception is
					 // swallowed; longPressed has already been set to true by then.
					 GDNOSUtilTab.tabLayout.getTabAt(currentTabSelectedPostion + 1).select();

				 } catch (Exception e) {
					e.getMessage();
				 }
				 // Returning true consumes the long press, so onItemClick does not also fire for
				 // it.
				 return true;
			 }
		 });

		// Search text is passed to the adapter to filter the list

		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {


					// The query is lowercased with the device locale before it is handed to the
					// adapter's filter.
					String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
					custAdaGDNOSRealfamilyCost.filter(text);
				} catch(Exception e){
					e.getMessage();

				}
			}
		});
		// The no-argument Handler binds to the looper of the thread that runs onCreateView, which
		// is the main thread. jsonParsing runs on the worker thread and sends message 1 here, so
		// all list and label updates happen on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 1 is sent only by jsonParsing, after a non-empty "GT" array has been
				// parsed into GDNOS.
				if (msg.what == 1) {
					try {

						ReportLayout.setVisibility(View.VISIBLE);
						TotalLayout.setVisibility(View.VISIBLE);
						progressBar1.stop();
						// Undoes the FLAG_NOT_TOUCHABLE that ServiceCall set before the request.
						getActivity().getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						// A new adapter is needed because jsonParsing replaced the list object the
						// old adapter held.
						custAdaGDNOSRealfamilyCost = new CustAdaGDNOSRealfamilyCost(getActivity(), GDNOS);
						GDNOSList.setAdapter(custAdaGDNOSRealfamilyCost);
						// The toast appears only when checkService is "refresh" at the time the
						// parse result arrives.
						if(checkService.equals("refresh")){

							Toast.makeText(getActivity(),"Data Refreshed",Toast.LENGTH_SHORT).show();
						
						}
			
						// This total from TotalPRofitLoss is shown first, then replaced further
						// down by the sum of the overall profit/loss column; it remains only if a
						// step in between throws.
						String ProfLoss = df.format(TotalPRofitLoss);
						txtlblprofLoss.setText(ProfLoss);
						// GDNOS.get(0) is safe here because this message is sent only after at
						// least one row was added.
						txtBox1.setText(": "+GDNOS.get(0).get_clientCode());
						txtBox2.setText(": "+GDNOS.get(0).getscrpCode());
						txtBox3.setText(": "+GDNOS.get(0).get_clientName());
						txtBox4.setText(": "+GDNOS.get(0).getCShortScript());


						// The -1 limit keeps trailing empty fields, e.g. "150.00|CO|" splits into
						// "150.00", "CO" and "". With fewer than three fields the indexing throws,
						// and the catch skips the colours and the final total.
						String str = Constants.LongPressData;
						String[] value = str.split("\\|", -1);
						String strpri=value[0];
						String strOT=value[1];
						String strexpriDt=value[2];
						txtBox5.setText(": "+strpri);
						txtBox6.setText(": "+strOT);
						txtBox7.setText(": "+strexpriDt);

						GDNOS getSetGd = GDNOS.get(0);

						// Colours by option type: "CO" is tested first and shows yellow, "PO"
						// green, and anything else white.
						if(strOT.contains("CO")){
							txtBox5.setTextColor(Color.parseColor("#FFFF00"));
							txtBox6.setTextColor(Color.parseColor("#FFFF00"));
						}else if(strOT.contains("PO")){
							txtBox5.setTextColor(Color.parseColor("#00FF00"));
							txtBox6.setTextColor(Color.parseColor("#00FF00"));
						}else{
							txtBox5.setTextColor(Color.parseColor("#FFFFFF"));
							txtBox6.setTextColor(Color.parseColor("#FFFFFF"));
						}

						// Sums the overall profit/loss strings that jsonParsing formatted with df,
						// so Double.parseDouble accepts them, e.g. "12.50" and "-2.25" give 10.25,
						// shown as "10.25".
						Double sumProfLoss = 0.00;

						for (int k=0; k<GDNOS.size(); k++) {
							sumProfLoss = sumProfLoss + Double.parseDouble(GDNOS.get(k).get_OverAllpLss());
						}

						txtlblprofLoss.setText(df.format(sumProfLoss));
					} catch (Exception e) {
						e.getMessage();

					}

				}
			}


		};
		}catch (Exception e) {
			e.getMessage();
		}



		return x;
	}
	/**
	 * Loads the client chosen on another tab. The request is skipped when the code is blank, or
	 * when it equals lastSelClient, which means that client is already loaded. The long-press
	 * boxes are blanked before the new request.
	 */
	private void makeserviceCall(){
		edtclientDet.setText(Constants.selClientCode);
		String strClntVal = edtclientDet.getText().toString();
		// Example: lastSelClient "" after a long press and selClientCode "ABC01" passes the test;
		// a second call with "ABC01" is skipped because lastSelClient now matches.
		if (!strClntVal.trim().equals("") && !Constants.lastSelClient.trim().equals(strClntVal)) {
			Constants.selClientCode = strClntVal;
			Constants.lastSelClient =strClntVal;
			checkService = "service";
			progressBar1.start();
			pdfshare = false;
			excelShare = false;

			txtBox5.setText(": ");
			txtBox6.setText(": ");
			txtBox7.setText(": ");

			ServiceCall();
			txtLongPressHint.setVisibility(View.GONE);
		}

	}

	/**
	 * Branches on the clicked view's id; any other id does nothing.
	 */
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.btnAllClients) {
					try {
						// If the field still shows the last loaded client, the client list is
						// requested with an empty first argument; otherwise the typed text is
						// passed as that argument.
						if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
							new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "","");
						} else {
							new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "","");
						}
					}catch (Exception e){
						e.getMessage();
					}
		} else if (id == R.id.imgSubmit) {
						try {
							// The spinner starts before validation; if no code is chosen, the
							// alert's OK button stops it again.
							progressBar1.start();
						checkService = "service";
						pdfshare = false;
						excelShare = false;
						// An empty field and the placeholder text "Please Select A/c Code" both
						// count as no selection.
						Constants.selClientCode=edtclientDet.getText().toString().trim();

						if (!Constants.selClientCode.equals("")&& !Constants.selClientCode.equals("Please Select A/c Code")) {
							ServiceCall();
						}
						else {
							AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
							dialog.setCancelable(false);
							dialog.setTitle("Alert");
							dialog.setMessage("Please Select A/c Code");
							dialog.setIcon(R.drawable.spam);
							dialog.setButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									 progressBar1.stop();
								}
							});
							dialog.show();

						}

							}catch (Exception e){
							e.getMessage();
							progressBar1.stop();
							}
		}
	}



	/**
	 * Builds the request from the current filters and the long-press data, then hands it to
	 * initiateSerViceCall. Any exception while building stops the spinner and restores touch, and
	 * no request is sent.
	 */
	private void ServiceCall() {
		try {
			// resp is cleared so that posted dialogs read only this request's reply.
			// checkbackpressed is set to "start" so the worker passes the reply to fileHandler;
			// only the value "stop" makes it drop the reply.
			resp = "";
			checkbackpressed = "start";
			editsearch.setText("");
			editsearch.clearFocus();
			try {

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
				// getCurrentFocus can return null; the inner catch swallows that exception so the
				// request still goes ahead.
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.getMessage();
			}

			// Blocks all touches on the activity window until a result or error path clears the
			// flag.
			getActivity().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			// A fresh load hides the old report; a "refresh" keeps it on screen while the request
			// runs.
			if(!checkService.equals("refresh")){
				ReportLayout.setVisibility(View.INVISIBLE);
				TotalLayout.setVisibility(View.INVISIBLE);
			}
        	String menuName;

			// Report filters are stored in Constants.UIdata, separated by '|'
			String str = Constants.UIdata;
			// Indexes 0 to 12 are read, so UIdata needs at least 13 '|'-separated fields; fewer
			// makes the outer catch stop the request. The -1 limit keeps trailing empty fields as
			// "".
			String[] RES = str.split("\\|", -1);

			String cmbEntireExch = RES[0];
			String cmbExch = RES[1];
			String cmbEntireBookType = RES[2];
			String cmbBookType = RES[3];

			String cmbFrmSett = RES[4];
			String cmbEndSett = RES[5];
			String txtStartDt = RES[6];
			String txtEndDt = RES[7];
			String cmbCharges = RES[8];
			String cmbProduct = RES[9];
			String cmbProductId = RES[10];

			String strPirtSortOrd = RES[11];
			String strSortAscdesc = RES[12];

			String str2 = Constants.LongPressData;
			// Needs at least three fields: price, option type and expiry. Only price and option
			// type are sent below.
			String[] value = str2.split("\\|", -1);
			String strpri=value[0];
			String strOT=value[1];
			String strexpriDt=value[2];

			String checkIncludecharge="";

			// A product text containing "Include" selects the method type "Details Include
			// Charges"; any other product text selects "Details".
			if(cmbProduct.trim().contains("Include")){
				checkIncludecharge="Details Include Charges";
			}else{
				checkIncludecharge="Details";
			}

			// Holds 31 parameters, slots 0 to 30, and each slot is named and filled below. Adding
			// a parameter needs another element here, or the new index throws.
			PropertyInfo infoArray[] = new PropertyInfo[]{new PropertyInfo(),new PropertyInfo(),
					new PropertyInfo(),new PropertyInfo(),
					new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()
					,new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()
					,new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()
					,new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()
					,new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()
					,new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()

			};
			infoArray[0].setName("lcDataString");
			infoArray[0].setValue(Constants.LD_ConStr);
			infoArray[1].setName("lcUserName");
			infoArray[1].setValue(Constants.LD_UID);
			infoArray[2].setName("lcPassword");
			infoArray[2].setValue(Constants.LD_PWD);
			infoArray[3].setName("lcFirmNumber");
			infoArray[3].setValue(Constants.ConLDFirmNum);
			infoArray[4].setName("lcFinancialYear");
			infoArray[4].setValue(Constants.ConLDFinYrs);
			infoArray[5].setName("lcBranchId");
			infoArray[5].setValue(Constants.ConBranchId.trim());
			infoArray[6].setName("lcLoginDate");
			infoArray[6].setValue(Constants.ConTodayDate);
			infoArray[7].setName("lcClientCode");
			infoArray[7].setValue(Constants.selClientCode);
			infoArray[8].setName("lnEntireExch");
			infoArray[8].setValue(cmbEntireExch);
			infoArray[9].setName("lcExchangecode");
			infoArray[9].setValue(cmbExch);
			infoArray[10].setName("lnEntireBookType");
			infoArray[10].setValue(cmbEntireBookType);
			infoArray[11].setName("lcBookTypeCode");
			infoArray[11].setValue(cmbBookType);
			infoArray[12].setName("lnStartSettlement");
			infoArray[12].setValue(cmbFrmSett);
			infoArray[13].setName("lnEndSettlement");
			infoArray[13].setValue(cmbEndSett);
			infoArray[14].setName("lcStartDate");
			infoArray[14].setValue(txtStartDt);
			infoArray[15].setName("lcEndDate");
			infoArray[15].setValue(txtEndDt);
			infoArray[16].setName("lcMainString");
			// Fixed values: an empty main string and having-filter, and 0 for the ignore-firm,
			// market-history and pending-trade flags.
			infoArray[16].setValue("");
			infoArray[17].setName("lnIgnoreFirmnumber");
			infoArray[17].setValue(0);
			infoArray[18].setName("lcHavingfilter");
			infoArray[18].setValue("");
			infoArray[19].setName("lnMarketHistory");
			infoArray[19].setValue(0);
			infoArray[20].setName("lcMarketDate");
			infoArray[20].setValue(Constants.ConTodayDate);
			infoArray[21].setName("lcProductFilter");
			infoArray[21].setValue(cmbProductId);
			infoArray[22].setName("lnShowPendingTrades");
			infoArray[22].setValue(0);
			infoArray[23].setName("lcMethodType");
			infoArray[23].setValue(checkIncludecharge);

			infoArray[24].setName("lcChargeSelection");
			infoArray[24].setValue(cmbCharges);

			infoArray[25].setName("lcMenuName");
			// The suffix tells the service which output is wanted, e.g. strMenuName "LD Global
			// Derivative Net OS" with product "P" gives "LD Global Derivative Net OS P Zoom~PDF".
			// Only a plain display load clears the total label.
			if (pdfshare) {
				 menuName = strMenuName+" "+cmbProduct+" Zoom~PDF";
				infoArray[25].setValue(menuName);
			}else if(excelShare){
				menuName = strMenuName+" "+cmbProduct+" Zoom~XLS";
				infoArray[25].setValue(menuName);
			} else {
				menuName = strMenuName+" "+cmbProduct+ " Zoom";
				infoArray[25].setValue(menuName);
				txtlblprofLoss.setText("");
			}
			infoArray[26].setName("lcScripFilter");

			// Sends Constants.selScripCode as the scrip filter; strScripFilter2, set by the long
			// press in this class, is not read here.
			infoArray[26].setValue(Constants.selScripCode);

			infoArray[27].setName("tcSortorder");
			infoArray[27].setValue(strPirtSortOrd);

			infoArray[28].setName("tnAscdesc");
			infoArray[28].setValue(strSortAscdesc);


			// An empty price is sent as "0". Otherwise commas become dots and the value is rounded
			// to a whole number by df2, e.g. "150,50" gives 150.5 and then "150" under HALF_EVEN
			// rounding.
			String str2price="";
			if(strpri.isEmpty()){
				str2price="0";
				}else{
				str2price = df2.format(Double.parseDouble(strpri.replace(',', '.')));
			}
			infoArray[29].setName("lnStrikePrice");
			infoArray[29].setValue(str2price);

			infoArray[30].setName("lcOptiontype");
			infoArray[30].setValue(strOT);

			editsearch.setText("");
			editsearch.clearFocus();
			String methodName = "GlobalNetOutstandingPosition";
			// Returns at once; the request itself runs on the thread started there.
			initiateSerViceCall(methodName, infoArray);


		} catch (Exception e) {
			e.getMessage();
			progressBar1.stop();
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}

	}

	/**
	 * JSON keys read from each element of the "GT" array in the reply.
	 */
	final String NODE_SRIPCODE = "CSCRIPCODE";
	final String NODE_PRICE = "NSTRIKEPRICE";
	final String NODE_OT = "COPTIONTYPE";
	final String NODE_OUTQTY = "NOSSTOCK";
	final String NODE_OUTAVG = "NOSSTOCKAVG";
	final String NODE_OUTVAL = "NOSSTOCKVALUE";
	final String NODE_PLSS = "NPROLOSS";
	final String NODE_OVERALLPLSS = "NOVERALLPRLO";
	final String NODE_REALPLSS = "NUNREALPRLO";
	final String NODE_HIPRICE = "NHIGHPRICE";
	final String NODE_LWPRICE = "NLOWPRICE";
	final String NODE_PURQTY = "NPURCHQTY";
	final String NODE_PURAVG = "NPURCHAVG";
	final String NODE_PURVAL = "NPURCHVALUE";
	final String NODE_52WL = "N52WEEKLOW";
	final String NODE_SALEQTY = "NSALESQTY";
	final String NODE_SALEAVG = "NSALESAVG";
	final String NODE_SALEVAL = "NSALESVALUE";
	final String NODE_MKTVAL = "NMARKVALUE";
	final String NODE_MKTRATE = "NMARKET";
	final String NODE_52WH = "N52WEEKHIGH";
	final String NODE_DETAIL = "CSCRIPNAME";
	final String NODE_TODAYPROLOSS = "NTODAYPROLOSS";
	final String NODE_NOOFTRADES = "NNOOFTRADES";
	final String NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY";
	final String NODE_LASTUPDATEDATE = "DLASTUPDATEDATE";
	final String NODE_CLIENTCODE = "CCLIENTCODE";
	final String NODE_CLIENTNAME = "FIBSACCT";
	final String NODE_FAMILYCLIENTCODE = "CORIGINALCLIENTCODE";
	final String NODE_FAMILYCLIENTNAME = "CORIGINALCLIENTNAME";
	final String NODE_TRANDATE = "DTRANSACTIONDATE";
	final String NODE_EXPIRYDATE = "DEXPIRYDATE";




	/**
	 * Rows shown in the list. jsonParsing replaces this list object on the worker thread, and the
	 * UI thread reads it after handler message 1.
	 */
	List<GDNOS> GDNOS = new ArrayList<GDNOS>();
	/**
	 * Raw reply of the latest request, read by the dialogs that fileHandler posts.
	 */
	String resp = "";

	String StrMethodName="";
	/**
	 * Choose the reply handling: both false parses and displays, and pdfshare or excelShare hands
	 * the reply to DownloadDoc.
	 */
	boolean pdfshare=false;
	boolean excelShare=false;

	/**
	 * Runs one request on a new thread. It checks connectivity, calls AndroidUtils.callWebService
	 * and passes the reply string to fileHandler. Each failure branch posts a runnable to the main
	 * looper to stop the spinner and clear the touch block.
	 */
	private void initiateSerViceCall(final String methodName, final PropertyInfo[] info) {

		Thread t = new Thread() {

			public void run() {
				try {

					if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {

						try {
							String resok = AndroidUtils.callWebService(methodName, info);
							Message msg = new Message();
							msg.obj = resok;
							// The reply is dropped when checkbackpressed is "stop", and the
							// spinner and touch block are then left as they are.
							if(!checkbackpressed.equals("stop")){
							fileHandler(resok);}
						} catch (Exception e) {
							e.getMessage();
							// A failing web call shows no alert; it only stops the spinner and
							// restores touch on the main thread.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							});
						}
					} else {
						try {
							// With no internet the alert is posted 10 ms later, and the window
							// stays untouchable until OK is pressed.
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
									dialog.setTitle("Alert");
									dialog.setCancelable(false);
									dialog.setMessage("Internet Not Connected");
									dialog.setButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,	int which) {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									});
									dialog.show();
								}
							}, 10);

						}catch (Exception e){
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							}, 10);

						}
					}
				} catch (Exception e) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							progressBar1.stop();
							getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					});
				}
			}

			// Runs on the worker thread and sorts the reply: connection-type failures, an empty
			// reply or HTTP 500 give a generic alert after 1 s; a "99~" reply succeeds; a "01~"
			// reply shows the server's message; anything else is shown as is.
			private void fileHandler(String res) {
				try {
					resp = res;
				if (res.equals("java.net.SocketTimeoutException")|| res.trim().contains("No address associated with hostname") ||
                        res.trim().equals("") || (res.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || res.trim().equals("") ||
                                res.trim().equals("java.net.SocketTimeoutException") || res
								.trim().contains("No address associated with hostname"))) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
								dialog.setTitle("Alert");
								dialog.setCancelable(false);
								dialog.setMessage("Server cannot be connected\nPlease Try Later");
								dialog.setButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {

												progressBar1.stop();
												getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

											}
										});
								dialog.show();
							}catch (Exception e){
								new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
									@Override
									public void run() {

										progressBar1.stop();
										getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

									}
								}, 10);

							}
						}
					}, 1000);
				}else if(resp.trim().startsWith("99~")){

					// Splits a success reply into prefix, document reference and JSON, e.g.
					// "99~ref~{...}" gives "99", "ref" and "{...}". Index 1 is read even for
					// display, so a reply without a second '~' goes to the catch below.
					String[] Ressplit = resp.split("\\~", -1);
					String b = Ressplit[1];
					// Display replies are parsed here on the worker thread; both export types pass
					// the document reference to DownloadDoc.DownPdf on the main thread.
					if(!pdfshare && !excelShare) {
						jsonParsing(Ressplit[2]);
					}
					else {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								progressBar1.stop();
								getActivity().getWindow().clearFlags(
										WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								new DownloadDoc(getActivity()).DownPdf(b);
							}});

					}}
				else if(resp.startsWith("01~")){
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
							dialog.setCancelable(false);
							dialog.setTitle("Alert");
							dialog.setMessage(resp.trim().substring(3));
							dialog.setIcon(R.drawable.spam);
							dialog.setButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int which) {
									progressBar1.stop();
									getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

								}
							});
							dialog.show();
						}
					}, 50);

				}
				else {
					// Any other reply is shown verbatim after trimming, and the spinner and touch
					// block wait for the user to press OK.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
							dialog.setCancelable(false);
							dialog.setTitle("Alert");
							dialog.setMessage(resp.trim());
							dialog.setIcon(R.drawable.spam);
							dialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int which) {


											progressBar1.stop();
											getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

										}

									});
							dialog.show();
						}
					}, 50);

				}
					}catch (Exception e){
						// Any exception while sorting the reply stops the spinner and restores
						// touch after 10 ms, with no alert.
						e.getMessage();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {

							progressBar1.stop();
							getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

						}
					}, 10);

				}

			}



		};
				t.start();
	}

	/**
	 * Read by the worker before fileHandler; ServiceCall sets it to "start" and only "stop"
	 * suppresses the reply.
	 */
	String checkbackpressed="";

	/**
	 * Expects a JSON object with a "GT" array and turns each element into a GDNOS row. Missing
	 * fields and JSON nulls become defaults, and numeric fields are formatted with df. The method
	 * ends by sending handler message 1, by a "No Record Found" alert for an empty array, or by
	 * hiding the report when parsing throws.
	 */
	private void jsonParsing(String str1) {
		try {
			// Both totals restart at zero so that a reload does not add to the previous result.
			TotalPRofitLoss = 0.00;
			ProftlossNet = 0.00;
			JSONObject obj = new JSONObject(str1);
			JSONArray m_jArry = obj.getJSONArray("GT");
			// A new list object is assigned, so the current adapter keeps showing the old rows
			// until handler builds a new adapter.
			GDNOS = new ArrayList<GDNOS>();

			if (m_jArry.length() != 0) {

				for (int i = 0; i < m_jArry.length(); i++) {
					GDNOS u = new GDNOS();
					JSONObject jo_inside = m_jArry.getJSONObject(i);

					// CSCRIPCODE is required: getString throws when it is missing, which abandons
					// the whole parse and hides the report.
					u.setscrpCode(jo_inside.getString(NODE_SRIPCODE));

					Constants.scripName = NODE_DETAIL;
					// JSONObject.getString returns the text "null" for a JSON null, which is why
					// each optional field is compared with "null" as well as checked with has.
					if (jo_inside.has(NODE_DETAIL) && !jo_inside.getString(NODE_DETAIL).trim().equals("null")) {
						u.setCShortScript(jo_inside.getString(NODE_DETAIL));
					} else {
						u.setCShortScript("");
					}

					// Only a trimmed option type of exactly "CO" or "PO" keeps the strike price,
					// formatted by df, e.g. "150" gives "150.00"; any other type, or none, stores
					// price "0.00" and type "". For CO or PO a missing NSTRIKEPRICE throws.
					if (jo_inside.has(NODE_OT)) {
						if (jo_inside.getString(NODE_OT).trim().equals("CO")) {
							Double salesAvg = Double.parseDouble(jo_inside.getString(NODE_PRICE));
							String newSaleAvg = df.format(salesAvg);
							u.setPrice(newSaleAvg);
							u.setOt(jo_inside.getString(NODE_OT));
						} else if(jo_inside.getString(NODE_OT).trim().equals("PO")){
							Double salesAvg = Double.parseDouble(jo_inside.getString(NODE_PRICE));
							String newSaleAvg = df.format(salesAvg);
							u.setPrice(newSaleAvg);
							u.setOt(jo_inside.getString(NODE_OT));
						} else {
							u.setPrice("0.00");
							u.setOt("");
						}
					} else {
						u.setPrice("0.00");
						u.setOt("");
					}
					// Quantities are stored as the raw server text and are not formatted.
					if (jo_inside.has(NODE_OUTQTY) && !jo_inside.getString(NODE_OUTQTY).trim().equals("null")) {
						u.set_outQty(jo_inside.getString(NODE_OUTQTY));
					}else {
						u.set_outQty("0.00");
					}

					// Zero and non-zero averages are both formatted with df, so 0 is stored as
					// "0.00".
					if (jo_inside.has(NODE_OUTAVG) && !jo_inside.getString(NODE_OUTAVG).trim().equals("null")) {
						if (Double.parseDouble(jo_inside.getString(NODE_OUTAVG)) != 0) {
							Double salesAvg = Double.parseDouble(jo_inside.getString(NODE_OUTAVG));
							String newSaleAvg = df.format(salesAvg);
							u.set_outAvg(newSaleAvg);
						} else {
							Double salesAvg = Double.parseDouble(jo_inside.getString(NODE_OUTAVG));
							String newSaleAvg = df.format(salesAvg);
							u.set_outAvg(newSaleAvg);
						}
					}
					else {
						u.set_outAvg("0.00");
					}

					// Each non-zero NPROLOSS is added to TotalPRofitLoss; zero or missing values
					// add nothing and are stored as "0.00". For example, rows of 100.5 and -40.25
					// give a total of 60.25.
					if (jo_inside.has(NODE_PLSS) && !jo_inside.getString(NODE_PLSS).trim().equals("null")) {
						if (Double.parseDouble(jo_inside.getString(NODE_PLSS)) < 0) {
							Double profLoss = Double.parseDouble(jo_inside.getString(NODE_PLSS));
							ProftlossNet = Double.parseDouble(jo_inside.getString(NODE_PLSS));
							TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
							String newProfitLoss = df.format(profLoss);
							u.setProLoss(newProfitLoss);
						} else if(Double.parseDouble(jo_inside.getString(NODE_PLSS)) > 0) {
							Double profLoss = Double.parseDouble(jo_inside.getString(NODE_PLSS));
							ProftlossNet = Double.parseDouble(jo_inside.getString(NODE_PLSS));
							TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
							String newProfitLoss = df.format(profLoss);
							u.setProLoss(newProfitLoss);
						} else {
							TotalPRofitLoss = TotalPRofitLoss + 0.00;
							u.setProLoss("0.00");
						}
					} else {
						TotalPRofitLoss = TotalPRofitLoss + 0.00;
						u.setProLoss("0.00");
					}
					// Formatted overall profit/loss; handler sums this column for the total label,
					// and the popup colours it.
					if (jo_inside.has(NODE_OVERALLPLSS) && !jo_inside.getString(NODE_OVERALLPLSS).trim().equals("null")) {
						String newProfitLoss = df.format(Double.parseDouble(jo_inside.getString(NODE_OVERALLPLSS)));
						u.set_OverAllpLss(newProfitLoss);
					} else {
						u.set_OverAllpLss("0.00");
					}
					if (jo_inside.has(NODE_REALPLSS) && !jo_inside.getString(NODE_REALPLSS).trim().equals("null")) {
						String newProfitLoss = df.format(Double.parseDouble(jo_inside.getString(NODE_REALPLSS)));
						u.set_RealpLss(newProfitLoss);
					} else {
						u.set_RealpLss("0.00");
					}

					if (jo_inside.has(NODE_PURQTY) && !jo_inside.getString(NODE_PURQTY).trim().equals("null")) {
						u.setPurQty(jo_inside.getString(NODE_PURQTY));
					} else {
						u.setPurQty("0.00");
					}

					if (jo_inside.has(NODE_HIPRICE) && !jo_inside.getString(NODE_HIPRICE).trim().equals("null")) {
						u.setHiPrice(jo_inside.getString(NODE_HIPRICE));
					} else {
						u.setHiPrice("0.00");
					}

					if (jo_inside.has(NODE_LWPRICE) && !jo_inside.getString(NODE_LWPRICE).trim().equals("null")) {
						u.setLwPrice(jo_inside.getString(NODE_LWPRICE));
					} else {
						u.setLwPrice("0.00");
					}

					// Zero averages and zero values below are stored as "0.00" without parsing
					// them again.
					if (jo_inside.has(NODE_PURAVG) && !jo_inside.getString(NODE_PURAVG).trim().equals("null")) {
						if (Double.parseDouble(jo_inside.getString(NODE_PURAVG)) != 0) {
							u.setPurAvg(
									df.format(Double.parseDouble(jo_inside.getString(NODE_PURAVG))));
						} else {
							u.setPurAvg("0.00");
						}
					} else {
						u.setPurAvg("0.00");
					}

					if (jo_inside.has(NODE_PURVAL) && !jo_inside.getString(NODE_PURVAL).trim().equals("null")) {
						Double purVal = Double.parseDouble(jo_inside.getString(NODE_PURVAL));
						String newPurval = df.format(purVal);
						u.setPurVal(newPurval);
					} else {
						u.setPurVal("0.00");
					}
					if (jo_inside.has(NODE_SALEQTY) && !jo_inside.getString(NODE_SALEQTY).trim().equals("null")) {
						u.setSaleQty(jo_inside.getString(NODE_SALEQTY));
					} else {
						u.setSaleQty("0.00");
					}
					if (jo_inside.has(NODE_SALEAVG) && !jo_inside.getString(NODE_SALEAVG).trim().equals("null")) {
						if (Double.parseDouble(jo_inside.getString(NODE_SALEAVG)) != 0) {
							u.setSaleAvg(
									df.format(Double.parseDouble(jo_inside.getString(NODE_SALEAVG))));
						} else {
							u.setSaleAvg("0.00");
						}
					} else {
						u.setSaleAvg("0.00");
					}

					if (jo_inside.has(NODE_SALEVAL) && !jo_inside.getString(NODE_SALEVAL).trim().equals("null")) {
						Double saleVal = Double.parseDouble(jo_inside.getString(NODE_SALEVAL));
						String newSaleval = df.format(saleVal);
						u.setSaleVal(newSaleval);
					} else {
						u.setSaleVal("0.00");
					}
					if (jo_inside.has(NODE_OUTVAL) && !jo_inside.getString(NODE_OUTVAL).trim().equals("null")) {
						if (Double.parseDouble(jo_inside.getString(NODE_OUTVAL)) != 0) {
							Double outVal = Double.parseDouble(jo_inside.getString(NODE_OUTVAL));
							String newOutVal = df.format(outVal);
							u.set_outVal(newOutVal);
						} else {
							u.set_outVal("0.00");
						}
					} else {
						u.set_outVal("0.00");
					}

					// Market value, the 52-week range and the market rate are stored raw; the
					// popup formats them with df when shown.
					if (jo_inside.has(NODE_MKTVAL) && !jo_inside.getString(NODE_MKTVAL).trim().equals("null")) {
						u.setMktVal(jo_inside.getString(NODE_MKTVAL));
					} else {
						u.setMktVal("0.00");
					}

					if (jo_inside.has(NODE_52WL) && !jo_inside.getString(NODE_52WL).trim().equals("null")) {
						u.set52WL(jo_inside.getString(NODE_52WL));
					} else {
						u.set52WL("0.00");
					}

					if (jo_inside.has(NODE_52WH) && !jo_inside.getString(NODE_52WH).trim().equals("null")) {
						u.set52WH(jo_inside.getString(NODE_52WH));
					} else {
						u.set52WH("0.00");
					}
					if (jo_inside.has(NODE_MKTRATE) && !jo_inside.getString(NODE_MKTRATE).trim().equals("null")) {
						u.set_mktRate(jo_inside.getString(NODE_MKTRATE));
					} else {
						u.set_mktRate("0.00");
					}
					if (jo_inside.has(NODE_EXPIRYDATE) && !jo_inside.getString(NODE_EXPIRYDATE).trim().equals("null")) {
						// Date fields are stored after conversion by Encryption.Date; a missing or
						// null date is stored as "".
						u.set_expiryDate(new Encryption().Date(jo_inside.getString(NODE_EXPIRYDATE)));
					} else {
						u.set_expiryDate("");
					}
					if (jo_inside.has(NODE_LASTUPDATEDATE) && !jo_inside.getString(NODE_LASTUPDATEDATE).trim().equals("null")) {
						u.set_lastUpdateDate(new Encryption().Date(jo_inside.getString(NODE_LASTUPDATEDATE)));
					} else {
						u.set_lastUpdateDate("");
					}
					// Trade count and volume default to "", which the popup shows as 0.
					if (jo_inside.has(NODE_NOOFTRADES) && !jo_inside.getString(NODE_NOOFTRADES).trim().equals("null")) {
						u.set_noOfTrades(jo_inside.getString(NODE_NOOFTRADES));
					} else {
						u.set_noOfTrades("");
					}
					if (jo_inside.has(NODE_VOLTRADEDTODAY) && !jo_inside.getString(NODE_VOLTRADEDTODAY).trim().equals("null")) {
						u.set_volTradedToday(jo_inside.getString(NODE_VOLTRADEDTODAY));
					} else {
						u.set_volTradedToday("");
					}
					if (jo_inside.has(NODE_TRANDATE) && !jo_inside.getString(NODE_TRANDATE).trim().equals("null")) {
						u.set_tranDate(new Encryption().Date(jo_inside.getString(NODE_TRANDATE)));
					} else {
						u.set_tranDate("");
					}
					if (jo_inside.has(NODE_EXPIRYDATE) && !jo_inside.getString(NODE_EXPIRYDATE).trim().equals("null")) {
						u.set_expiryDate(new Encryption().Date(jo_inside.getString(NODE_EXPIRYDATE)));
					} else {
						u.set_expiryDate("");
					}

					// FIBSACCT fills the client name shown in txtBox3.
					if (jo_inside.has(NODE_CLIENTNAME) && !jo_inside.getString(NODE_CLIENTNAME).trim().equals("null")) {
						u.set_clientName(jo_inside.getString(NODE_CLIENTNAME).trim());
					} else {
						u.set_clientName("");
					}
					if (jo_inside.has(NODE_CLIENTCODE) && !jo_inside.getString(NODE_CLIENTCODE).trim().equals("null")) {
						u.set_clientCode(jo_inside.getString(NODE_CLIENTCODE).trim());
					} else {
						u.set_clientCode("");
					}
					// The original client code is what the long press publishes as the client
					// filter, and the popup shows it in family mode.
					if (jo_inside.has(NODE_FAMILYCLIENTCODE) && !jo_inside.getString(NODE_FAMILYCLIENTCODE).trim().equals("null")) {
						u.set_FamilyClientCode(jo_inside.getString(NODE_FAMILYCLIENTCODE).trim());
					} else {
						u.set_FamilyClientCode("");
					}
					if (jo_inside.has(NODE_FAMILYCLIENTNAME) && !jo_inside.getString(NODE_FAMILYCLIENTNAME).trim().equals("null")) {
						u.set_FamilyClientName(jo_inside.getString(NODE_FAMILYCLIENTNAME).trim());
					} else {
						u.set_FamilyClientName("");
					}
					GDNOS.add(u);
				}
				// Sent only after every row has been added, so the UI thread sees the whole list.
				handler.sendEmptyMessage(1);

				} else {
					// An empty "GT" array gives an alert after 1 s; its OK button restores touch
					// and hides the report and total layouts.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
							dialog.setTitle("Alert");
							dialog.setCancelable(false);
							dialog.setMessage("No Record Found");
							dialog.setIcon(R.drawable.spam);
							dialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											progressBar1.stop();
											getActivity().getWindow().clearFlags(
													WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

											ReportLayout.setVisibility(View.GONE);
											TotalLayout.setVisibility(View.GONE);

										}

									});
							dialog.show();
						}

					}, 1000);

				}

			} catch (Exception e) {

				// Any parse error hides the report after 100 ms without an alert, and no rows from
				// the failed reply are shown.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						progressBar1.stop();
						getActivity().getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

						ReportLayout.setVisibility(View.GONE);
						TotalLayout.setVisibility(View.GONE);


					}
				}, 100);
			}


	}

	/**
	 * Assigned in onCreateView and rebound to a new adapter on every successful parse.
	 */
	ListView GDNOSList;

	/**
	 * Fills a cancelable popup with every stored field of the tapped row, formats numbers with df,
	 * and colours values by sign or option type. Any exception, such as a number that cannot be
	 * parsed, is swallowed and no popup appears.
	 */
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		try {
			final Dialog dialog = new Dialog(getActivity(),R.style.Theme_Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.popup_gdnocostsreport_detailview);

			TextView lblGDScrCd = (TextView) dialog.findViewById(R.id.lblGDScrCd);
			TextView GDPrice = (TextView) dialog.findViewById(R.id.lblGDPrice);
			TextView GDQt = (TextView) dialog.findViewById(R.id.lblGDQt);
			TextView GDOuttQty = (TextView) dialog.findViewById(R.id.lblGDOuttQty);
			TextView GDOuttAvg = (TextView) dialog.findViewById(R.id.lblGDOuttAvg);
			TextView GCOutVal = (TextView) dialog.findViewById(R.id.txtGCOutVal);
			TextView Proprofloss = (TextView) dialog.findViewById(R.id.DlblGDPLSSCO);
			TextView OverprofLoss = (TextView) dialog.findViewById(R.id.DGDOpL);
			TextView RealprofLoss = (TextView) dialog.findViewById(R.id.DGDRPl);
			TextView lblDetail = (TextView) dialog.findViewById(R.id.GDDetail);
			LinearLayout layDetailContentRow = (LinearLayout) dialog.findViewById(R.id.layDetailContentRow);
			TextView GDHiPrice = (TextView) dialog.findViewById(R.id.txtGDHiPrice);
			TextView txtGDLwPrice = (TextView) dialog.findViewById(R.id.txtGDLwPrice);
			TextView GCPurQty = (TextView) dialog.findViewById(R.id.txtGCPurQty);
			TextView GCPurAvg = (TextView) dialog.findViewById(R.id.txtGCPurAvg);
			TextView GCPurVal = (TextView) dialog.findViewById(R.id.txtGCPurVal);
			TextView GCSaleQty = (TextView) dialog.findViewById(R.id.txtGCSaleQty);
			TextView GCSaleAvg = (TextView) dialog.findViewById(R.id.txtGCSaleAvg);
			TextView GCSaleVal = (TextView) dialog.findViewById(R.id.txtGCSaleVal);
			TextView GCMktVal = (TextView) dialog.findViewById(R.id.txtGCMktVal);
			TextView GCWL = (TextView) dialog.findViewById(R.id.txtGCWL);
			TextView GCWH = (TextView) dialog.findViewById(R.id.txtGCWH);
			TextView txtnar = (TextView) dialog.findViewById(R.id.txtnar);
			layDetailContentRow.setVisibility(View.VISIBLE);
			TextView GCMkt = (TextView) dialog.findViewById(R.id.txtMkt);
			TextView GCNoOfTrades = (TextView) dialog.findViewById(R.id.txtNoofTrades);
			TextView GCvolTrades = (TextView) dialog.findViewById(R.id.txtvolTrades);
			TextView GCLastUpdateDt = (TextView) dialog.findViewById(R.id.txtLastUpdateDt);
             TextView lblStkPrice=(TextView) dialog.findViewById(R.id.lblStkPrice);
             TextView txtOT=(TextView) dialog.findViewById(R.id.txtOT);

             LinearLayout layStkOT= (LinearLayout) dialog.findViewById(R.id.layStkOT);

			// Hides the keyboard and clears focus from the search field before the popup opens.
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(GDNOSList.getWindowToken(), 0);
			editsearch.clearFocus();
			// The tapped position is used directly as an index into GDNOS.
			GDNOS gdnosGet = GDNOS.get(position);

			custAdaGDNOSRealfamilyCost.setSelectedIndex(position);

			txtnar.setText(gdnosGet.getCShortScript());
			lblGDScrCd.setText(gdnosGet.getscrpCode());
			GDOuttQty.setText(gdnosGet.get_outQty());
			GDOuttAvg.setText(gdnosGet.get_outAvg());
			// A negative value shows in red, and zero or positive in green. jsonParsing always
			// stores a numeric string here, with "0.00" as the default.
			if (Double.valueOf(Double.parseDouble(gdnosGet.getProLoss())) < 0) {
				Proprofloss.setText(gdnosGet.getProLoss());
				Proprofloss.setTextColor(Color.parseColor("#FC3B49"));
			} else {
				Proprofloss.setText(gdnosGet.getProLoss());
				Proprofloss.setTextColor(Color.parseColor("#128020"));
			}

			// Overall and realised profit/loss follow the same rule: red below zero, green
			// otherwise.
			if (Double.valueOf(Double.parseDouble(gdnosGet.get_OverAllpLss())) < 0) {
				OverprofLoss.setText(gdnosGet.get_OverAllpLss());
				OverprofLoss.setTextColor(Color.parseColor("#FC3B49"));
			} else {
				OverprofLoss.setText(gdnosGet.get_OverAllpLss());
				OverprofLoss.setTextColor(Color.parseColor("#128020"));
			}

			if (Double.valueOf(Double.parseDouble(gdnosGet.get_RealpLss())) < 0) {
				RealprofLoss.setText(gdnosGet.get_RealpLss());
				RealprofLoss.setTextColor(Color.parseColor("#FC3B49"));
			} else {
				RealprofLoss.setText(gdnosGet.get_RealpLss());
				RealprofLoss.setTextColor(Color.parseColor("#128020"));
			}

			lblDetail.setText(gdnosGet.getCShortScript());

			// jsonParsing stores only "CO", "PO" or "" as the option type, so endsWith here and
			// contains further down pick the same colour.
			if (gdnosGet.getOt().trim().endsWith("CO")) {
				GDPrice.setText(gdnosGet.getPrice());
				GDQt.setText(gdnosGet.getOt());
			    GDPrice.setTextColor(Color.parseColor("#FFFF00"));
		    	GDQt.setTextColor(Color.parseColor("#FFFF00"));
			} else if (gdnosGet.getOt().trim().endsWith("PO")) {
				GDPrice.setText(gdnosGet.getPrice());
				GDQt.setText(gdnosGet.getOt());
				GDPrice.setTextColor(Color.parseColor("#00FF00"));
				GDQt.setTextColor(Color.parseColor("#00FF00"));
			} else {
				GDPrice.setText(gdnosGet.getPrice());
				GDQt.setText(gdnosGet.getOt());
				GDPrice.setTextColor(Color.parseColor("#FFFFFF"));
				GDQt.setTextColor(Color.parseColor("#FFFFFF"));
			}

			// An empty value would show as " : 0.00"; jsonParsing stores "0.00" instead of "" for
			// these fields, so the other branch normally runs.
			if (gdnosGet.getSaleQty().equals("")) {
				GCSaleQty.setText(" : " + gdnosGet.getSaleQty() + "0.00");
			} else {
				GCSaleQty.setText(" : " + gdnosGet.getSaleQty());
			}

			if (gdnosGet.getPurQty().equals("")) {
				GCPurQty.setText(" : " + gdnosGet.getPurQty() + "0.00");
			} else {
				GCPurQty.setText(" : " + gdnosGet.getPurQty());
			}
			// High and low prices are stored raw, so they are parsed and formatted here, e.g.
			// "245.5" is shown as " : 245.50".
			if (!gdnosGet.getHiPrice().equals("")) {
				GDHiPrice.setText(" : " + df.format(Double.parseDouble(gdnosGet.getHiPrice())));
			} else {
				GDHiPrice.setText(" : " + gdnosGet.getHiPrice() + "0.00");
			}
			if (!gdnosGet.getLwPrice().equals("")) {
				txtGDLwPrice.setText(" : " + df.format(Double.parseDouble(gdnosGet.getLwPrice())));
			} else {
				txtGDLwPrice.setText(" : " + gdnosGet.getLwPrice() + "0.00");
			}

			if (!gdnosGet.getPurAvg().equals("")) {
				GCPurAvg.setText(" : " + df.format(Double.parseDouble(gdnosGet.getPurAvg())));
			} else {
				GCPurAvg.setText(" : " + gdnosGet.getPurAvg() + "0.00");
			}

			if (!gdnosGet.getPurVal().equals("")) {
				GCPurVal.setText(" : " + df.format(Double.parseDouble(gdnosGet.getPurVal())));
			} else {
				GCPurVal.setText(" : " + gdnosGet.getPurVal() + "0.00");
			}

			if (!gdnosGet.get_outVal().equals("")) {
						 GCOutVal.setText(" : " + df.format(Double.parseDouble(gdnosGet.get_outVal())));
			} else {
				GCOutVal.setText(" : " + gdnosGet.get_outVal() + "0.00");
			}

			if (!gdnosGet.getSaleAvg().equals("")) {
				GCSaleAvg.setText(" : " + df.format(Double.parseDouble(gdnosGet.getSaleAvg())));
			} else {
				GCSaleAvg.setText(" : " + gdnosGet.getSaleAvg() + "0.00");
			}

			if (!gdnosGet.getSaleVal().equals("")) {
				GCSaleVal.setText(" : " + df.format(Double.parseDouble(gdnosGet.getSaleVal())));
			} else {
				GCSaleVal.setText(" : " + gdnosGet.getSaleVal() + "0.00");
			}

			// The test is reversed from its neighbours: empty shows the fallback, and any other
			// value is parsed and formatted.
			if (gdnosGet.getMktVal().equals("")) {
				GCMktVal.setText(" : " + gdnosGet.getMktVal() + "0.00");
			} else {
				GCMktVal.setText(" : " + df.format(Double.parseDouble(gdnosGet.getMktVal())));
			}

			if (!gdnosGet.get52WL().equals("")) {
				GCWL.setText(" : " + df.format(Double.parseDouble(gdnosGet.get52WL())));
			} else {
				GCWL.setText(" : " + gdnosGet.get52WL() + "0.00");
			}

			if (!gdnosGet.get52WH().equals("")) {
				GCWH.setText(" : " + df.format(Double.parseDouble(gdnosGet.get52WH())));
			} else {
				GCWH.setText(" : " + gdnosGet.get52WH() + "0.00");
			}
			if (!gdnosGet.get_mktRate().equals("")) {
				GCMkt.setText(" : " + df.format(Double.parseDouble(gdnosGet.get_mktRate())));
			} else {
				GCMkt.setText(" : " + gdnosGet.get_mktRate() + "0.00");
			}

			txtnar.setText(gdnosGet.getCShortScript());
			// jsonParsing stores "" when either value is missing, and that is shown as 0.
			GCNoOfTrades.setText(" : " + (gdnosGet.get_noOfTrades().trim().isEmpty() ? "0" : df2.format(Double.parseDouble(gdnosGet.get_noOfTrades()))));
			GCvolTrades.setText(" : " + (gdnosGet.get_volTradedToday().trim().isEmpty() ? "0" : df2.format(Double.parseDouble(gdnosGet.get_volTradedToday()))));
			GCLastUpdateDt.setText(" : " + gdnosGet.get_lastUpdateDate());

			// In family mode a row without a transaction date shows the family client code and
			// name in place of the scrip code and description.
			if (Constants.ToolbarName.contains("Family")) {
				if (gdnosGet.get_tranDate().isEmpty()) {
					lblGDScrCd.setText(gdnosGet.get_FamilyClientCode().trim());
					lblDetail.setText(gdnosGet.get_FamilyClientName().trim());
				}
			}

			// The strike row is always shown. Its colour follows the header rule: "CO" yellow,
			// "PO" green, anything else white.
			layStkOT.setVisibility(View.VISIBLE);
			lblStkPrice.setText(" : "+gdnosGet.getPrice());
			txtOT.setText(" : "+gdnosGet.getOt());

			if(gdnosGet.getOt().trim().contains("CO")){
				lblStkPrice.setTextColor(Color.parseColor("#FFFF00"));
				txtOT.setTextColor(Color.parseColor("#FFFF00"));
			}else if(gdnosGet.getOt().contains("PO")){
				lblStkPrice.setTextColor(Color.parseColor("#00FF00"));
				txtOT.setTextColor(Color.parseColor("#00FF00"));
			}else{
				lblStkPrice.setTextColor(Color.parseColor("#FFFFFF"));
				txtOT.setTextColor(Color.parseColor("#FFFFFF"));
			}


			// Shown last, after every field is set; the popup can be closed with Back because it
			// is cancelable.
			dialog.show();

		}catch (Exception e){
			e.getMessage();
		}

	}
}
