/*
 * Feeds a list of branch rows: branch code, name, category, total clients and clients with trades.
 * filter rebuilds the caller's list by branch code or name from a snapshot taken at construction,
 * and setSelectedIndex highlights one row. getView alternates shades on the other rows and
 * rethrows any binding error unchecked.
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

public class CustAdaLivStatBranch extends BaseAdapter {
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	private final int[] colors = new int[] { 0xAA000000, 0xAA2C2C2C };
	Activity context;
	private ArrayList<LSBranchGetset> arraylist;
	/**
	 * Same list the caller passed; filter clears and refills it.
	 */
	List<LSBranchGetset> NDSList;


	public CustAdaLivStatBranch(Activity context, List<LSBranchGetset> NDS) {
		super();
		this.context = context;
		this.NDSList = NDS;
		selectedIndex = -1;
		this.arraylist = new ArrayList<LSBranchGetset>();
		// The copy is taken once, so entries the caller adds later are lost on the next filter.
		this.arraylist.addAll(NDSList);
	}
	public void setSelectedIndex(int ind)
	{
		selectedIndex = ind;
		notifyDataSetChanged();
	}

	// filter method to search the branch list
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		NDSList.clear();
		if (charText.length() == 0) {
			NDSList.addAll(arraylist);
		}
		else {
			for (LSBranchGetset wp : arraylist) {
				// Case-insensitive containment on branch code or name; an empty query restores
				// every snapshot entry.
				if (wp.get_BrCode().toLowerCase(Locale.getDefault()).contains(charText)||(wp.get_BrName().toLowerCase(Locale.getDefault()).contains(charText))) {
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
		// First index of an equal entry, so duplicate branches share an id.
		return NDSList.indexOf(getItem(position));
	}

	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		try {
			LayoutInflater inflater = context.getLayoutInflater();

			if (view == null) {
				// Six labels are looked up once per new row and cached through the tag for
				// recycled rows.
				view = inflater.inflate(R.layout.layout_livestat, null);

				viewHolder = new ViewHolder();

				viewHolder.txtClientCode = (TextView) view.findViewById(R.id.lblClientCode);
				viewHolder.txtGrossBrok = (TextView) view.findViewById(R.id.lblgrossbro);
				viewHolder.txtRefAmt = (TextView) view.findViewById(R.id.lblrefamt);
				viewHolder.txtNetBrok = (TextView) view.findViewById(R.id.lblNetBrk);
				viewHolder.txtExch = (TextView) view.findViewById(R.id.txtExch);
				viewHolder.txtClientName = (TextView) view.findViewById(R.id.txtclientName);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// The selected row uses the flat colour; the others alternate, so position 5 gives 5 %
			// 2 = 1, the second shade.
			if (selectedIndex != -1 && position == selectedIndex) {
				view.setBackgroundColor(selectedColor);
			} else {
				int colorPos = position % colors.length;
				view.setBackgroundColor(colors[colorPos]);
			}

			LSBranchGetset g = (LSBranchGetset) getItem(position);
			viewHolder.txtClientCode.setText(g.get_BrCode());
			viewHolder.txtClientName.setText(g.get_BrName());
			// Category, total clients and clients with trades fill the lblgrossbro, lblrefamt and
			// lblNetBrk labels.
			viewHolder.txtGrossBrok.setText(g.get_Category());
			viewHolder.txtRefAmt.setText(g.get_TotClients());
			viewHolder.txtNetBrok.setText(g.get_TotTradesClients());
		}catch (Exception ex)
		{
			// Wrapping in RuntimeException passes the failure out of getView, so a bad row stops
			// the list rather than showing up blank.
			throw new RuntimeException(ex);
		}

		return view;
	}

	// view holder class
	private class ViewHolder {
		TextView txtClientCode, txtExch, txtClientName,
				txtGrossBrok,txtRefAmt,txtNetBrok;
	}
}
