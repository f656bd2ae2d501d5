/*
 * Collects the filters for a gain-and-loss style report and hands them on as one pipe-joined
 * string in Constants.UIdata. The activity opens with its inputs filled from shared Constants
 * values. A background thread splits Constants.ServiceResp on "~" into method types, exchange
 * JSON, book-type JSON and product JSON. The PageSlid methods parse these into ExchList, BookList
 * and ProductList and signal the main-thread handler, which binds the spinners, re-enables the
 * inputs and stops the loading indicator. Choosing an exchange re-filters the book types, and the
 * submit button checks the dates, builds UIdata and opens one of three report screens, chosen by
 * the method type.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaSpn;
import com.tormetro.CustomAdapter.CustGRbooktype;
import com.tormetro.CustomAdapter.ExchGetset;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GCNOSUI extends AppCompatActivity implements View.OnClickListener {

	TextView txttoolbar;
	/**
	 * Order-by choices for the normal method types; spMethodtype's listener swaps between this
	 * list and arrOrderTypeBasis.
	 */
	List<String> arrOrderTypeNormal = new ArrayList<String>();
	/**
	 * Order-by choices for the Cost-Basis and Delivery method types, which split profit-loss into
	 * realized and un-realized entries.
	 */
	List<String> arrOrderTypeBasis = new ArrayList<String>();
 	EditText txtStDate,txtEdDate,txtSetlFrm, txtSetlTo;
	CheckBox cbEntExch,cbEntBkTyp,cbEntPrdct,chkAsd;
	Spinner spExch, spBkTyp,spPrdct, spChrgSel,spMethodtype,spnOrderType;
	Button btnSubmit;
	/**
	 * Today's date, captured in onCreate; both date pickers open on it.
	 */
	private int year;
	private int month;
	private int day;
	private static final int DATE_PICKER_ID = 0;
	private static final int DATE_PICKER_ID_E = 1;
	Calendar mcalender;


	final String NODE_EXCHCODE = "CODE";
	final String NODE_PRODUCT = "CPRODUCTDESCRIPTION";
	final String NODE_BOOKTYPECODE = "GROUPCODE";
	final String NODE_BOOKTYPENM = "BOOKTYPE";
	final String NODE_SETTELMENT = "VALLAN";
	final String NODE_SEGCHECK = "CSEGMENTPERMITTED";
	final String NODE_PRODUCTCODE = "NPRODUCTCODE";
	/**
	 * The three spinner lists are replaced with new instances on every parse, so the spinner
	 * listeners index into whichever list was built last.
	 */
	private List<ExchGetset> ExchList = new ArrayList<ExchGetset>();
	private List<ExchGetset> BookList = new ArrayList<ExchGetset>();
	private List<ExchGetset> ProductList = new ArrayList<ExchGetset>();
	CustAdaSpn custAdaSpnExch;
	CustGRbooktype custGRbooktype;
	private Handler handler = null;

	/**
	 * These match DATE_PICKER_ID and DATE_PICKER_ID_E, the two cases onCreateDialog switches on.
	 */
	private static final int Dialogid = 0;
	private static final int Dialogid1 = 1;
	/**
	 * The last exchange code kept by PageSlid; rows repeating it are skipped. It is never reset,
	 * so it carries over between calls.
	 */
	private String exchCompare = "test";
	/**
	 * The last book-type name kept by PageSlidBook; it is reset to "test" at the start of each
	 * call.
	 */
	private String bookCompare = "test";
	/**
	 * The exchange code whose book types PageSlidBook keeps. It stays "test" until the exchange
	 * spinner reports a selection.
	 */
	private String booktypeCompare = "test";
	/**
	 * Sent as 1 or 0 at the front of UIdata; onCreate's initial checkbox checks set both before
	 * any submit.
	 */
	private Integer lnEntireExch, lnEntireBookType;
	private String startDt,endDt,settlemFrm,settlTo,chargeSel,IsAscending,OrderType, methodType;
	private String exchbookResp = "";
	private String bootypeResp = "";
	private String productResp = "";
	RotateLoading pb;
	public String MyPREFERENCES = "LoginPref";
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gcnosui);


		try {
			txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
			txtStDate = (EditText) findViewById(R.id.txtGCStDt);
			txtEdDate = (EditText) findViewById(R.id.txtGCEnDt);
			txtSetlFrm = (EditText) findViewById(R.id.txtGCSetlFrm);
			txtSetlTo = (EditText) findViewById(R.id.txtGCSetlTo);
			cbEntExch = (CheckBox) findViewById(R.id.chkGCEntExch);
			cbEntBkTyp = (CheckBox) findViewById(R.id.chkGCEntBkTyp);
			cbEntPrdct = (CheckBox) findViewById(R.id.chkGCEntPrd);
			spExch = (Spinner) findViewById(R.id.ddGCExch);
			spBkTyp = (Spinner) findViewById(R.id.ddGCBkTyp);
			spPrdct = (Spinner) findViewById(R.id.ddGCPrdct);
			spChrgSel = (Spinner) findViewById(R.id.ddGCChrgSel);
			spMethodtype = (Spinner) findViewById(R.id.ddGCMethodType);
			btnSubmit = (Button) findViewById(R.id.btnGCNOSSbt);
			pb = (RotateLoading) findViewById(R.id.basic);
			spnOrderType = (Spinner) findViewById(R.id.spnOrderType);
			chkAsd = (CheckBox) findViewById(R.id.chkAsd);

			// The toolbar title is only replaced for the scrip-wise and family-wise variants of
			// the screen.
			if (Constants.ToolbarName.contains("Scrip") || Constants.ToolbarName.contains("Family")) {
				txttoolbar.setText(Constants.ToolbarName);
			}

			// The first order-by choice is the column the report is not grouped on: client name
			// for scrip-wise reports, scrip name otherwise.
			if(Constants.ToolbarName.contains("Scrip")){
				arrOrderTypeNormal.add("Client Name");
				arrOrderTypeBasis.add("Client Name");
			} else {
				arrOrderTypeNormal.add("Scrip Name");
				arrOrderTypeBasis.add("Scrip Name");
			}

			arrOrderTypeNormal.add("Today Profit-Loss");
			arrOrderTypeNormal.add("Overall Profit-Loss");
			arrOrderTypeNormal.add("Market Value");
			arrOrderTypeNormal.add("Highest Volume Traded");

			arrOrderTypeBasis.add("Realized Profit-Loss");
			arrOrderTypeBasis.add("Un-Realized Profit-Loss");
			arrOrderTypeBasis.add("Overall Profit-Loss");
			arrOrderTypeBasis.add("Market Value");
			arrOrderTypeBasis.add("Highest Volume Traded");

			//get current date time with Calendar()
			mcalender = Calendar.getInstance();
			year = mcalender.get(Calendar.YEAR);
			month = mcalender.get(Calendar.MONTH);
			day = mcalender.get(Calendar.DAY_OF_MONTH);

			btnSubmit.setOnClickListener(this);

			txtStDate.setOnClickListener(this);
			txtEdDate.setOnClickListener(this);
			// The dates start from the global report range, and the settlement range starts at 1
			// to 9999999, which spans every settlement number up to that bound.
			txtStDate.setText(Constants.GlobalStartDate);
			txtEdDate.setText(Constants.GlobalEndDate);
			txtSetlFrm.setText("1");
			txtSetlTo.setText("9999999");

			// Entire-exchange implies entire book type and disables the settlement range.
			// Unchecking restores the book-type spinner and lnEntireBookType from the state of
			// cbEntBkTyp.
			cbEntExch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (cbEntExch.isChecked()) {
						spExch.setEnabled(false);
						cbEntBkTyp.setEnabled(false);
						spBkTyp.setEnabled(false);
						txtSetlFrm.setEnabled(false);
						txtSetlTo.setEnabled(false);
						lnEntireExch = 1;
						lnEntireBookType = 1;
					} else {
						spExch.setEnabled(true);
						cbEntBkTyp.setEnabled(true);
						txtSetlFrm.setEnabled(true);
						txtSetlTo.setEnabled(true);
						spBkTyp.setEnabled(!cbEntBkTyp.isChecked());
						lnEntireBookType = cbEntBkTyp.isChecked() ? 1 : 0;
						lnEntireExch = 0;
					}
				}
			});

			// Listeners fire only on later changes, so the checkbox states at startup are applied
			// here by hand to set the spinners and lnEntireExch.
			if (cbEntExch.isChecked()) {
				spExch.setEnabled(false);
				cbEntBkTyp.setEnabled(false);
				txtSetlFrm.setEnabled(false);
				txtSetlTo.setEnabled(false);
				spBkTyp.setEnabled(false);
				lnEntireExch = 1;

				txtSetlTo.setClickable(false);
				txtSetlFrm.setClickable(false);

			} else {
				spExch.setEnabled(true);
				cbEntBkTyp.setEnabled(true);
				txtSetlFrm.setEnabled(true);
				txtSetlTo.setEnabled(true);
				spExch.setClickable(true);
				cbEntBkTyp.setClickable(true);
				txtSetlFrm.setClickable(true);
				lnEntireExch = 0;

				txtSetlTo.setClickable(true);
			}

			cbEntBkTyp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (cbEntBkTyp.isChecked()) {
						spBkTyp.setEnabled(false);
						spBkTyp.setClickable(false);
						lnEntireBookType = 1;
					} else {
						spBkTyp.setEnabled(true);
						spBkTyp.setClickable(true);
						lnEntireBookType = 0;
					}
				}
			});

			// Applies the book-type checkbox state at startup. This runs after the exchange check,
			// so lnEntireBookType here follows cbEntBkTyp alone, even when cbEntExch starts
			// checked.
			if (cbEntBkTyp.isChecked()) {
				spBkTyp.setEnabled(false);
				spBkTyp.setClickable(false);
				lnEntireBookType = 1;
			} else {
				spBkTyp.setEnabled(true);
				spBkTyp.setClickable(true);
				lnEntireBookType = 0;
			}

			// Only enables or disables the product spinner; the entire-product choice takes effect
			// at submit, where the selected product code is cleared.
			cbEntPrdct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (cbEntPrdct.isChecked()) {
						spPrdct.setEnabled(false);
						spPrdct.setClickable(false);
					} else {
						spPrdct.setEnabled(true);
						spPrdct.setClickable(true);
					}
				}
			});

			if (cbEntPrdct.isChecked()) {
				spPrdct.setEnabled(false);
				spPrdct.setClickable(false);
			} else {
				spPrdct.setEnabled(true);
				spPrdct.setClickable(true);
			}

			spExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Records the exchange globally and rebuilds the book-type list for it. This
					// is how BookList first gets rows, because the initial parse runs with
					// booktypeCompare still "test".
					ExchGetset bean = ExchList.get(position);
					Constants.selExchCode = bean.get_Exch();
					booktypeCompare = bean.get_Exch();
					PageSlidBook(bootypeResp);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			spBkTyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The selected book type's group code is the value sent in UIdata, not its
					// display name.
					ExchGetset bean = BookList.get(position);
					Constants.selBookType = bean.get_BooktypeCode();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			spPrdct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// The product code is sent, while the description is what ExchGetset shows as
					// its exchange text.
					ExchGetset bean = ProductList.get(position);
					Constants.selProductType = bean.get_prodCode();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			spMethodtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Each change of method type rebinds the order-type spinner, so the order-by
					// selection falls back to the first entry.
					if(spMethodtype.getSelectedItem().toString().contains("Cost-Basis") || spMethodtype.getSelectedItem().toString().contains("Delivery")){
						ArrayAdapter<String> adapterState = new ArrayAdapter<String>(GCNOSUI.this,
								android.R.layout.simple_spinner_dropdown_item, arrOrderTypeBasis);
						spnOrderType.setAdapter(adapterState);
					} else {
						ArrayAdapter<String> adapterState = new ArrayAdapter<String>(GCNOSUI.this,
								android.R.layout.simple_spinner_dropdown_item, arrOrderTypeNormal);
						spnOrderType.setAdapter(adapterState);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// Created on the main thread in onCreate, so it uses the main looper and its messages
			// run on the UI thread even when sent from the parsing thread. Message 1 binds the
			// exchange and product spinners; any other value binds the book-type spinner.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						try {
							custAdaSpnExch = new CustAdaSpn(GCNOSUI.this,ExchList);
							// Setting the exchange adapter makes the spinner report a selection,
							// which runs PageSlidBook again for the chosen exchange.
							spExch.setAdapter(custAdaSpnExch);

							custAdaSpnExch = new CustAdaSpn(GCNOSUI.this,ProductList);
							spPrdct.setAdapter(custAdaSpnExch);

							txtStDate.setEnabled(true);
							txtEdDate.setEnabled(true);
							cbEntExch.setEnabled(true);
							spChrgSel.setEnabled(true);
							btnSubmit.setEnabled(true);
							cbEntPrdct.setEnabled(true);
							pb.stop();
						} catch (Exception e) {
							// On failure the inputs are still re-enabled after a 10 ms delay on
							// the main looper, so the screen is never left locked with the
							// indicator spinning.
							Handler handler=new Handler(Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									txtStDate.setEnabled(true);
									txtEdDate.setEnabled(true);
									cbEntExch.setEnabled(true);
									spChrgSel.setEnabled(true);
									btnSubmit.setEnabled(true);
									cbEntPrdct.setEnabled(true);
									pb.stop();
								}
							}, 10);
						}
					} else {
						try {
							custGRbooktype = new CustGRbooktype(GCNOSUI.this,BookList);
							spBkTyp.setAdapter(custGRbooktype);

							txtStDate.setEnabled(true);
							txtEdDate.setEnabled(true);
							cbEntExch.setEnabled(true);
							spChrgSel.setEnabled(true);
							btnSubmit.setEnabled(true);
							cbEntPrdct.setEnabled(true);
							pb.stop();
						} catch (Exception e) {
							Handler handler=new Handler(Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									txtStDate.setEnabled(true);
									txtEdDate.setEnabled(true);
									cbEntExch.setEnabled(true);
									spChrgSel.setEnabled(true);
									btnSubmit.setEnabled(true);
									cbEntPrdct.setEnabled(true);
									pb.stop();
								}
							}, 10);

						}
					}
				}
			};


			Thread t = new Thread(new Runnable(){
				@Override
				public void run(){
					try{
						// The -1 limit keeps trailing empty fields, so the indexes below still
						// line up when later sections are blank. Fewer than seven fields throws,
						// and the catch below silently ends the load.
						String[] separated = Constants.ServiceResp.split("\\~", -1);
						// Method types are "|"-separated in the fourth "~" field.
						final String[] methodType = separated[3].split("\\|", -1);

						final List<String> methodNormal = new ArrayList<>(Arrays.asList(methodType));
						final List<String> finalStrings = new ArrayList<>();

						// For scrip-wise reports, keep only the method types listed before the first "Delivery" entry
						if(Constants.ToolbarName.contains("Scrip")){
							// Example: for "Normal|Details|Delivery|Cost-Basis" a scrip-wise
							// screen lists only Normal and Details. If "Delivery" comes first, the
							// list is empty.
							for(int i = 0; i < methodNormal.size(); i++){
								if(!methodNormal.get(i).trim().contains("Delivery")){
									finalStrings.add(methodNormal.get(i));
								} else {
									break;
								}
							}
						}

						// Spinner adapters must be set on the UI thread, so the method-type list
						// built here is bound through runOnUiThread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								final ArrayAdapter<String> yearsAdapter;
								if(Constants.ToolbarName.contains("Scrip")) {
									yearsAdapter = new ArrayAdapter<String>(GCNOSUI.this,
											R.layout.spinner_item, finalStrings);
								} else {
									yearsAdapter = new ArrayAdapter<String>(GCNOSUI.this,
											R.layout.spinner_item, methodType);
								}
								yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spMethodtype.setAdapter(yearsAdapter);
							}
						});

						// Exchanges are parsed before book types so ExchList exists when the
						// handler binds it. The book-type response is kept in a field for the
						// exchange listener to re-parse later.
						exchbookResp = separated[5];
						bootypeResp = separated[6];

						// The order of the signals matters: PageSlidBook sends message 0 and
						// PageSlidPro sends message 1, so the exchange spinner is bound last and
						// its selection then refreshes the book types.
						PageSlid(exchbookResp);
						PageSlidBook(bootypeResp);

						productResp = separated[2];
						PageSlidPro(productResp);

					}catch (Exception e) {
						e.getMessage();
					}
				}
			});
			t.start();

		} catch (Exception e) {
			e.getMessage();
		}
	}

	

	/**
	 * Fills ExchList from the "GT" array, keeping only rows whose CSEGMENTPERMITTED is "C". It
	 * skips a row only when its code equals the last code kept, so only consecutive repeats are
	 * dropped: codes A, A, B, A give A, B, A. It sends no handler message itself; PageSlidPro's
	 * message binds the result. An empty string leaves the list untouched.
	 */
	public void PageSlid(String resp) {
		try {
			if (!resp.equals("")) {		
				JSONObject j = new JSONObject(resp);
				JSONArray jsonArray = j.getJSONArray("GT");
				ExchList = new ArrayList<ExchGetset>();
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						ExchGetset bean = new ExchGetset();
						JSONObject c = jsonArray.getJSONObject(i);
						if ((!exchCompare.equals(c.getString(NODE_EXCHCODE).trim()))
								&& c.getString(NODE_SEGCHECK).trim().equals("C")) {
							exchCompare = c.getString(NODE_EXCHCODE).trim();
							bean.set_Exch(c.getString(NODE_EXCHCODE).trim());
							ExchList.add(bean);
						}
					}
				} else {
					txtStDate.setEnabled(true);
					txtEdDate.setEnabled(true);
					cbEntExch.setEnabled(true);
					spChrgSel.setEnabled(true);
					btnSubmit.setEnabled(true);
					cbEntPrdct.setEnabled(true);
					pb.stop();
				}
			}
		} catch (Exception e) {
			e.getMessage();
			Handler handler=new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					txtStDate.setEnabled(true);
					txtEdDate.setEnabled(true);
					cbEntExch.setEnabled(true);
					spChrgSel.setEnabled(true);
					btnSubmit.setEnabled(true);
					cbEntPrdct.setEnabled(true);
					pb.stop();
				}
			}, 10);
		}

	}

	/**
	 * Rebuilds BookList from the "GT" array with only the rows of the exchange in booktypeCompare.
	 * It is called from the loading thread and again from the exchange spinner listener. It
	 * signals message 0 even when no row matches, so the book-type spinner is rebound to an empty
	 * list rather than left showing another exchange's types.
	 */
	public void PageSlidBook(String resp) {
		try {
			if (!resp.equals("")) {		
				JSONObject j = new JSONObject(resp);
				JSONArray jsonArray = j.getJSONArray("GT");
				BookList = new ArrayList<ExchGetset>();
				bookCompare = "test";

				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						ExchGetset bean = new ExchGetset();
						JSONObject c = jsonArray.getJSONObject(i);
						if (booktypeCompare.equals(c.getString(NODE_EXCHCODE)
								.trim())) {
							// bookCompare is reset on each call, so a row is skipped only when its
							// name equals the last name kept earlier in this call.
							if (!bookCompare.equals(c.getString(NODE_BOOKTYPENM)
									.trim())) {
								bookCompare = c.getString(NODE_BOOKTYPENM)
										.trim();
								bean.set_Exch(c.getString(NODE_EXCHCODE)
										.trim());
								bean.set_Booktype(c.getString(
										NODE_BOOKTYPENM).trim());
								bean.set_BooktypeCode(c.getString(
										NODE_BOOKTYPECODE).trim());
								BookList.add(bean);
							}
						}

					}
					handler.sendEmptyMessage(0);

				} else {
					txtStDate.setEnabled(true);
					txtEdDate.setEnabled(true);
					cbEntExch.setEnabled(true);
					spChrgSel.setEnabled(true);
					btnSubmit.setEnabled(true);
					cbEntPrdct.setEnabled(true);
					pb.stop();
				}
			}
		} catch (Exception e) {
			e.getMessage();
			Handler handler=new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					txtStDate.setEnabled(true);
					txtEdDate.setEnabled(true);
					cbEntExch.setEnabled(true);
					spChrgSel.setEnabled(true);
					btnSubmit.setEnabled(true);
					cbEntPrdct.setEnabled(true);
					pb.stop();
				}
			}, 10);
		}

	}

	/**
	 * Builds ProductList from every "GT" row, with no filtering or de-duplication; each bean holds
	 * the description and the product code. A parse failure leaves the previous list in place and
	 * only re-enables the inputs.
	 */
	public void PageSlidPro(String resp) {
		try {
			if (!resp.equals("")) {
				JSONObject j = new JSONObject(resp);
				JSONArray jsonArray = j.getJSONArray("GT");
				ProductList = new ArrayList<ExchGetset>();

				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						ExchGetset bean = new ExchGetset();
						JSONObject c = jsonArray.getJSONObject(i);
						bean.set_Exch((c.getString(NODE_PRODUCT).trim()));
						bean.set_prodCode((c.getString(NODE_PRODUCTCODE).trim()));
						ProductList.add(bean);
					}
				}
				// Message 1 binds the exchange and product spinners and re-enables the inputs,
				// also for an empty product list.
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.getMessage();
			Handler handler=new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					txtStDate.setEnabled(true);
					txtEdDate.setEnabled(true);
					cbEntExch.setEnabled(true);
					spChrgSel.setEnabled(true);
					btnSubmit.setEnabled(true);
					cbEntPrdct.setEnabled(true);
					pb.stop();
				}
			}, 10);
		}

	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.txtGCStDt) {
			// The deprecated showDialog caches the dialog per id, so onCreateDialog runs once per
			// picker.
			showDialog(Dialogid);
		} else if (id == R.id.txtGCEnDt) {
			showDialog(Dialogid1);
		} else if (id == R.id.btnGCNOSSbt) {

				try{
					// Must match the dd/MM/yyyy text that the date listeners write; text in
					// another form makes parse throw, and the catch drops the submit silently.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					startDt = txtStDate.getText().toString().trim();
					endDt = txtEdDate.getText().toString().trim();
					settlemFrm = txtSetlFrm.getText().toString().trim();
					settlTo = txtSetlTo.getText().toString().trim();
					chargeSel = spChrgSel.getSelectedItem().toString().trim();
					methodType = spMethodtype.getSelectedItem().toString().trim();

					// Entire-product sends an empty product code in UIdata, overwriting whatever
					// product was last selected.
					if(cbEntPrdct.isChecked()){
						Constants.selProductType = "";
					}

					if(chkAsd.isChecked()){
						IsAscending = "1";
					} else {
						IsAscending = "0";
					}

					OrderType = spnOrderType.getSelectedItem().toString();

					Date dateStart = sdf.parse(startDt);
					Date dateEnd = sdf.parse(endDt);
					// Accepts the range when the end is later than the start, or when both texts
					// are identical. For example, a start on day 5 and an end on day 10 of one
					// month passes, while the reverse raises the alert. The two comparisons with
					// after and before test the same thing.
					if(dateEnd.after(dateStart) && dateStart.before(dateEnd) || startDt.equals(endDt)){
						// Thirteen fields in a fixed order that the report screens read by
						// position: entire-exchange flag, exchange, entire-book-type flag, book
						// type, settlement from and to, start and end date, charge, method type,
						// product, order type, ascending flag.
						Constants.UIdata = lnEntireExch+"|"+Constants.selExchCode+"|"+lnEntireBookType+"|"+Constants.selBookType+"|"+settlemFrm+"|"+settlTo+"|"+startDt+"|"+endDt+"|"+chargeSel+"|"+methodType+"|"
														+Constants.selProductType+"|"+OrderType+"|"+IsAscending;
						// Routing is by substring. Any method type without "Details" opens the
						// main screen. One with "Details" opens the cost report if it also has
						// "Cost" or "Delivery", and the detail report otherwise.
						if (!methodType.contains("Details")){
							Intent myIntent = new Intent(GCNOSUI.this, GCNOSMainActivity.class);
							GCNOSUI.this.startActivity(myIntent);
						} else if(methodType.contains("Cost") || methodType.contains("Delivery")){
							Intent myIntent = new Intent(GCNOSUI.this, GCNOSCostReport.class);
							GCNOSUI.this.startActivity(myIntent);
						} else { /*Details*/
							Intent myIntent = new Intent(GCNOSUI.this, GCNOSReport.class);
							GCNOSUI.this.startActivity(myIntent);
						}
					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(
								GCNOSUI.this).create();

						alertDialog.setTitle("Alert Dialog");
						alertDialog.setMessage("Please Select the Correct Date");
						alertDialog.setCancelable(false);

						alertDialog.setIcon(R.drawable.spam);

						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog,
														final int which) {
									}
								});

						alertDialog.show();
					}
				} catch (Exception e){
					e.getMessage();
				}

		}

	}

	public void showPopup(View v) {

		// The logout item clears the LoginPref preferences and returns to login with
		// FLAG_ACTIVITY_CLEAR_TOP. The menu and submenu items do the same with their own screens.
		PopupMenu popup = new PopupMenu(this, v);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if(item.getItemId() == R.id.logout){
					AlertDialog alertDialog = new AlertDialog.Builder(
							GCNOSUI.this).create();

					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					// Setting Dialog Message
					alertDialog.setMessage("Are you sure you want to logout ?");

					// Setting "NO" Button
					alertDialog.setButton("NO",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
													final int which) {

								}
							});

					// Setting "YES" Button
					alertDialog.setButton2("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
													final int which) {
									getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
											.edit().clear().commit();
									Toast.makeText(GCNOSUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(GCNOSUI.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});

					// Showing Alert Message
					alertDialog.show();
				} else if(item.getItemId() == R.id.menus){
					Intent intent = new Intent(GCNOSUI.this, MenusActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if(item.getItemId() == R.id.submenus){
					Intent intent = new Intent(GCNOSUI.this, SearchMenus.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				return false;
			}
		});

		// onPrepareOptionsMenu2 clears the menu first, so inflating here and again there still
		// leaves only one copy of the items.
		popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}

	/**
	 * Re-inflates the main menu into the given menu, writes the user id into the loginName title
	 * and hides refrr.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		menu.findItem(R.id.loginName).setTitle("Welcome " +Constants.LD_UID);
		menu.findItem(R.id.refrr).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Writes the start date as dd/MM/yyyy, adding a leading zero to single-digit days and months.
	 * The picker's month is zero-based, so day 5 with monthOfYear 2 becomes "05/03/" followed by
	 * the year.
	 */
	private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			// Show selected date
			Integer month = (monthOfYear+1);
			if((dayOfMonth<10) && (month < 10)){
				txtStDate.setText("0"+dayOfMonth + "/" + "0"+month+ "/" + year);
			} else if((dayOfMonth>=10) && (month < 10)){
				txtStDate.setText(dayOfMonth + "/" + "0"+month+ "/" + year);
			} else if((dayOfMonth<10) && (month >= 10)){
				txtStDate.setText("0"+dayOfMonth + "/" + month+ "/" + year);
			}else {
				txtStDate.setText(dayOfMonth + "/" + month + "/" + year);
			}
		}
	};

	/**
	 * Same formatting as the start listener, but it writes the end-date field.
	 */
	private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			// Show selected date
			Integer month = (monthOfYear+1);
			if((dayOfMonth<10) && (month < 10)){
				txtEdDate.setText("0"+dayOfMonth + "/" + "0"+month+ "/" + year);
			} else if((dayOfMonth>=10) && (month < 10)){
				txtEdDate.setText(dayOfMonth + "/" + "0"+month+ "/" + year);
			} else if((dayOfMonth<10) && (month >= 10)){
				txtEdDate.setText("0"+dayOfMonth + "/" + month+ "/" + year);
			}else {
				txtEdDate.setText(dayOfMonth + "/" + month + "/" + year);
			}

		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_PICKER_ID:

				// open datepicker dialog.
				// set date picker for current date
				// add pickerListener listner to date picker
				DatePickerDialog dialog = new DatePickerDialog(this, datepickerlistner, year, month, day);
				dialog.getDatePicker().setMaxDate(new Date().getTime());
				return dialog;
			case DATE_PICKER_ID_E:

				// open datepicker dialog.
				// set date picker for current date
				// add pickerListener listner to date picker
				DatePickerDialog dialog1 = new DatePickerDialog(this, datepickerlistner1, year, month,day);
				dialog1.getDatePicker().setMaxDate(new Date().getTime());
				return dialog1;
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		// The selection globals are cleared so the next screen that reads them does not inherit
		// this screen's exchange, book type or product.
		super.onBackPressed();

		Constants.selExchCode ="";
		Constants.selBookType = "";
		Constants.selProductType = "";

	}
}
