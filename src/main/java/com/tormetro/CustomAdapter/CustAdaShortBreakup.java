/*
 * Shows one row per client and scrip from layout_four_row, with search, a selected-row highlight
 * and alternating backgrounds. The caller's list is the live list, and filter rebuilds it in place
 * from a copy taken in the constructor. The labels do not match their view ids: lblScrCd shows the
 * client code, lblToDel the funded stock percentage, lblToRec the variable margin, lblBenStk the
 * scrip code, Detail the client name and settlement the scrip name. Searching covers four fields:
 * scrip code, scrip name, client code and client name.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaShortBreakup extends BaseAdapter {
	Activity context;
	List<SebiBreakGetSet> UltDelList = null;
	private int selectedColor = Color.parseColor("#525050");
	private final int[] colors = new int[] { 0xAA000000,
			0xAA2C2C2C };
	private int selectedIndex;
	private ArrayList<SebiBreakGetSet> arraylist;
	String testListner = "yes";
	int i = 0;

	public CustAdaShortBreakup(Activity context,
			List<SebiBreakGetSet> OrderBookList) {
		super();

		this.context = context;

		this.UltDelList = OrderBookList;
		// -1 means no row is selected until setSelectedIndex is called.
		selectedIndex = -1;

		this.arraylist = new ArrayList<SebiBreakGetSet>();
		this.arraylist.addAll(OrderBookList);
	}

	/**
	 * The index refers to the live, possibly filtered list. testListner is set to "no" here and is
	 * not set back to "yes" anywhere in this class.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
		testListner = "no";
	}

	private class ViewHolder {
		TextView txtScripCode;
		TextView txtToDel;
		TextView txtToRec;
		TextView txtBenStock;
		TextView txtShortScript;
		TextView txtSettlement;
	}

	public int getCount() {

		return UltDelList.size();
	}

	public Object getItem(int position) {

		return UltDelList.get(position);
	}

	public long getItemId(int position) {

		return UltDelList.indexOf(getItem(position));
	}

	/**
	 * Keeps an item if any of its four text fields contains the search text, with both sides
	 * lower-cased in the default locale. For example, "abc" matches the client name "ABC Ltd". An
	 * empty search restores every item. A null returned by any of the getters would throw here.
	 */
	public void filter(String strSearch) {
		strSearch = strSearch.toLowerCase(Locale.getDefault());
		UltDelList.clear();
		if (strSearch.length() == 0) {
			UltDelList.addAll(arraylist);
		} else {
			for (SebiBreakGetSet wp : arraylist) {
				if (wp.get_scripCode().toLowerCase(Locale.getDefault())
						.contains(strSearch)
						|| wp.get_scripName().toLowerCase(Locale.getDefault())
								.contains(strSearch)
						|| wp.get_clientCode().toLowerCase(Locale.getDefault())
								.contains(strSearch)
						|| wp.get_clientName().toLowerCase(Locale.getDefault())
								.contains(strSearch)) {
					UltDelList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// reuse views
		LayoutInflater inflater = context.getLayoutInflater();
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.layout_four_row, null);
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.txtScripCode = (TextView) rowView
					.findViewById(R.id.lblScrCd);
			viewHolder.txtToDel = (TextView) rowView.findViewById(R.id.lblToDel);
			viewHolder.txtToRec = (TextView) rowView.findViewById(R.id.lblToRec);
			viewHolder.txtBenStock = (TextView) rowView
					.findViewById(R.id.lblBenStk);
			viewHolder.txtShortScript = (TextView) rowView
					.findViewById(R.id.Detail);
			viewHolder.txtSettlement = (TextView) rowView
					.findViewById(R.id.settlement);
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();

		// The background is set on every bind. For example, with no selection, position 4 gets
		// colors[0] and position 5 gets colors[1].
		if (selectedIndex != -1 && position == selectedIndex) {
			// highlight the selected row
			rowView.setBackgroundColor(selectedColor);
		}

		else {
			// alternate row colours
			rowView.setBackgroundColor(colors[position % colors.length]);
		}

		SebiBreakGetSet datas = (SebiBreakGetSet) getItem(position);

		// The gravity is set on every bind, so the lblToDel column is right-aligned in both new
		// and recycled rows.
		holder.txtToDel.setGravity(Gravity.END);// Set the text to Right aligned
		holder.txtScripCode.setText(datas.get_clientCode());
		
		holder.txtToDel.setText(datas.get_fundedStkPer());
		holder.txtToRec.setText(datas.get_varMargin());

		holder.txtBenStock.setText(datas.get_scripCode());

		holder.txtShortScript.setText(datas.get_clientName());
		holder.txtSettlement.setText(datas.get_scripName());

		return rowView;
	}
}
