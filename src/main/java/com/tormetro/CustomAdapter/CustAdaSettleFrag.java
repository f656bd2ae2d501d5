/*
 * Shows settlement rows with three columns (the date, the get_vallan value and the get_recno
 * value) from layout_settlement_row, with search, a selected-row highlight and alternating
 * backgrounds. filter rebuilds the caller's list in place from a copy taken in the constructor,
 * and getView reads only that live list. When a row's recno, after trimming, is "7", all three
 * labels are drawn bold in the colour string #FFFF00. Every other row has all three labels reset
 * to normal #FFFFFF text.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;
import com.tormetro.BranchMbos.SettleGetSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaSettleFrag extends BaseAdapter {

	Activity context;
	List<SettleGetSet> FutureList;
	private ArrayList<SettleGetSet> arraylist;
	private int selectedColor = Color.parseColor("#525050");
	private final int[] colors = new int[]{0xAA000000, 0xAA2C2C2C};
	private int selectedIndex;

	public CustAdaSettleFrag(Activity context, List<SettleGetSet> OrderBookList) {
		super();

		this.context = context;

		this.FutureList = OrderBookList;
		// -1 means nothing is selected, so only the alternating colours apply.
		selectedIndex = -1;

		this.arraylist = new ArrayList<SettleGetSet>();
		this.arraylist.addAll(OrderBookList);

	}

	/**
	 * The index is a position in the live, possibly filtered list. Setting it triggers a redraw so
	 * the highlight moves at once.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	/**
	 * Keeps items whose date or get_vallan text contains the search text, case-insensitively. An
	 * empty search restores all items from the constructor's copy.
	 */
	public void filter(String strSearch) {
		strSearch = strSearch.toLowerCase(Locale.getDefault());
		FutureList.clear();
		if (strSearch.length() == 0) {
			FutureList.addAll(arraylist);
		} else {
			for (SettleGetSet wp : arraylist) {
				if (wp.get_date().toLowerCase(Locale.getDefault())
						.contains(strSearch)
						|| wp.get_vallan().toLowerCase(Locale.getDefault())
						.contains(strSearch)) {
					FutureList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView txt1, txt2, txt3;

	}

	public int getCount() {

		return FutureList.size();
	}

	public Object getItem(int position) {

		return FutureList.get(position);
	}

	public long getItemId(int position) {

		return FutureList.indexOf(getItem(position));
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// reuse views
		LayoutInflater inflater = context.getLayoutInflater();
		if (rowView == null) {

			rowView = inflater.inflate(R.layout.layout_settlement_row, null);

			// configure view holder

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.txt1 = (TextView) rowView.findViewById(R.id.lbl1);

			viewHolder.txt2 = (TextView) rowView.findViewById(R.id.lbl2);

			viewHolder.txt3 = (TextView) rowView.findViewById(R.id.lbl3);

			rowView.setTag(viewHolder);

		}
		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// Example: with selectedIndex 2, position 2 gets selectedColor and position 3 gets
		// colors[3 % 2], which is colors[1]. A background is set on every call because recycled
		// rows carry their old one.
		if (selectedIndex != -1 && position == selectedIndex) {
			// highlight the selected row
			rowView.setBackgroundColor(selectedColor);
		}

		else {
			// alternate row colours
			rowView.setBackgroundColor(colors[position % colors.length]);
		}

		SettleGetSet datas = (SettleGetSet) getItem(position);

		holder.txt1.setText(datas.get_date());

		holder.txt2.setText(datas.get_vallan());

		// Both branches set the colour and typeface of all three labels. Without the reset, a
		// recycled row that last showed a "7" row would stay bold and coloured. Because of the
		// trim, " 7 " also matches.
		if (datas.get_recno().trim().equals("7")) {

			holder.txt3.setTextColor(Color.parseColor("#FFFF00"));
			holder.txt3.setTypeface(null, Typeface.BOLD);

			holder.txt1.setTextColor(Color.parseColor("#FFFF00"));
			holder.txt1.setTypeface(null, Typeface.BOLD);

			holder.txt2.setTextColor(Color.parseColor("#FFFF00"));
			holder.txt2.setTypeface(null, Typeface.BOLD);

		} else {
			holder.txt3.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txt3.setTypeface(null, Typeface.NORMAL);

			holder.txt2.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txt2.setTypeface(null, Typeface.NORMAL);

			holder.txt1.setTextColor(Color.parseColor("#FFFFFF"));
			holder.txt1.setTypeface(null, Typeface.NORMAL);
		}

		// The recno is shown as received, without trimming.
		holder.txt3.setText(datas.get_recno());

		return rowView;
	}

}
