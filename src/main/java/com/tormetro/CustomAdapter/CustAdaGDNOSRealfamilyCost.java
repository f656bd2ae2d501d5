/*
 * Feeds a list view of family-client cost rows: each shows code, name, price, order type,
 * outstanding quantity and average, and three profit-or-loss figures coloured by their sign. The
 * constructor keeps the caller's list as the live data and copies it into a snapshot. filter
 * rebuilds the live list from that snapshot and notifies the view, and getCount, getItem and
 * getView then read the rebuilt list. Rows are recycled through a ViewHolder stored in each row's
 * tag.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaGDNOSRealfamilyCost extends BaseAdapter {
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	private final int[] colors = new int[] { 0xAA000000, 0xAA5F5F5F };
	Activity context;
	/**
	 * This is the same list object the caller passed in, so filter clears and refills the caller's
	 * list too.
	 */
	List<GDNOS> GDNOSList;
	DecimalFormat df = new DecimalFormat("#.00");
	String testListner = "yes";
	int i = 0;
	/**
	 * Unfiltered snapshot taken at construction; filter restores only these entries, so items the
	 * caller adds later are dropped on the next filter.
	 */
	private ArrayList<GDNOS> arraylist;

	public CustAdaGDNOSRealfamilyCost(Activity context, List<GDNOS>GDNOS) {
		super();
		this.context = context;
		this.GDNOSList = GDNOS;
		selectedIndex = -1;


		this.arraylist = new ArrayList<GDNOS>();
		this.arraylist.addAll(GDNOSList);

	}
	public void setSelectedIndex(int ind)
	{
		selectedIndex = ind;
		notifyDataSetChanged();
		testListner = "no";
	}
	public int getCount() {
		return GDNOSList.size();
	}

	// filter method to search ndos list
	public void filter(String charText) {
		// Both sides are lower-cased in the default locale, so matching ignores case: query "AB"
		// matches code "xab1". An empty query restores every snapshot entry; otherwise an entry is
		// kept once when its family client name or code contains the query.
		charText = charText.toLowerCase(Locale.getDefault());
		GDNOSList.clear();
		if (charText.length() == 0) {
			GDNOSList.addAll(arraylist);
		}
		else {
			for (GDNOS wp : arraylist) {
				if (wp.get_FamilyClientName().toLowerCase(Locale.getDefault()).contains(charText)||(wp.get_FamilyClientCode().toLowerCase(Locale.getDefault()).contains(charText))) {
					GDNOSList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return GDNOSList.get(position);
	}

	public long getItemId(int position) {
		// indexOf returns the first equal entry, so if positions 2 and 5 hold equal items,
		// getItemId(5) returns 2.
		return GDNOSList.indexOf(getItem(position));
	}

	public View getView(int pos, View row, ViewGroup parent) {
		final ViewHolder viewHolder;

		LayoutInflater inflater = context.getLayoutInflater();
		if (row == null) {
			// Only new rows are inflated; recycled rows reuse the holder from the tag, so every
			// field below is set on each call to avoid showing an earlier row's values.
			row = inflater.inflate(R.layout.ld_gdnos_cost_rows, null);

			viewHolder = new ViewHolder();
			viewHolder.txtScripCode = (TextView) row.findViewById(R.id.lblGDCScrCd);
			viewHolder.txtPrice = (TextView) row.findViewById(R.id.lblGDCPrice);
			viewHolder.txtOt = (TextView) row.findViewById(R.id.lblGDCQt);
			viewHolder.txtOutQty = (TextView) row.findViewById(R.id.lblGDCOutQty);
			viewHolder.txtOutAvg = (TextView) row.findViewById(R.id.lblGDCOutAvg);
			viewHolder.txtProLss= (TextView) row.findViewById(R.id.lblGDCPLSS);
			viewHolder.txtOvlProLss= (TextView) row.findViewById(R.id.OpL);
			viewHolder.txtRealProLss= (TextView) row.findViewById(R.id.RPl);
			viewHolder.txtShortScript = (TextView) row.findViewById(R.id.GDDetailCO);
			viewHolder.btnstatusR = (Button) row.findViewById(R.id.statusR);
			viewHolder.btnstatusB = (Button) row.findViewById(R.id.statusB);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) row.getTag();
		}
		GDNOS cp = (GDNOS) getItem(pos);
		viewHolder.txtScripCode.setText(cp.get_FamilyClientCode());
		viewHolder.txtShortScript.setText(cp.get_FamilyClientName());
		// The order type is trimmed before the suffix check, so "CO " counts as CO. CO is tested
		// before PO, and any other value gets the third colour.
		if(cp.getOt().trim().endsWith("CO")){
			viewHolder.txtPrice.setText( cp.getPrice());
			viewHolder.txtOt.setText(cp.getOt());
			viewHolder.txtPrice.setTextColor(Color.parseColor("#FFFF00"));
			viewHolder.txtOt.setTextColor(Color.parseColor("#FFFF00"));

		}else if(cp.getOt().trim().endsWith("PO")){
			viewHolder.txtPrice.setText( cp.getPrice());
			viewHolder.txtOt.setText(cp.getOt());
			viewHolder.txtPrice.setTextColor(Color.parseColor("#00FF00"));
			viewHolder.txtOt.setTextColor(Color.parseColor("#00FF00"));
		}else {
			viewHolder.txtPrice.setText( cp.getPrice());
			viewHolder.txtOt.setText(cp.getOt());
			viewHolder.txtPrice.setTextColor(Color.parseColor("#FFFFFF"));
			viewHolder.txtOt.setTextColor(Color.parseColor("#FFFFFF"));
		}

		viewHolder.txtOutQty.setText(cp.get_outQty());
		viewHolder.txtOutAvg.setText(cp.get_outAvg());

		// A non-numeric profit/loss string throws NumberFormatException out of getView. "NaN"
		// passes neither comparison, so a recycled row keeps its previous text and colour.
		if (Double.parseDouble(cp.getProLoss())<0){
			viewHolder.txtProLss.setText(cp.getProLoss());
			viewHolder.txtProLss.setTextColor(Color.parseColor("#FC3B49"));
		}else if (Double.parseDouble(cp.getProLoss())>=0){
			viewHolder.txtProLss.setText(cp.getProLoss());
			viewHolder.txtProLss.setTextColor(Color.parseColor("#128020"));
		}
		// The sign of the overall figure also colours both status buttons; zero counts as
		// non-negative.
		if (Double.valueOf(cp.get_OverAllpLss())< 0){
			viewHolder.txtOvlProLss.setTextColor(Color.parseColor("#FC3B49"));
			viewHolder.txtOvlProLss.setText(cp.get_OverAllpLss());
			viewHolder.btnstatusB.setBackgroundResource(R.color.red);
			viewHolder.btnstatusR.setBackgroundResource(R.color.red);
		}else {
			viewHolder.txtOvlProLss.setTextColor(Color.parseColor("#128020"));
			viewHolder.txtOvlProLss.setText(cp.get_OverAllpLss());
			viewHolder.btnstatusB.setBackgroundResource(R.color.green);
			viewHolder.btnstatusR.setBackgroundResource(R.color.green);
		}

		if (Double.valueOf(cp.get_RealpLss())< 0){
			viewHolder.txtRealProLss.setTextColor(Color.parseColor("#FC3B49"));
			viewHolder.txtRealProLss.setText(cp.get_RealpLss());
		}else {
			viewHolder.txtRealProLss.setTextColor(Color.parseColor("#128020"));
			viewHolder.txtRealProLss.setText(cp.get_RealpLss());
		}
		return row;
	}

	// view holder class
	private class ViewHolder {

		TextView txtShortScript,txtOt,txtPrice,txtScripCode,txtOutQty,txtOutAvg,txtProLss,txtRealProLss,txtOvlProLss;
		Button btnstatusB ,btnstatusR ;

	}

}
