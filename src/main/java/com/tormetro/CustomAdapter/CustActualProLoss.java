/*
 * Lists profit and loss rows for a ListView, with a text filter and one highlighted row. The list
 * given to the constructor is the one shown, and filter changes it in place. arraylist keeps a
 * copy of the starting rows, so each filter starts again from the full set. getView reuses rows
 * through a ViewHolder tag and paints each row either the selected colour or one of two
 * alternating colours.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustActualProLoss extends BaseAdapter {

	Activity context;
	List<ActualPrLssGetSet> NDSList;

	private int selectedIndex,selectedColor;
	private ArrayList<ActualPrLssGetSet> arraylist;
	private final int[] colors = new int[] { 0xaa000000, 0xaa2c2c2c };

	public CustActualProLoss(Activity context, List<ActualPrLssGetSet> glist) {
		super();
		this.context = context;
		NDSList = glist;

		selectedColor = Color.parseColor("#525050");

		// -1 means no row is highlighted.
		selectedIndex = -1;

		arraylist = new ArrayList<ActualPrLssGetSet>();
		arraylist.addAll(NDSList);
	}

	private class ViewHolder {

		TextView txtClientCode,txtClientName,txtGrossBrok,txtRefAmt,txtNetBrok,txtExch;
		LinearLayout layout;
	}

	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
		notifyDataSetChanged();
	}

	/**
	 * Case-insensitive substring match on client code or client name; for example, "ab" keeps a
	 * row with code "AB12". An empty string restores every row from the copy. A null argument
	 * throws, and so does a null code or name in a row that gets tested.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		NDSList.clear();
		if (charText.length() == 0) {
			NDSList.addAll(arraylist);

		} else {
			for (ActualPrLssGetSet wp : arraylist) {
				if (wp.get_clientCode().toLowerCase(Locale.getDefault()).contains(charText) ||
					wp.get_clientName().toLowerCase(Locale.getDefault()).contains(charText)) {
						NDSList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return NDSList.size();
	}

	@Override
	public Object getItem(int position) {
		return NDSList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Index of the first element equal to this item, which is the position unless an earlier
		// element is equal to it.
		return NDSList.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try{
			LayoutInflater inflater = context.getLayoutInflater();

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.layout_actual_profitloss, null);
				holder = new ViewHolder();
				holder.txtClientCode=(TextView)convertView.findViewById(R.id.lblClientCode);
				holder.txtGrossBrok=(TextView)convertView.findViewById(R.id.lblgrossbro);
				holder.txtRefAmt=(TextView)convertView.findViewById(R.id.lblrefamt);
				holder.txtNetBrok=(TextView)convertView.findViewById(R.id.lblNetBrk);
				holder.txtExch=(TextView)convertView.findViewById(R.id.txtExch);
				holder.txtClientName=(TextView)convertView.findViewById(R.id.txtclientName);
				holder.layout=(LinearLayout) convertView.findViewById(R.id.layout);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Highlight the selected row in the listview
			if (selectedIndex != -1 && position == selectedIndex) {
				convertView.setBackgroundColor(selectedColor);
			} else {
				// Even positions get the first colour and odd ones the second; position 3 gives 3
				// % 2 = 1.
				int colorPos = position % colors.length;
				convertView.setBackgroundColor(colors[colorPos]);
			}

			final ActualPrLssGetSet results = (ActualPrLssGetSet) (getItem(position));


			holder.txtClientCode.setText(results.get_clientCode());
			holder.txtClientName.setText(results.get_clientName());
			holder.txtGrossBrok.setText(results.get_proLoss());
			holder.txtRefAmt.setText(results.get_foBooked());

			holder.txtNetBrok.setText(results.getNODE_NDELIVERYPRLO());
			holder.txtExch.setText("Total P/L : "+results.getNODE_NOVERALLPROFITLOSS());

		}catch (Exception e){
			// A failure part way through leaves the earlier fields set. The later fields keep
			// whatever a reused view showed before, and the view is still returned.
			String s = e.getMessage();
		}
		return convertView;
	}
}
