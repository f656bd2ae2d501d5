/*
 * Lists scrip allocation rows (code, name, quantity, market rate, stock value, sector name and
 * sector percentage) from card_scripalloc_layout and lets the user search them by text. The
 * caller's list is the live list that getCount, getItem and getView read. A separate copy of its
 * contents, made once in the constructor, is the full set that filter rebuilds the live list from.
 * Because the copy is taken only once, items added to the caller's list after construction are
 * dropped by the next filter call.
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

public class CustAdaScripAlloc extends BaseAdapter {
	Activity context;
	List<PoScripAlGetSet> NDSList;
	/**
	 * Snapshot of every item present at construction; filter draws from it.
	 */
	private ArrayList<PoScripAlGetSet> arraylist;
	private int selectedColor = Color.parseColor("#525050");
	private final int[] colors = new int[] {0xAA000000, 0xAA5F5F5F};
	private int selectedIndex;
	
	public CustAdaScripAlloc(Activity context, List<PoScripAlGetSet> NDStoList)

	{
		super();

		this.context = context;
		this.NDSList = NDStoList;

		this.arraylist = new ArrayList<PoScripAlGetSet>();
		this.arraylist.addAll(NDStoList);
	}
	
	  /**
	   * Keeps items whose scrip code or scrip name contains the search text, with both sides
	   * lower-cased using the default locale. For example, "ab" keeps an item coded "XAB1". An
	   * empty search restores every item. The caller's list is cleared and refilled in place, so
	   * code outside the adapter that holds the same list sees the filtered contents.
	   */
	  public void filter(String strSearch) {
			strSearch = strSearch.toLowerCase(Locale.getDefault());
			NDSList.clear();
			if (strSearch.length() == 0) {
				NDSList.addAll(arraylist);
			} else {
				for (PoScripAlGetSet wp : arraylist) {
					if (wp.get_ScripCode().toLowerCase(Locale.getDefault())
							.contains(strSearch)
							|| wp.get_ScripName().toLowerCase(Locale.getDefault())
							.contains(strSearch)) {
						NDSList.add(wp);
					}
				}
			}
			// Makes the attached list view query getCount again and redraw its rows from the new
			// contents.
			notifyDataSetChanged();
		}

	private class ViewHolder {
		TextView txtscripCode;
		TextView txtscripName;
		TextView txtQty;
		TextView txtMktRate;
		TextView txtStockVal;
		TextView txtsectorName;
		TextView txtsectorPer;
	}

	public int getCount() {

		return NDSList.size();
	}

	public Object getItem(int position) {

		return NDSList.get(position);
	}

	public long getItemId(int position) {

		// The id is the position of the first equal item, so it can differ from position when the
		// list holds duplicates.
		return NDSList.indexOf(getItem(position));
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// reuse views
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated and its seven TextViews looked up only when no recycled row is
		// given. A recycled row already carries its ViewHolder as its tag.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.card_scripalloc_layout, null);
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.txtscripCode = (TextView) rowView
					.findViewById(R.id.lblscripCode);
			viewHolder.txtscripName = (TextView) rowView
					.findViewById(R.id.GCDetailCO);
			viewHolder.txtQty = (TextView) rowView.findViewById(R.id.lblQty);
			viewHolder.txtMktRate = (TextView) rowView
					.findViewById(R.id.lblmktRate);
			viewHolder.txtStockVal = (TextView) rowView
					.findViewById(R.id.lblstockVal);
			viewHolder.txtsectorName = (TextView) rowView
					.findViewById(R.id.lblsecName);
			viewHolder.txtsectorPer = (TextView) rowView
					.findViewById(R.id.secPer);
			rowView.setTag(viewHolder);
		}

	// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// The item is read from the live, possibly filtered list, so position always refers to
		// what is currently shown.
		PoScripAlGetSet datas = (PoScripAlGetSet) getItem(position);
		
		holder.txtscripCode.setText(datas.get_ScripCode());
		holder.txtscripName.setText(datas.get_ScripName());
		holder.txtQty.setText(datas.get_Quantity());
		holder.txtMktRate.setText(datas.get_MktRate());
		holder.txtStockVal.setText(datas.get_StockVal());
		holder.txtsectorName.setText(datas.get_SectorName());
		holder.txtsectorPer.setText(datas.get_SectorPer());

	
			
		return rowView;
	}

}
