/*
 * Supplies list or spinner rows from Combo1 items, showing each item's getExc text in one TextView
 * of the ld_exch_row layout. Each bind also copies that text into the shared static
 * Constants.FinnSpner.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Constants;

import java.util.List;

public class CustComboAdapt extends BaseAdapter {
	List<Combo1> CombExch;

	Activity context;

	public CustComboAdapt(Activity context, List<Combo1> CombExch) {
		super();
		this.context = context;
		this.CombExch = CombExch;
	}

	@Override
	public int getCount() {
		return CombExch.size();
	}

	@Override
	public Object getItem(int position) {
		return CombExch.get(position);
	}

	@Override
	public long getItemId(int position) {
		return CombExch.indexOf(getItem(position));
	}

	private class ViewHolder {
		TextView txtCbExch;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh holder is made on every call but is replaced by the tagged one when the view is
		// recycled.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			try {
				convertView = inflater.inflate(R.layout.ld_exch_row, null);

				viewHolder.txtCbExch = (TextView) convertView
						.findViewById(R.id.cmbExch);

				convertView.setTag(viewHolder);
			} catch (Exception e) {
				Log.d("",e.toString());
			}

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Combo1 rem = (Combo1) getItem(position);
		viewHolder.txtCbExch.setText(rem.getExc());

		// Overwritten on every bind, so it holds the text of whichever row was drawn last; after
		// rows 0 to 3 are drawn, it holds item 3's text.
		Constants.FinnSpner = rem.getExc();

		return convertView;
	}
}
