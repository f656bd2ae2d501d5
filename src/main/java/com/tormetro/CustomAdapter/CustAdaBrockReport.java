/*
 * Lists brokerage report rows with a client search filter and one highlighted row. The constructor
 * keeps the caller's list, which filter empties and refills in place, plus arraylist as a copy of
 * its first contents. getView binds each row through a cached ViewHolder, then reads two global
 * settings from Constants. The exchange line shows only when UIdata contains "Exchange Level", and
 * the layout section is hidden when ToolbarName is "Daily Wise".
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

import com.tormetro.BranchMbos.BrockRepGetSet;
import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaBrockReport extends BaseAdapter {

	Activity context;
	List<BrockRepGetSet> NDSList;

	private int selectedIndex,selectedColor;
	private ArrayList<BrockRepGetSet> arraylist;
	private final int[] colors = new int[] { 0xaa000000, 0xaa2c2c2c };

	public CustAdaBrockReport(Activity context, List<BrockRepGetSet> glist) {
		super();
		this.context = context;
		NDSList = glist;

		selectedColor = Color.parseColor("#525050");

		selectedIndex = -1;

		arraylist = new ArrayList<BrockRepGetSet>();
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
	 * Matches lowercased client code or client name as a substring; "" restores every saved row. A
	 * null query, or a null code or name in a row that gets tested, throws.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		NDSList.clear();
		if (charText.length() == 0) {
			NDSList.addAll(arraylist);

		} else {
			for (BrockRepGetSet wp : arraylist) {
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
		// Index of the first element equal to this item, which equals the position unless an
		// earlier element is equal to it.
		return NDSList.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try{
			LayoutInflater inflater = context.getLayoutInflater();

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.brock_report_row, null);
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
				// Rows alternate between the two colours by parity; position 5 gives 5 % 2 = 1,
				// the second colour.
				int colorPos = position % colors.length;
				convertView.setBackgroundColor(colors[colorPos]);
			}

			final BrockRepGetSet results = (BrockRepGetSet) (getItem(position));


			holder.txtClientCode.setText(results.get_clientCode());
			holder.txtClientName.setText(results.get_clientName());
			holder.txtRefAmt.setText(results.get_refundAmt());

			holder.txtGrossBrok.setText(results.get_grossBrok());

			holder.txtNetBrok.setText(results.get_netBrok());
			holder.txtGrossBrok.setText(results.get_grossBrok());
			// Visibility is set in both branches, because a reused view would otherwise keep the
			// state of the row it showed before.
			if(Constants.UIdata.contains("Exchange Level")){
				holder.txtExch.setVisibility(View.VISIBLE);
				holder.txtExch.setText("Exchange : "+ results.get_exch());
			} else {
				holder.txtExch.setVisibility(View.GONE);
			}

			// Compared with equals, so the name must match exactly, while UIdata above only needs
			// to contain its text.
			if(Constants.ToolbarName.equals("Daily Wise")){
				holder.layout.setVisibility(View.GONE);
			} else {
				holder.layout.setVisibility(View.VISIBLE);
			}

		}catch (Exception e){
			// A failure part way through leaves the earlier fields set. The later ones keep what a
			// reused view showed before, and the view is still returned.
			String s = e.getMessage();
		}
		return convertView;
	}
}
