/*
 * Feeds a list view with rows built from Ult2TGetset items, reusing views through a holder and
 * coloring one chosen row apart from the alternating dark backgrounds. It shows and edits the very
 * list it is given, while a copy made at construction is the full set that filter rebuilds from.
 * Both setSelectedIndex and filter redraw the list through notifyDataSetChanged.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.CustomAdapter.Ult2TGetset;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaUltTabTwo extends BaseAdapter {
	Activity context;
	/**
	 * The caller's list object itself, so filtering clears and refills it in place.
	 */
	List<Ult2TGetset> UltDelList = null;
	/**
	 * Full copy taken once in the constructor; later changes to the caller's list do not reach it.
	 */
	private ArrayList<Ult2TGetset> arraylist;
	private int selectedColor = Color.parseColor("#525050");
	// Alternating row background colors
	private final int[] colors = { 0xAA000000, 0xAA2C2C2C };

	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedIndex;

	public void setSelectedIndex(int ind)
	{
		selectedIndex = ind;
		notifyDataSetChanged();
		testListner = "no";
	}

	public CustAdaUltTabTwo(Activity con, List<Ult2TGetset> dwnList) {
		context = con;
		UltDelList = dwnList;
		this.selectedIndex = -1;

		arraylist = new ArrayList<Ult2TGetset>();
		arraylist.addAll(dwnList);
	}
	String testListner = "yes";
	int i = 0;
	@Override
	public int getCount() {
		return UltDelList.size();
	}

	@Override
	public Object getItem(int i) {
		return UltDelList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Position of the first equal element, so equal items share one id.
		return UltDelList.indexOf(getItem(i));
	}

	// Filters the list by scrip code or scrip name
	public void filter(String charText) {
		// The query and both fields are lowercased with the default locale, so "AB" matches a code
		// "xab1"; a null query throws here.
		charText = charText.toLowerCase(Locale.getDefault());
		UltDelList.clear();
		// An empty query restores every item.
		if (charText.length() == 0) {
			UltDelList.addAll(arraylist);
		} else {
			for (Ult2TGetset wp : arraylist) {
				if ((wp.get_scripCode().toLowerCase(Locale.getDefault())
						.contains(charText))
						|| (wp.get_scripName().toLowerCase(Locale.getDefault())
								.contains(charText))){
					UltDelList.add(wp);}
				}
		}
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView txtScripCode, txtToDel, txtToRec, txtBenStock , txtShortScript ,txtSettlement;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		LayoutInflater inflater = context.getLayoutInflater();
		if (view == null) {
			view = inflater.inflate(R.layout.layout_four_row, null);

			holder = new ViewHolder();

			holder.txtScripCode = (TextView) view.findViewById(R.id.lblScrCd);
			holder.txtToDel = (TextView) view.findViewById(R.id.lblToDel);
			holder.txtToRec = (TextView) view.findViewById(R.id.lblToRec);
			holder.txtBenStock = (TextView) view.findViewById(R.id.lblBenStk);
			holder.txtShortScript = (TextView) view.findViewById(R.id.Detail);
			holder.txtSettlement = (TextView) view.findViewById(R.id.settlement);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Other rows alternate by position, e.g. row 3 takes colors[3 % 2], the second color.
		if (selectedIndex != -1 && i == selectedIndex) {
			view.setBackgroundColor(selectedColor);
		} else {
			view.setBackgroundColor(colors[i % colors.length]);
		}

		Ult2TGetset gs = (Ult2TGetset) getItem(i);

		holder.txtScripCode.setText(gs.get_scripCode());
		holder.txtToDel.setText(gs.get_tranDate());
		holder.txtToRec.setText(gs.get_delQty());
		holder.txtBenStock.setText(gs.get_misMatch());
		holder.txtShortScript.setText(gs.get_scripName());
		// The book type is trimmed before the five-space gap and the settlement.
		holder.txtSettlement.setText("BK : " + gs.get_bookType().trim() + "     " + gs.get_settlement());

		return view;
	}
}
