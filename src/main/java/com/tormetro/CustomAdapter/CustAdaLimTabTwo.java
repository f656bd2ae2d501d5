/*
 * Feeds card rows for client limit requests: client code, name, limit type, requested limit and
 * approved limit. filter rebuilds the caller's list from a snapshot taken at construction,
 * matching on client code, name or requested limit. getView highlights the selected row and
 * alternates shades on the others.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaLimTabTwo extends BaseAdapter {
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	private final int[] colors = new int[] { 0xAA000000, 0xAA2C2C2C };

	Activity context;
	/**
	 * Shared with the caller, so filter changes the caller's list as well.
	 */
	List<LimitTab2GetSet> GCNOSList;
	private ArrayList<LimitTab2GetSet> arraylist;
	String testListner = "yes";
	int i = 0;

	public CustAdaLimTabTwo(Activity context, List<LimitTab2GetSet> GCNOS) {
		super();
		this.context = context;
		this.GCNOSList = GCNOS;
		selectedIndex = -1;

		this.arraylist = new ArrayList<LimitTab2GetSet>();
		this.arraylist.addAll(GCNOSList);

	}

	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
		notifyDataSetChanged();
		testListner = "no";
	}

	public int getCount() {
		return GCNOSList.size();
	}

	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		GCNOSList.clear();
		if (charText.length() == 0) {
			GCNOSList.addAll(arraylist);
		}
		else {
			for (LimitTab2GetSet wp : arraylist) {
				// Query and fields are lower-cased in the default locale, so "50" matches a
				// requested limit of "5000". Each entry is added at most once.
				if (wp.get_clientCode().toLowerCase(Locale.getDefault()).contains(charText)||(wp.get_clientName().toLowerCase(Locale.getDefault()).contains(charText))||(wp.get_limitReq().toLowerCase(Locale.getDefault()).contains(charText))) {
					GCNOSList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return GCNOSList.get(position);
	}

	public long getItemId(int position) {
		return GCNOSList.indexOf(getItem(position));
	}

	public View getView(int pos, View row, ViewGroup parent) {
		final ViewHolder viewHolder;

		LayoutInflater inflater = context.getLayoutInflater();
		try {
			if (row == null) {
				row = inflater.inflate(R.layout.layout_card_delaybreak, null);

				viewHolder = new ViewHolder();
				viewHolder.txtDate = (TextView) row.findViewById(R.id.lblDate);
				viewHolder.IntAmt = (TextView) row
						.findViewById(R.id.lblIntAmt);
				viewHolder.NoOfDays = (TextView) row
						.findViewById(R.id.lblDays);
				viewHolder.Balance = (TextView) row.findViewById(R.id.lblBal);
				viewHolder.txtdetail = (TextView) row.findViewById(R.id.Detail);

				row.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) row.getTag();
			}

			// -1 means no highlight; other rows take position % 2, so position 4 gets the first
			// shade.
			if (selectedIndex != -1 && pos == selectedIndex) {
				row.setBackgroundColor(selectedColor);
			} else {
				int colorPos = pos % colors.length;
				row.setBackgroundColor(colors[colorPos]);
			}

			LimitTab2GetSet dt = (LimitTab2GetSet) getItem(pos);
			// Go by these assignments, not the holder names: the date label gets the client code,
			// balance gets the limit type, days the requested limit and amount the approved limit.
			viewHolder.txtDate.setText(dt.get_clientCode());
			viewHolder.Balance.setText(dt.get_limitType());
			viewHolder.NoOfDays.setText(dt.get_limitReq());
			viewHolder.IntAmt.setText(dt.get_approvLimit());
			// Visibility is set on every bind, so the name line shows whatever the layout's
			// default is.
			viewHolder.txtdetail.setVisibility(View.VISIBLE);
			viewHolder.txtdetail.setText(dt.get_clientName());
		} catch (Exception ex) {
			// A failure while binding is caught and dropped, and the row is returned as it stands.
			String test = ex.getMessage();
		}

		return row;
	}

	// view holder class
	private class ViewHolder {
		TextView txtDate;
		TextView txtdetail;
		TextView  IntAmt, NoOfDays, Balance ;

	}

}
