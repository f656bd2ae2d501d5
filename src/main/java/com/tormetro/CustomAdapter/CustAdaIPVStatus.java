/*
 * Feeds a list of status rows showing receipt date, client code, mobile number, status, document
 * type, client name and checker remark. A snapshot copied at construction lets filter rebuild the
 * caller's list by client code or name. setSelectedIndex highlights one row, and getView paints
 * the other rows in alternating shades.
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

public class CustAdaIPVStatus extends BaseAdapter {
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	private final int[] colors = new int[] { 0xAA000000, 0xAA2C2C2C };
	Activity context;
	List<IPVGetSet> NDSList;
	/**
	 * Unfiltered copy; filter always restores from here, not from the caller's list.
	 */
	private ArrayList<IPVGetSet> arraylist;

	public CustAdaIPVStatus(Activity context, List<IPVGetSet> NDS) {
		super();
		this.context = context;
		this.NDSList = NDS;
		this.arraylist = new ArrayList<IPVGetSet>();
		this.arraylist.addAll(NDSList);

		selectedIndex = -1;
	}

	public void setSelectedIndex(int ind)
	{
		selectedIndex = ind;
		notifyDataSetChanged();
	}


	// filter method to search ndos list
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		NDSList.clear();
		if (charText.length() == 0) {
			NDSList.addAll(arraylist);
		}
		else {
			for (IPVGetSet wp : arraylist) {
				// Matching ignores case in the default locale; a blank query restores all snapshot
				// rows.
				if (wp.get_clientCode().toLowerCase(Locale.getDefault()).contains(charText)||(wp.get_clientName().toLowerCase(Locale.getDefault()).contains(charText))) {
					NDSList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
	public int getCount() {
		return NDSList.size();
	}

	public Object getItem(int position) {
		return NDSList.get(position);
	}

	public long getItemId(int position) {
		// Returns the first index of an equal entry, so duplicates share an id.
		return NDSList.indexOf(getItem(position));
	}

	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		try {
			LayoutInflater inflater = context.getLayoutInflater();

			// A new row looks up its seven labels once and caches them in the holder through the
			// tag.
			if (view == null) {
				view = inflater.inflate(R.layout.layout_ip_row, null);

				viewHolder = new ViewHolder();

				viewHolder.txt1 = (TextView) view.findViewById(R.id.lbl1);
				viewHolder.txt2 = (TextView) view.findViewById(R.id.lbl2);
				viewHolder.txt3 = (TextView) view.findViewById(R.id.lbl3);
				viewHolder.txt4 = (TextView) view.findViewById(R.id.lbl4);
				viewHolder.txt5 = (TextView) view.findViewById(R.id.lbl5);
				viewHolder.detail = (TextView) view.findViewById(R.id.lblClientName);
				viewHolder.detail2 = (TextView) view.findViewById(R.id.lblScripName);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			if (selectedIndex != -1 && position == selectedIndex) {
				view.setBackgroundColor(selectedColor);
			} else {
				// The shade alternates by position: position 3 gives 3 % 2 = 1, the second colour.
				// The selected row overrides this.
				int colorPos = position % colors.length;
				view.setBackgroundColor(colors[colorPos]);
			}
			IPVGetSet g = (IPVGetSet) getItem(position);

			viewHolder.txt1.setText(g.get_RecieptDate());
			viewHolder.txt2.setText(g.get_clientCode());
			viewHolder.txt3.setText(g.get_MobileNo());
			viewHolder.txt4.setText(g.get_Status());
			// Fixed labels are prefixed by string concatenation, so a null getter value displays
			// as "null".
			viewHolder.txt5.setText("Document Type : "+g.get_docType());
			viewHolder.detail.setText(g.get_clientName());
			viewHolder.detail2.setText("Checker Remark : "+g.get_checkerRemark());



		} catch (Exception ex) {
			// Exceptions while binding are caught and dropped, so the returned row may be partly
			// filled, or null.
			String test = ex.getMessage();
		}
		return view;
	}

	private class ViewHolder {
		TextView txt1;
		TextView txt2;
		TextView txt3;
		TextView txt4;
		TextView txt5;
		TextView detail,detail2;

	}

}
