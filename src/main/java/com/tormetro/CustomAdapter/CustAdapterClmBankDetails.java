/*
 * Binds a list of bank-detail records to list rows, one row per record showing bank code, account
 * number, IFSC code, bank name and account type. getCount, getItem and getView all read the list
 * passed to the constructor, while a second list keeps a copy of its elements. Rows alternate
 * between two translucent backgrounds, and the row whose position equals the index given to
 * setSelectedIndex gets a highlight color instead. setSelectedIndex calls notifyDataSetChanged so
 * the visible rows are redrawn with the new highlight.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CustAdapterClmBankDetails extends BaseAdapter {
	List<ClmBankDetailsGetSet> LedgerList;
	DecimalFormat df = new DecimalFormat("0.00");
	Activity context;
	String testListner = "yes";
	/**
	 * Filled once in the constructor with the same elements, so later adds or removes on
	 * LedgerList do not show up here.
	 */
	private ArrayList<ClmBankDetailsGetSet> arraylist;
	int i = 0;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	/**
	 * ARGB values with alpha 0xAA; a row picks one by its position modulo the array length.
	 */
	private final int[] colors = new int[] { 0xAA000000, 0xAA5F5F5F };

	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
		notifyDataSetChanged();
	}

	public CustAdapterClmBankDetails(Activity context,
			List<ClmBankDetailsGetSet> LedgerList)
	{
		super();

		this.context = context;
		this.LedgerList = LedgerList;
		// -1 means no row is highlighted until setSelectedIndex is called.
		selectedIndex = -1;

		arraylist = new ArrayList<ClmBankDetailsGetSet>();
		this.arraylist.addAll(LedgerList);
	}

	@Override
	public int getCount() {
		return LedgerList.size();
	}

	@Override
	public Object getItem(int position) {
		return LedgerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal element, so equal records share the id of the first
		// one's position.
		return LedgerList.indexOf(getItem(position));

	}

	private class ViewHolder {
		TextView bankCode, accNo, ifscCode, bankName, accType;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder viewHolder = null;

		ClmBankDetailsGetSet rem = (ClmBankDetailsGetSet) getItem(position);

		try {
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.clm_layout_bank_details, null);

				viewHolder = new ViewHolder();
				viewHolder.bankCode = (TextView) convertView
						.findViewById(R.id.bankCode);
				viewHolder.accNo = (TextView) convertView
						.findViewById(R.id.accNo);
				viewHolder.ifscCode = (TextView) convertView
						.findViewById(R.id.ifscCode);
				viewHolder.bankName = (TextView) convertView
						.findViewById(R.id.bankName);
				viewHolder.accType = (TextView) convertView
						.findViewById(R.id.accType);
				// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
				convertView.setTag(viewHolder);

			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The background is set on every call because a recycled row keeps its old color; e.g.
			// with selectedIndex 4, row 4 gets selectedColor and row 3 gets colors[3 % 2], which
			// is 0xAA5F5F5F.
			if (selectedIndex != -1 && position == selectedIndex) {
				convertView.setBackgroundColor(selectedColor);
			} else {
				int colorPos = position % colors.length;
				convertView.setBackgroundColor(colors[colorPos]);
			}

			viewHolder.bankCode.setText(rem.get_bankCode());
			viewHolder.accNo.setText(rem.get_accNo());
			viewHolder.ifscCode.setText(rem.get_ifscCode());
			viewHolder.bankName.setText(rem.get_bankName());
			viewHolder.accType.setText(rem.get_accType());
			

		} catch (Exception e) {
			// Any exception from inflating or binding is caught and discarded, so the row is
			// returned filled only as far as binding got.
			e.getMessage();

		}
		return convertView;
	}
}
