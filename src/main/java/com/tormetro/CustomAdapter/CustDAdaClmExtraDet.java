/*
 * Binds extra-detail records to card rows showing exchange, segment, percentage, description,
 * minimum and maximum. getView inflates card_extradetail only when no recycled view is given,
 * caches its six TextViews in a holder kept in the view's tag, and then fills them from the record
 * at the requested position. Values are passed to the views as the record returns them, except
 * that the description gets a fixed label in front.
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

public class CustDAdaClmExtraDet extends BaseAdapter {
	List<ExtraDetGetset> ExtraList;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	private final int[] colors = new int[] {0xAA000000,0xAA5F5F5F};

	Activity context;

	public CustDAdaClmExtraDet(Activity context, List<ExtraDetGetset> ExtraList) {
		super();
		this.context = context;
		this.ExtraList = ExtraList;

	}

	@Override
	public int getCount() {
		return ExtraList.size();
	}

	@Override
	public Object getItem(int position) {
		return ExtraList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal element's index, so duplicate records report the same
		// id.
		return ExtraList.indexOf(getItem(position));
	}

	private class ViewHolder {
		TextView txtexch, txtsegment, txtpercentage, txtdescription, txtmin,txtmax;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.card_extradetail,
					null);

			viewHolder = new ViewHolder();
			viewHolder.txtexch = (TextView) convertView
					.findViewById(R.id.lblexch);
			viewHolder.txtsegment = (TextView) convertView
					.findViewById(R.id.lblsegment);
			viewHolder.txtpercentage = (TextView) convertView
					.findViewById(R.id.lblpercentage);
			viewHolder.txtdescription = (TextView) convertView
					.findViewById(R.id.GCDetailCO);
			viewHolder.txtmin = (TextView) convertView
					.findViewById(R.id.lblmin);
			viewHolder.txtmax = (TextView) convertView
					.findViewById(R.id.lblmax);

			
			// Recycled views bring this holder back through getTag, so the lookups above run once
			// per inflated view.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each call so a recycled card never keeps text from its previous
		// record.
		ExtraDetGetset rem = (ExtraDetGetset) getItem(position);

		viewHolder.txtexch.setText(rem.get_Exch());
		viewHolder.txtsegment.setText(rem.get_Segment());
		viewHolder.txtpercentage.setText(rem.get_percentage());
		// String concatenation turns a null description into the text "Description : null".
		viewHolder.txtdescription.setText("Description : "
				+ rem.get_Description());
		viewHolder.txtmin.setText( rem.get_min());
		viewHolder.txtmax.setText( rem.get_max());
		

		return convertView;
	}
}
