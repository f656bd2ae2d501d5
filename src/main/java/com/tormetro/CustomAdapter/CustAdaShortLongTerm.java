/*
 * Shows per-scrip short-term, long-term and speculative profit or loss, a cut-off rate, the scrip
 * name and a long-term figure, using rows from ld_shortlongterm_report_row. Every value arrives as
 * a string. getView parses the numbers to pick a red, green or empty background, and shows "0.00"
 * where a value is "null" or empty. The caller's list is the live list, and filter refills it from
 * a copy taken in the constructor. Whether the cut-off label is visible depends on the fifth
 * pipe-separated field of Constants.UIdata, which is read on every bind.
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
import com.tormetro.Common.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaShortLongTerm extends BaseAdapter {
	Activity context;
	List<ShortLongGetSet> GDNOSList;
	private int selectedColor = Color.parseColor("#525050");
	private final int[] colors = new int[] { 0xAA000000,
			0xAA5F5F5F };
	String testListner = "yes";
	int i = 0;
	private int selectedIndex;
	/**
	 * Row background used when the row's error flag parses to 1.
	 */
	private int yelowColor = Color.parseColor("#A28105");
	DecimalFormat df = new DecimalFormat("#.00");

	public CustAdaShortLongTerm(Activity context,
			List<ShortLongGetSet> optionList) {
		super();

		this.context = context;
		this.GDNOSList = optionList;
		selectedIndex = -1;

		this.arraylist = new ArrayList<ShortLongGetSet>();
		this.arraylist.addAll(optionList);
	}

	/**
	 * The declaration's position after the constructor does not matter: fields without
	 * initializers are set before the constructor body runs, so this field keeps the copy the
	 * constructor makes.
	 */
	private ArrayList<ShortLongGetSet> arraylist;

	/**
	 * Stores a position in the live list and redraws. testListner becomes "no" and is not reset in
	 * this class.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
		testListner = "no";
	}

	private class ViewHolder {
		TextView txtScripCode;
		TextView txtshorTerm;
		TextView txtlongTerm;
		TextView txtspecfProLss;
		TextView txtcutOffRate;
		TextView txtscripName;
		TextView txtlongtermtax;
		LinearLayout bg;
	}

	public int getCount() {
		return GDNOSList.size();
	}

	/**
	 * Only the scrip code is matched, case-insensitively, because both conditions test it. An
	 * empty search restores every item from the constructor's copy.
	 */
	public void filter(String strSearch) {
		strSearch = strSearch.toLowerCase(Locale.getDefault());
		GDNOSList.clear();
		if (strSearch.length() == 0) {
			GDNOSList.addAll(arraylist);
		} else {
			for (ShortLongGetSet swp : arraylist) {
				if (swp.getscripcode().toLowerCase(Locale.getDefault())
						.contains(strSearch)
						|| swp.getscripcode().toLowerCase(Locale.getDefault())
								.contains(strSearch)) {
					GDNOSList.add(swp);
				}
			}
		}
		notifyDataSetChanged();
	}

	public Object getItem(int position) {

		return GDNOSList.get(position);
	}

	public long getItemId(int position) {

		return GDNOSList.indexOf(getItem(position));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// reuse views
		LayoutInflater inflater = context.getLayoutInflater();
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.ld_shortlongterm_report_row,
					null);
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.txtScripCode = (TextView) rowView
					.findViewById(R.id.lblGDScrCd);
			viewHolder.txtshorTerm = (TextView) rowView
					.findViewById(R.id.lblshorTerm);
			viewHolder.txtlongTerm = (TextView) rowView
					.findViewById(R.id.lbllongTerm);
			viewHolder.txtcutOffRate = (TextView) rowView
					.findViewById(R.id.lblcutOffRate);
			viewHolder.txtspecfProLss = (TextView) rowView
					.findViewById(R.id.lblspecProLoss);
			viewHolder.txtscripName = (TextView) rowView
					.findViewById(R.id.lblscripName);
			viewHolder.txtlongtermtax = (TextView) rowView
					.findViewById(R.id.lbllongtermtax);
			viewHolder.bg = (LinearLayout) rowView.findViewById(R.id.inr);

			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// Any exception from here on is caught and ignored. That includes a non-numeric string
		// reaching Double.valueOf and Constants.UIdata having fewer than five fields. Labels not
		// yet set keep whatever the recycled row last showed.
		try {
			if (selectedIndex != -1 && position == selectedIndex) {
				// highlight the selected row
				rowView.setBackgroundColor(selectedColor);
			} else {
				rowView.setBackgroundColor(colors[position % colors.length]);
			}

			ShortLongGetSet datas = (ShortLongGetSet) getItem(position);

			holder.txtScripCode.setText(datas.getscripcode());

			// This second background replaces the one set above. An error flag equal to 1 (for
			// example "1" or "1.0") gets yelowColor, anything else, an empty flag included, the
			// alternating colour.
			if (!datas.getnerrorFlag().equals("") && Double.valueOf(datas.getnerrorFlag()) == 1) {
				rowView.setBackgroundColor(yelowColor);
			} else {
				rowView.setBackgroundColor(colors[position % colors.length]);
			}

			// The "null" string and the empty string both show as "0.00" in white.
			// setBackgroundResource(0) clears any red or green left on a recycled row.
			if (datas.getshortproLoss().equals("null")
					|| datas.getshortproLoss().equals("")
					|| datas.getshortproLoss().equals(null)) {
				holder.txtshorTerm.setText("0.00");
				holder.txtshorTerm.setTextColor(context.getResources().getColor(
						R.color.white));
				holder.txtshorTerm.setBackgroundResource(0);

			} else {
				// Example: "-12.50" parses to -12.5 and shows as given on red; "0.0" shows "0.00"
				// with no background; "3.4" shows on green. Only the zero branch sets the text
				// colour, so the red and green branches keep whatever colour the view already had.
				Double myNum = Double.valueOf(datas.getshortproLoss());
				if (myNum < 0) {
					holder.txtshorTerm.setText(datas.getshortproLoss());
					holder.txtshorTerm
							.setBackgroundResource(R.color.red);
				} else if (myNum == 0) {
					holder.txtshorTerm.setText("0.00");
					holder.txtshorTerm.setTextColor(context
							.getResources().getColor(R.color.white));
					holder.txtshorTerm.setBackgroundResource(0);
				} else {
					holder.txtshorTerm.setText(datas.getshortproLoss());
					holder.txtshorTerm
							.setBackgroundResource(R.color.green);
				}
			}

			// The sign comes from getlongproLoss, but for a non-zero value the text shown comes
			// from getlongTerm. The string "null" and the empty string show "0.00" with the
			// background cleared.
			if (datas.getlongproLoss().equals("null")
					|| datas.getlongproLoss().equals("")) {
				holder.txtlongTerm.setText("0.00");
				holder.txtlongTerm.setBackgroundResource(0);
			} else {
				Double myNum = Double.valueOf(datas.getlongproLoss());
				if (myNum < 0) {
					holder.txtlongTerm.setText(datas.getlongTerm());
					holder.txtlongTerm.setBackgroundResource(R.color.red);
				} else if (myNum == 0) {
					holder.txtlongTerm.setTextColor(context.getResources()
							.getColor(R.color.white));
					holder.txtlongTerm.setText("0.00");
					holder.txtlongTerm.setBackgroundResource(0);
				} else {
					holder.txtlongTerm.setText(datas.getlongTerm());
					holder.txtlongTerm.setBackgroundResource(R.color.green);
				}
			}

			// An empty value (a missing or null figure) counts as zero and shows blank.
			double spcrate = datas.getspecproLoss().equals("") ? 0 : Double.parseDouble(datas.getspecproLoss());
			// In all three branches the text is shown exactly as received, and only the background
			// changes. The string "null" is not special-cased here, so it reaches parseDouble and
			// throws into the catch.
			if (spcrate < 0) {
				holder.txtspecfProLss.setText(datas.getspecproLoss());
				holder.txtspecfProLss.setBackgroundResource(R.color.red);
			} else if (spcrate > 0) {
				holder.txtspecfProLss.setText(datas.getspecproLoss());
				holder.txtspecfProLss.setBackgroundResource(R.color.green);
			} else {
				holder.txtspecfProLss.setText(datas.getspecproLoss());
				holder.txtspecfProLss.setBackgroundResource(0);
			}

			// The label always carries the "Cut Off Rt : " prefix. A missing value shows as
			// "0.00".
			if (!datas.getcuttOffRate().equals("null")
					&& !datas.getcuttOffRate().equals("")) {
				holder.txtcutOffRate.setText("Cut Off Rt : "
						+ datas.getcuttOffRate());
			} else {
				holder.txtcutOffRate.setText("Cut Off Rt : " + "0.00");
			}

			// The limit of -1 keeps trailing empty fields, so "a|b|c|d|" still gives a fifth,
			// empty entry. Index 4 is that fifth field, and for "a|b|c|d|Detailed" the cut-off
			// label is shown. INVISIBLE hides the label but keeps its space in the layout.
			String[] uipref = Constants.UIdata.split("\\|", -1);

			if (uipref[4].trim().equalsIgnoreCase("Detailed")) {
				holder.txtcutOffRate.setVisibility(View.VISIBLE);

			} else {
				holder.txtcutOffRate.setVisibility(View.INVISIBLE);
			}

			// Values that are "null" or empty show as "0.00". Any other value is shown as
			// received, with no parsing.
			if (!datas.getcutoffLongProLoss().equals("null")
					&& !datas.getcutoffLongProLoss().equals("")) {
				holder.txtlongtermtax.setText(datas.getcutoffLongProLoss());
			} else {
				holder.txtlongtermtax.setText("0.00");
			}

			// An empty or "null" scrip name shows a single space, which overwrites any name left
			// on a recycled row.
			if (!datas.getscripname().equals("")
					&& !datas.getscripname().equals("null")) {
				holder.txtscripName.setText(datas.getscripname());
			} else {
				holder.txtscripName.setText(" ");
			}
		} catch (Exception e) {
			e.getMessage();
		}

		return rowView;
	}

}
