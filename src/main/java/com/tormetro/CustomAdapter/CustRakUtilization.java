/*
 * Binds per-exchange margin records to list rows showing exchange, MTM margin, a span-or-VaR
 * margin, MVM margin and total. getView inflates layout_rakexch_details only when no recycled view
 * is given, caching its TextViews in a holder kept in the view's tag. Rows alternate between two
 * translucent backgrounds unless their position matches the index set by setSelectedIndex, which
 * redraws the list through notifyDataSetChanged.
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

public class CustRakUtilization extends BaseAdapter {
	List<RakExchDetails> NDSList;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	/**
	 * ARGB values with alpha 0xAA, picked by row position modulo two.
	 */
	private final int[] colors = new int[] { 0xAA000000, 0xAA5F5F5F };

	Activity context;

	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
		notifyDataSetChanged();
	}

	public CustRakUtilization(Activity context, List<RakExchDetails> lEDGER) {
		super();
		this.context = context;
		this.NDSList = lEDGER;
		// -1 means no row is highlighted.
		selectedIndex = -1;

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
		return NDSList.indexOf(getItem(position));
	}

	private class ViewHolder {
		TextView txtExch, txtMTMPL, txtSpanVar, txtMVM, txtTotal;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_rakexch_details,
					null);

			viewHolder = new ViewHolder();

			viewHolder.txtExch = (TextView) convertView
					.findViewById(R.id.lblExch);
			viewHolder.txtMTMPL = (TextView) convertView
					.findViewById(R.id.lblMTMPL);
			viewHolder.txtSpanVar = (TextView) convertView
					.findViewById(R.id.lblSpanVar);
			viewHolder.txtMVM = (TextView) convertView
					.findViewById(R.id.lblMVM);
			viewHolder.txtTotal = (TextView) convertView
					.findViewById(R.id.lblTotal);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The background is reset on every bind because recycled rows keep their previous color;
		// with selectedIndex 2, row 2 gets selectedColor and row 5 gets colors[5 % 2].
		if (selectedIndex != -1 && position == selectedIndex) {
			convertView.setBackgroundColor(selectedColor);
		} else {
			int colorPos = position % colors.length;
			convertView.setBackgroundColor(colors[colorPos]);
		}

		RakExchDetails rem = (RakExchDetails) getItem(position);
		viewHolder.txtExch.setText(rem.get_Exch());
		viewHolder.txtMTMPL.setText(rem.get_MTMMargin());
		// Span margin is shown when there is no VaR margin
		if (Double.parseDouble(rem.get_VarMargin()) == 0) {
			// With a VaR margin of "0.00", parsing gives 0.0 and the span margin is shown; with
			// "15.5", the VaR margin is shown. The parse is outside any try block, so a null or
			// non-numeric VaR margin throws out of getView.
			viewHolder.txtSpanVar.setText(rem.get_SpanMargin());
		} else {
			viewHolder.txtSpanVar.setText(rem.get_VarMargin());
		}
		viewHolder.txtMVM.setText(rem.get_MVMMargin());
		viewHolder.txtTotal.setText(rem.get_TotalMargin());
		return convertView;
	}
}
