/*
 * Backs a list of unpledge rows. Each row shows scrip code, name, free quantity, market rate and
 * status, plus an editable requested quantity and a total equal to quantity times market rate. The
 * adapter keeps two lists: UltDelList, the caller's list that it shows and filters in place, and
 * arraylist, a full copy made at construction. When the quantity field loses focus, every row with
 * the same trimmed scrip code is swapped for a new object in both lists, and
 * Constants.poPledgeQuantity is written at the arraylist index. That list must be at least as long
 * as arraylist. Tapping a row opens a detail dialog.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomUNPledgeTab1 extends BaseAdapter {

	/**
	 * Caller's list, shown by getCount and getItem. filter clears and refills this same object, so
	 * the caller sees those changes too.
	 */
	List<UnPledgeTab1GetSet> UltDelList = null;
	Activity context;
	/**
	 * -1 means no row is highlighted; getView compares it against each position.
	 */
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	/**
	 * ARGB colours for rows that are not selected, chosen by position parity: even positions get
	 * the first colour and odd positions the second.
	 */
	private final int[] colors = {0xaa000000, 0xaa2c2c2c};
	/**
	 * Unfiltered copy of all rows, taken once in the constructor. filter rebuilds the visible list
	 * from it. Its indices are the ones used with Constants.poPledgeQuantity.
	 */
	private ArrayList<UnPledgeTab1GetSet> arraylist;
	String testListner = "yes";
	int i = 0;

	public CustomUNPledgeTab1(Activity context,
							  List<UnPledgeTab1GetSet> UltDelList) {
		this.context = context;
		this.UltDelList = UltDelList;
		selectedIndex = -1;


		this.arraylist = new ArrayList<UnPledgeTab1GetSet>();
		this.arraylist.addAll(UltDelList);
	}

	/**
	 * notifyDataSetChanged makes the list rebind its rows, so getView applies the new highlight.
	 * Passing -1 clears the highlight.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
		testListner = "no";
	}

	@Override
	public int getCount() {
		return UltDelList.size();

	}

	@Override
	public Object getItem(int position) {
		return UltDelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal entry, so the id is the position unless an earlier entry
		// equals this item.
		return UltDelList.indexOf(getItem(position));

	}

	// Filters rows by scrip code or scrip name
	public void filter(String charText) {
		// The query and both fields are lowercased with the same default locale, so matching
		// ignores case.
		charText = charText.toLowerCase(Locale.getDefault());
		UltDelList.clear();
		// An empty query restores every row from the copy, in the copy's original order.
		if (charText.length() == 0) {
			UltDelList.addAll(arraylist);
		} else {
			for (UnPledgeTab1GetSet cn : arraylist) {
				// Substring match on either field. For example, "inf" keeps a row whose code or
				// name contains "INF" in any case.
				if (cn.get_CSCRIPCODE().toLowerCase(Locale.getDefault())
						.contains(charText)
						|| cn.get_CSCRIPNAME().toLowerCase(Locale.getDefault()).contains(charText)) {
					UltDelList.add(cn);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * The old row is looked up in UltDelList before arraylist[i] is overwritten; after the
	 * overwrite that lookup could no longer find it. If j is -1, the row is hidden by the current
	 * filter and only the copy changes.
	 */
	private void replaceRow(int i, UnPledgeTab1GetSet row) {
		int j = UltDelList.indexOf(arraylist.get(i));
		if (j >= 0) {
			UltDelList.set(j, row);
		}
		arraylist.set(i, row);
	}

	/**
	 * Scratch values shared by getView and the listeners it creates. Each call overwrites them, so
	 * they hold no state between rows.
	 */
	double quant = 0;
	double nMktRt = 0;
	double tot = 0;
	double nValFact = 0;
	double quant1 = 0;
	double nMktRt1 = 0;
	double nValFact1 = 0;
	double freeqty = 0;
	double tot1 = 0;
	/**
	 * Locale.US forces a '.' separator, so the formatted text can be parsed back by
	 * Double.parseDouble. For example, 4 × 25.5 = 102.0 formats as "102.00".
	 */
	DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

	@RequiresApi(api = Build.VERSION_CODES.N)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater layoutInflator = context.getLayoutInflater();
		// View recycling: a new view gets its child lookups cached in a ViewHolder tag; a reused
		// view reads them back from the tag.
		if (convertView == null) {
			convertView = layoutInflator.inflate(
					R.layout.layout_popledge_tab1, null);
			holder = new ViewHolder();
			holder.txtScripCode = (TextView) convertView.findViewById(R.id.lblScrCd);

			holder.txtTotal = (TextView) convertView.findViewById(R.id.Total);


			holder.txtFreeQty = (TextView) convertView
					.findViewById(R.id.lblFreeQty);
			holder.txtShortScript =  convertView
					.findViewById(R.id.Detail);
			holder.edtTotal = (EditText)convertView
					.findViewById(R.id.edtQtyPledge);
			holder.txtMarket = (TextView)convertView
					.findViewById(R.id.lblMarket);
			holder.txtValFactor = (TextView)convertView
					.findViewById(R.id.lblvalFactor);
			holder.mainLayout=(RelativeLayout)convertView.findViewById(R.id.mainLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AnimationUtils.loadAnimation(context, R.anim.wave_scale);
		// Only the selected position gets the highlight colour, other rows alternate colours
		if (selectedIndex != -1 && position == selectedIndex) {
			convertView.setBackgroundColor(selectedColor);

		} else {
			// For example, position 3 gives 3 % 2 = 1, so it uses the second colour.
			int colorPos = position % colors.length;
			convertView.setBackgroundColor(colors[colorPos]);
		}

		// The listeners below capture this object as it was at bind time. After replaceRow puts a
		// new object in the lists, these listeners keep reading the old one until the row is bound
		// again.
		final UnPledgeTab1GetSet ultDelLst = (UnPledgeTab1GetSet) getItem(position);

		// If a parse below throws, the outer catch returns the view with only the fields set so
		// far and with no new listeners attached.
		try {


			holder.txtScripCode.setText(ultDelLst.get_CSCRIPCODE());
			holder.txtFreeQty.setText(ultDelLst.get_NBENQTY());
			holder.edtTotal.setText(ultDelLst.get_NREQUESTEDQTY());
			quant = Double.parseDouble(ultDelLst.get_NREQUESTEDQTY());
			nMktRt = Double.parseDouble(ultDelLst.get_NMARKETRATE());
			tot = quant * nMktRt;
			// Rounds through the formatter, then parses back. For example, 102.0 becomes "102.00",
			// then 102.0, and String.valueOf shows "102.0".
			tot = Double.parseDouble(df.format(tot));
			holder.txtTotal.setText(String.valueOf(tot));
			holder.txtShortScript.setText(ultDelLst.get_CSCRIPNAME());
			holder.txtMarket.setText(ultDelLst.get_NMARKETRATE());
			// A status of "null" or an empty string is shown as a single space.
			if(ultDelLst.get_CSTATUS().equals(null)|| ultDelLst.get_CSTATUS().equals("null") || ultDelLst.get_CSTATUS().equals("")){
				holder.txtValFactor.setText(" ");
			}else{
				holder.txtValFactor.setText(ultDelLst.get_CSTATUS());
			}



			///ENABLE FOR EDIT TEXT
			holder.txtTotal.setFocusable(false);
			holder.txtTotal.setFocusableInTouchMode(false);

			holder.txtShortScript.setFocusable(false);
			holder.txtShortScript.setFocusableInTouchMode(false);
			holder.txtScripCode.setFocusable(false);
			holder.txtScripCode.setFocusableInTouchMode(false);
			holder.txtFreeQty.setFocusable(false);
			holder.txtFreeQty.setFocusableInTouchMode(false);
			holder.txtMarket.setFocusable(false);
			holder.txtMarket.setFocusableInTouchMode(false);
			holder.txtValFactor.setFocusable(false);
			holder.txtValFactor.setFocusableInTouchMode(false);
			// Only the quantity field can take focus; every label view in the row is made
			// non-focusable.
			holder.edtTotal.setFocusable(true);
			holder.edtTotal.setFocusableInTouchMode(true);

			// Opens a detail dialog filled from the captured row. Total and quantity are copied
			// from the row's views instead, so the dialog shows what the row currently displays.
			holder.mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Dialog dialog = new Dialog(context,R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(true);
					dialog.setContentView(R.layout.popup_unpledge_tab1_detailview);


					TextView txtNTokenNo = dialog.findViewById(R.id.txtTokenNo);
					TextView txtScripCode = dialog.findViewById(R.id.txtScripCode);
					TextView txtScripName = dialog.findViewById(R.id.txtScripName);
					TextView txtClientCode = dialog.findViewById(R.id.txtClientId);
					TextView txtTraderId = dialog.findViewById(R.id.txtMarginAc);
					TextView txtCBENDPID = dialog.findViewById(R.id.txtMarginId);
					TextView txtCCLDPCODE = dialog.findViewById(R.id.txtDpCode);
					TextView txtCCLDPID = dialog.findViewById(R.id.txtDPId);
					TextView txtNPRODUCTCODE = dialog.findViewById(R.id.txtProductCode);
					TextView txtCSTATUS = dialog.findViewById(R.id.txtStatus);

					TextView lblScrCd 		=  dialog.findViewById(R.id.lblScrCd);
					TextView lblFreeQty 	=  dialog.findViewById(R.id.lblFreeQty);
					TextView lblScrName 		=  dialog.findViewById(R.id.Detail);
					TextView Total 		=  dialog.findViewById(R.id.Total);
					TextView edtQtyPledge 		=  (EditText) dialog.findViewById(R.id.edtQtyPledge);
					TextView lblMarket 		=  dialog.findViewById(R.id.lblMarket);
					TextView lblvalFactor 		=  dialog.findViewById(R.id.lblvalFactor);


					try
						{
							txtNTokenNo.setText(": " +ultDelLst.get_NTOKENNUMBER());
							txtScripCode.setText(": " +ultDelLst.get_CSCRIPCODE());
							lblScrCd.setText(ultDelLst.get_CSCRIPCODE());
							txtScripName.setText(": " +ultDelLst.get_CSCRIPNAME());

							txtClientCode.setText(": " +ultDelLst.get_CCLIENTCODE());
							txtTraderId.setText(": " +ultDelLst.get_CBENDPCODE());
							txtCBENDPID.setText(": " +ultDelLst.get_CBENDPID());
							lblFreeQty.setText(ultDelLst.get_NBENQTY());
							lblScrName.setText(ultDelLst.get_CSCRIPNAME());
							lblMarket.setText(ultDelLst.get_NMARKETRATE());
							lblvalFactor.setText(ultDelLst.get_CSTATUS());
							txtCCLDPCODE.setText(": " +ultDelLst.get_CCLDPCODE());
							txtCCLDPID.setText(": " +ultDelLst.get_CCLDPID());
							txtNPRODUCTCODE.setText(": " +ultDelLst.get_NPRODUCTCODE());
							txtCSTATUS.setText(": " +ultDelLst.get_CSTATUS());

							quant = Double.parseDouble( ultDelLst.get_NREQUESTEDQTY());
							nMktRt = Double.parseDouble( ultDelLst.get_NMARKETRATE());
							tot = quant * nMktRt;
							tot = Double.parseDouble(df.format(tot));
							Total.setText(holder.txtTotal.getText().toString());
							edtQtyPledge.setText(holder.edtTotal.getText().toString());
							dialog.show();
						}
						catch(Exception e){
							// On any failure the dialog is not shown. The exception text goes to
							// Constants.Errormsg and a toast is shown.
							View view = context.getWindow().getDecorView().getRootView();
							view.setDrawingCacheEnabled(true);
							Constants.Errormsg = e.toString();
							Toast.makeText(context,"Something went Wrong Please Try Later",Toast.LENGTH_SHORT).show();
						}

				}
			});

			///Quantity Focus Event on Edit Text
			holder.edtTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					// Changes are committed only when the field loses focus. Gaining focus only
					// clears a lone "0" so the user can type.
					if (!hasFocus) {

						try {
							// An empty field counts as zero. The total shows "0.0000", and every
							// row with the same code gets requested quantity "0".
							if (holder.edtTotal.getText().toString().isEmpty()) {
								holder.txtTotal.setText("0.0000");
								UnPledgeTab1GetSet pledgeTab1Pojo = new UnPledgeTab1GetSet();

								pledgeTab1Pojo.set_NTOKENNUMBER(UltDelList.get(position).get_NTOKENNUMBER());
								pledgeTab1Pojo.set_CCLIENTCODE(UltDelList.get(position).get_CCLIENTCODE());
								pledgeTab1Pojo.set_CSCRIPCODE(UltDelList.get(position).get_CSCRIPCODE());
								pledgeTab1Pojo.set_CSCRIPNAME(UltDelList.get(position).get_CSCRIPNAME());
								pledgeTab1Pojo.set_NPRODUCTCODE(UltDelList.get(position).get_NPRODUCTCODE());
								pledgeTab1Pojo.set_NACTIVE(UltDelList.get(position).get_NACTIVE());
								pledgeTab1Pojo.set_NBENQTY(UltDelList.get(position).get_NBENQTY());
								pledgeTab1Pojo.set_NMARKETRATE(UltDelList.get(position).get_NMARKETRATE());
								pledgeTab1Pojo.set_CBENDPCODE(UltDelList.get(position).get_CBENDPCODE());
								pledgeTab1Pojo.set_CBENDPID(UltDelList.get(position).get_CBENDPID());
								pledgeTab1Pojo.set_CCLDPCODE(UltDelList.get(position).get_CCLDPCODE());
								pledgeTab1Pojo.set_CCLDPID(UltDelList.get(position).get_CCLDPID());
								pledgeTab1Pojo.set_CREMARK(UltDelList.get(position).get_CREMARK());
								pledgeTab1Pojo.set_CSTATUS(UltDelList.get(position).get_CSTATUS());
								pledgeTab1Pojo.set_NREQUESTEDQTY("0");

								String mScripCode = UltDelList.get(position).get_CSCRIPCODE();
								int i = 0;

								// Every row in the full list with the same trimmed scrip code is
								// replaced, not just this one. The index i from arraylist is also
								// used for Constants.poPledgeQuantity, so it must hold rows in the
								// same order as arraylist. UltDelList rows are matched by object.
								while (i < arraylist.size()) {

									String CheckScrpCode = arraylist.get(i).get_CSCRIPCODE();


									if (mScripCode.trim().equals(CheckScrpCode.trim())) {

										replaceRow(i, pledgeTab1Pojo);
										Constants.poPledgeQuantity.set(i, "0");
									}
									i++;
								}

							} else {

								if (!holder.edtTotal.getText().toString().isEmpty()) {

									try {

										int iTxtId = view.getId();
										EditText m_EdtText_tot = (EditText) view;
										String s = holder.edtTotal.getText().toString();
										String mScripCode = "";
										// Non-numeric input throws here, and the catch below
										// leaves both lists and the field text unchanged.
										quant = Double.parseDouble(s);

										nMktRt = Double.parseDouble(ultDelLst.get_NMARKETRATE());

										freeqty = Double.parseDouble(ultDelLst.get_NBENQTY());

										// Accepted range is 0 to the free quantity, inclusive. For
										// example, with free quantity 100 and rate 25.5: "40"
										// shows 1020.00 and stores "40"; "150" resets the row to
										// "0"; "-5" restores the old value.
										if (quant >= 0) {

											if (quant <= freeqty) {

												tot = quant * nMktRt;

												// This path shows two decimals from the formatter,
												// e.g. "1020.00", unlike the bind path, which shows
												// a parsed double.
												holder.txtTotal.setText(df.format(tot));
												UnPledgeTab1GetSet pledgeTab1Pojo = new UnPledgeTab1GetSet();

												pledgeTab1Pojo.set_NTOKENNUMBER(UltDelList.get(position).get_NTOKENNUMBER());
												pledgeTab1Pojo.set_CCLIENTCODE(UltDelList.get(position).get_CCLIENTCODE());
												pledgeTab1Pojo.set_CSCRIPCODE(UltDelList.get(position).get_CSCRIPCODE());
												pledgeTab1Pojo.set_CSCRIPNAME(UltDelList.get(position).get_CSCRIPNAME());
												pledgeTab1Pojo.set_NPRODUCTCODE(UltDelList.get(position).get_NPRODUCTCODE());
												pledgeTab1Pojo.set_NACTIVE(UltDelList.get(position).get_NACTIVE());
												pledgeTab1Pojo.set_NBENQTY(UltDelList.get(position).get_NBENQTY());
												pledgeTab1Pojo.set_NMARKETRATE(UltDelList.get(position).get_NMARKETRATE());
												pledgeTab1Pojo.set_CBENDPCODE(UltDelList.get(position).get_CBENDPCODE());
												pledgeTab1Pojo.set_CBENDPID(UltDelList.get(position).get_CBENDPID());
												pledgeTab1Pojo.set_CCLDPCODE(UltDelList.get(position).get_CCLDPCODE());
												pledgeTab1Pojo.set_CCLDPID(UltDelList.get(position).get_CCLDPID());
												pledgeTab1Pojo.set_CREMARK(UltDelList.get(position).get_CREMARK());
												pledgeTab1Pojo.set_CSTATUS(UltDelList.get(position).get_CSTATUS());
												// The raw text is stored unchanged, so "40.0" stays
												// "40.0" in the row and in
												// Constants.poPledgeQuantity.
												pledgeTab1Pojo.set_NREQUESTEDQTY(s);

												mScripCode = UltDelList.get(position).get_CSCRIPCODE();
												int i = 0;

												while (i < arraylist.size()) {

													String CheckScrpCode = arraylist.get(i).get_CSCRIPCODE();


													if (mScripCode.trim().equals(CheckScrpCode.trim())) {

														replaceRow(i, pledgeTab1Pojo);
														Constants.poPledgeQuantity.set(i, s);
														// Set inside the loop, so it becomes true only when
														// some row in the copy matches the scrip code.
														Constants.pledgeStatus = true;
													}
													i++;
												}


											} else {
												// Over the free quantity: all matching rows are
												// reset to "0" before the warning is shown.
												UnPledgeTab1GetSet pledgeTab1Pojo = new UnPledgeTab1GetSet();

												pledgeTab1Pojo.set_NTOKENNUMBER(UltDelList.get(position).get_NTOKENNUMBER());
												pledgeTab1Pojo.set_CCLIENTCODE(UltDelList.get(position).get_CCLIENTCODE());
												pledgeTab1Pojo.set_CSCRIPCODE(UltDelList.get(position).get_CSCRIPCODE());
												pledgeTab1Pojo.set_CSCRIPNAME(UltDelList.get(position).get_CSCRIPNAME());
												pledgeTab1Pojo.set_NPRODUCTCODE(UltDelList.get(position).get_NPRODUCTCODE());
												pledgeTab1Pojo.set_NACTIVE(UltDelList.get(position).get_NACTIVE());
												pledgeTab1Pojo.set_NBENQTY(UltDelList.get(position).get_NBENQTY());
												pledgeTab1Pojo.set_NMARKETRATE(UltDelList.get(position).get_NMARKETRATE());
												pledgeTab1Pojo.set_CBENDPCODE(UltDelList.get(position).get_CBENDPCODE());
												pledgeTab1Pojo.set_CBENDPID(UltDelList.get(position).get_CBENDPID());
												pledgeTab1Pojo.set_CCLDPCODE(UltDelList.get(position).get_CCLDPCODE());
												pledgeTab1Pojo.set_CCLDPID(UltDelList.get(position).get_CCLDPID());
												pledgeTab1Pojo.set_CREMARK(UltDelList.get(position).get_CREMARK());
												pledgeTab1Pojo.set_CSTATUS(UltDelList.get(position).get_CSTATUS());
												pledgeTab1Pojo.set_NREQUESTEDQTY("0");

												mScripCode = UltDelList.get(position).get_CSCRIPCODE();
												int i = 0;

												while (i < arraylist.size()) {

													String CheckScrpCode = arraylist.get(i).get_CSCRIPCODE();


													if (mScripCode.trim().equals(CheckScrpCode.trim())) {

														replaceRow(i, pledgeTab1Pojo);
														Constants.poPledgeQuantity.set(i, "0");
													}
													i++;
												}

												Toast.makeText(context,
														"Please enter quantity less than or equal to Free Quantity",
														Toast.LENGTH_SHORT).show();
												// The field shows "0" after losing focus; refocusing
												// clears it through the branch below.
												holder.edtTotal.setText("0");
												Constants.pledgeStatus = false;


											}

										} else {
											Toast.makeText(context,
													"Please enter quantity greater or equal to 0",
													Toast.LENGTH_SHORT).show();

											// A negative entry puts back the requested quantity of
											// the captured row and does not touch the lists.
											holder.edtTotal.setText(ultDelLst.get_NREQUESTEDQTY());
											Constants.pledgeStatus = false;


										}


									} catch (Exception e) {
										String Error = e.getMessage();

									}


								}

							}

						} catch (Exception e) {
							String Error = e.getMessage();

						}
					}else{
						// On focus gain, a value of exactly "0" is emptied so typing does not
						// append to it.
						if (holder.edtTotal.getText().toString().equalsIgnoreCase("0")) {
							holder.edtTotal.setText("");
						}
					}
				}
			});

		} catch (Exception e) {
			String Error = e.getMessage();
		}

		return convertView;

	}


	/**
	 * Holds one row view's child lookups so recycled views skip findViewById on each bind.
	 */
	private class ViewHolder {


		public TextView txtScripCode;

		public TextView txtTotal;

		public TextView txtFreeQty;
		public TextView txtShortScript;
		public EditText edtTotal;
		public TextView txtMarket;
		public TextView txtValFactor;
		public RelativeLayout mainLayout;

	}
}
