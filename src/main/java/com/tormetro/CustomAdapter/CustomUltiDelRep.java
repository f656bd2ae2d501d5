/*
 * Drives a list view in which each row shows one UltDel item: scrip code, short script, the
 * amounts to deliver and receive, and two stock values. It also supports a text filter and one
 * highlighted row. The constructor keeps the caller's list as the live list that getCount, getItem
 * and getView read, and copies its items into a separate master list. filter rebuilds the live
 * list from that copy. Both setSelectedIndex and filter call notifyDataSetChanged, so the view
 * redraws with the new highlight or the new subset.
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

 public class CustomUltiDelRep extends BaseAdapter {
	private class ViewHolder {
		TextView txtScripCode;
		TextView txtShortScript;
		TextView txtToDel;
		TextView txtBenStock;
		TextView txtPoaStock;
		TextView txtToRec;
	}

	Activity context;
	/**
	 * This is the live list shared with the caller. filter clears and refills this same object, so
	 * the caller's list changes along with it.
	 */
	List<UltDel> UltDelList = null;
	private int selectedColor = Color.parseColor("#525050");
	private int selectedIndex;
	/**
	 * Snapshot of the items taken at construction. Items added to the caller's list later are not
	 * in it, so they drop out on the next filter call.
	 */
	private ArrayList<UltDel> arraylist;

	// Alternating row background colours
	private final int[] colors = new int[] {
			0xaa000000, 0xaa2c2c2c
	};
	String testListner = "yes";
	int i = 0;
	public CustomUltiDelRep(Activity context, List<UltDel> listRefDetails) {
		this.context = context;
		UltDelList = listRefDetails;
		// -1 means no row is highlighted until setSelectedIndex is called.
		selectedIndex=-1;
		this.arraylist = new ArrayList<UltDel>();
		this.arraylist.addAll(listRefDetails);
	}

	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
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
		return UltDelList.indexOf(getItem(position));
	}

	/**
	 * Keeps an item when the lowercased text is a substring of its lowercased scrip code or short
	 * script. For example, "AB" becomes "ab" and keeps an item whose code is "XABC". An empty
	 * string restores every item from the snapshot.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		UltDelList.clear();
		if (charText.length() == 0) {
			UltDelList.addAll(arraylist);
		} else {
			for (UltDel wp : arraylist) {
				if (wp.getscrpCode().toLowerCase(Locale.getDefault())
						.contains(charText) || wp.getCShortScript().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					UltDelList.add(wp);
				}
			}
		}

		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder viewHolder = null;

		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// only run when a new row is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ld_ult_delrep_rows, null);
			viewHolder = new ViewHolder();
			viewHolder.txtScripCode = (TextView) convertView.findViewById(R.id.lblScrCd);
			viewHolder.txtToDel = (TextView) convertView.findViewById(R.id.lblToDel);
			viewHolder.txtToRec = (TextView) convertView.findViewById(R.id.lblToRec);
			viewHolder.txtBenStock = (TextView) convertView.findViewById(R.id.lblBenStk);
			viewHolder.txtPoaStock = (TextView) convertView.findViewById(R.id.lblPoaStk);
			viewHolder.txtShortScript = (TextView) convertView.findViewById(R.id.Detail);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// Unselected rows alternate colours by position. Position 3 gets colors[3 % 2], the second
		// colour.
		if(selectedIndex != -1 && position == selectedIndex)
		{
			convertView.setBackgroundColor(selectedColor);
		} else {
			convertView.setBackgroundColor(colors[position % colors.length]);
		}

		UltDel list = (UltDel) getItem(position);
		viewHolder.txtScripCode.setText(list.getscrpCode());
		viewHolder.txtToDel.setText(list.getToDel());
		viewHolder.txtToRec.setText(list.getToRec());
		viewHolder.txtBenStock.setText(list.getBenStock());
		viewHolder.txtPoaStock.setText(list.getPoaStock());
		viewHolder.txtShortScript.setText(list.getCShortScript());

		return convertView;
	}
}
