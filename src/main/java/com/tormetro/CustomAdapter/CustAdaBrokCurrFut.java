/*
 * Shows exchange rows with two values each in a ListView with one highlighted row. It has no
 * filter and no copy of the list. It reads the caller's list directly, so changes made to that
 * list show after the next notifyDataSetChanged. getView reuses rows through a ViewHolder tag and
 * fills three text fields from each BrockGetset.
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

import java.util.List;

public class CustAdaBrokCurrFut extends BaseAdapter {

	Activity context;
	List<BrockGetset> JobList;

	private int selectedIndex,selectedColor;
	private final int[] colors = new int[] { 0xaa000000, 0xaa5f5f5f };

	public CustAdaBrokCurrFut(Activity context, List<BrockGetset> jlist) {
		super();
		this.context = context;
		JobList = jlist;

		selectedColor = Color.parseColor("#525050");
		selectedIndex = -1;
	}

	private class ViewHolder {
		TextView txtExch,txtCurFutPer,txtCurFutMin;
	}

	/**
	 * Pass -1 to clear the highlight; any index outside the list matches no row.
	 */
	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return JobList.size();
	}

	@Override
	public Object getItem(int position) {
		return JobList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Index of the first element equal to this item, which is the position unless an earlier
		// element is equal to it.
		return JobList.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater inflater = context.getLayoutInflater();

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.jobbing_row, null);
			holder = new ViewHolder();
			holder.txtExch=(TextView)convertView.findViewById(R.id.lblExch);
			holder.txtCurFutPer=(TextView)convertView.findViewById(R.id.lbljobper);
			holder.txtCurFutMin=(TextView)convertView.findViewById(R.id.lbljobmin);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Highlight the selected row in the listview
		if (selectedIndex != -1 && position == selectedIndex) {
			convertView.setBackgroundColor(selectedColor);
		} else {
			// Rows alternate between the two colours by parity, and both branches set a colour
			// because reused views keep their last one.
			int colorPos = position % colors.length;
			convertView.setBackgroundColor(colors[colorPos]);
		}

		final BrockGetset results = (BrockGetset) (getItem(position));
		holder.txtExch.setText(results.get_Exch());
		holder.txtCurFutPer.setText(results.get_CurFutPer());
		holder.txtCurFutMin.setText(results.get_CurFutMin());

		return convertView;
	}
}
