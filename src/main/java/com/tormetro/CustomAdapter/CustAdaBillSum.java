/*
 * Lists bill summary rows for a ListView, with a search filter and one highlighted row. filter
 * rebuilds the caller's list in place from arraylist, a copy taken at construction. getView binds
 * each BillSumGetSet through a cached ViewHolder and turns the sign of the final amount into a Dr
 * or Cr suffix. getView has no try block, so a parse error in the final amount reaches the caller.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.BillSumGetSet;
import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaBillSum extends BaseAdapter {

	Activity context;
	List<BillSumGetSet> TrailList;

	private int selectedIndex,selectedColor;
	private ArrayList<BillSumGetSet> arraylist;
	/**
	 * Two ARGB colours with alpha 0xaa; rows alternate between them by the parity of their
	 * position.
	 */
	private final int[] colors = new int[] { 0xaa000000, 0xaa5f5f5f };

	public CustAdaBillSum(Activity context, List<BillSumGetSet> glist) {
		super();
		this.context = context;
		TrailList = glist;

		selectedColor = Color.parseColor("#525050");

		selectedIndex = -1;

		arraylist = new ArrayList<BillSumGetSet>();
		// Copy of the starting rows. filter clears TrailList, which is the caller's own list, so
		// without this copy the hidden rows would be lost.
		arraylist.addAll(TrailList);
	}

	private class ViewHolder {
		TextView txtClientCode,txtClientName,txtBillNum,txtNetDebit,txtNetCredit,txtFinalAmt;
	}

	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
		notifyDataSetChanged();
	}

	/**
	 * Matches account name or account code as a substring, both lowercased with the default
	 * locale, so "smi" finds "SMITH". An empty query shows all the copied rows again, and a null
	 * query throws.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		TrailList.clear();
		if (charText.length() == 0) {
			TrailList.addAll(arraylist);

		} else {
			for (BillSumGetSet wp : arraylist) {
				if (wp.get_AccName().toLowerCase(Locale.getDefault()).contains(charText) ||
					wp.get_AccCode().toLowerCase(Locale.getDefault()).contains(charText)) {
						TrailList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return TrailList.size();
	}

	@Override
	public Object getItem(int position) {
		return TrailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Index of the first element equal to this item, which is the position unless an earlier
		// element is equal to it.
		return TrailList.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		LayoutInflater inflater = context.getLayoutInflater();

		// A view is inflated only when none is passed in for reuse; a reused view already carries
		// its holder as a tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.billsum_layout, null);
			holder = new ViewHolder();
			holder.txtClientCode=(TextView)convertView.findViewById(R.id.lblClientCode);
			holder.txtBillNum=(TextView)convertView.findViewById(R.id.lblgrossbro);
			holder.txtNetDebit=(TextView)convertView.findViewById(R.id.lblrefamt);
			holder.txtNetCredit=(TextView)convertView.findViewById(R.id.lblNetBrk);
			holder.txtClientName=(TextView)convertView.findViewById(R.id.txtclientName);
			holder.txtFinalAmt=(TextView)convertView.findViewById(R.id.txtExch);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Highlight the selected row in the listview
		if (selectedIndex != -1 && position == selectedIndex) {
			convertView.setBackgroundColor(selectedColor);
		} else {
			// Both branches set a colour, because a reused view keeps the colour of the row it
			// showed before; position 4 gives 4 % 2 = 0, the first colour.
			int colorPos = position % colors.length;
			convertView.setBackgroundColor(colors[colorPos]);
		}

		final BillSumGetSet results = (BillSumGetSet) (getItem(position));

		holder.txtClientCode.setText(results.get_AccCode());
		holder.txtClientName.setText(results.get_AccName());
		holder.txtBillNum.setText(results.get_BillNum());
		holder.txtNetDebit.setText(results.get_NetDebit());

		holder.txtNetCredit.setText(results.get_NetCredit());

		// The sign picks the suffix, and the number keeps its own minus. For example, "250" gives
		// "Final Amt :250 Dr", "-250.5" gives "Final Amt :-250.5 Cr", and "0" or "" gets no suffix. Null
		// or non-numeric text throws.
		if (!results.get_finalAmt().equals("") && Double.parseDouble(results.get_finalAmt()) > 0){
			holder.txtFinalAmt.setText("Final Amt :" + results.get_finalAmt() + " Dr");
		}else if (!results.get_finalAmt().equals("") && Double.parseDouble(results.get_finalAmt()) < 0){
			holder.txtFinalAmt.setText("Final Amt :" + results.get_finalAmt() +" Cr");
		}else {
			holder.txtFinalAmt.setText("Final Amt :" + results.get_finalAmt());
		}

		return convertView;
	}
}
