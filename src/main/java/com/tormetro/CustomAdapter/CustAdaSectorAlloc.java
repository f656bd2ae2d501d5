/*
 * Shows sector rows (sector name, stock value and percentage) from sector_rows, with text search,
 * a highlighted selected row and alternating backgrounds. The caller's list is the live list, and
 * filter rebuilds it in place from a copy taken in the constructor. setSelectedIndex stores a
 * position and triggers a redraw. getView then compares each position with that stored value to
 * choose the background. Alignment of the stock value column also depends on the shared flag
 * Constants.selected.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;
import com.tormetro.Common.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaSectorAlloc extends BaseAdapter {

	Activity context;

	List<PortGetSet> NDSList;

	private int selectedColor = Color.parseColor("#525050");
	private final int[] colors = new int[] {0xAA000000, 0xAA5F5F5F};
	private int selectedIndex;
	private ArrayList<PortGetSet> arraylist;

	public CustAdaSectorAlloc(Activity context, List<PortGetSet> NDStoList)

	{
		super();

		this.context = context;
		this.NDSList = NDStoList;
		// -1 means no row is selected, so only the alternating colours are used until
		// setSelectedIndex is called.
		selectedIndex = -1;

		this.arraylist = new ArrayList<PortGetSet>();
		this.arraylist.addAll(NDStoList);

	}

	/**
	 * The index is a position in the current live list, not in the full copy. After a filter, the
	 * highlight stays on the same position even if a different item now sits there.
	 */
	public void setSelectedIndex(int index) {
	    selectedIndex = index;
	    notifyDataSetChanged();
	  }

	private class ViewHolder {
		TextView txtSectorName;
		TextView txtStockVal;
		TextView txtStockPer;
	}

	public int getCount() {

		return NDSList.size();
	}

	public Object getItem(int position) {

		return NDSList.get(position);
	}

	public long getItemId(int position) {

		return NDSList.indexOf(getItem(position));
	}
	
	
	  /**
	   * Keeps items whose sector name or stock value text contains the search text,
	   * case-insensitively. For example, "12" keeps an item whose stock value string is "1250.00".
	   * An empty string restores all items.
	   */
	  public void filter(String strSearch) {
			strSearch = strSearch.toLowerCase(Locale.getDefault());
			NDSList.clear();
			if (strSearch.length() == 0) {
				NDSList.addAll(arraylist);
			} else {
				for (PortGetSet wp : arraylist) {
					if (wp.get_SectorName().toLowerCase(Locale.getDefault())
							.contains(strSearch)
							|| wp.get_StockVal().toLowerCase(Locale.getDefault())
							.contains(strSearch)) {
						NDSList.add(wp);
					}
				}
			}
			notifyDataSetChanged();
		}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// reuse views
		LayoutInflater inflater = context.getLayoutInflater();
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.sector_rows, null);
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.txtSectorName = (TextView) rowView
					.findViewById(R.id.lblSecName);
			viewHolder.txtStockVal = (TextView) rowView
					.findViewById(R.id.lblSecVal);
			viewHolder.txtStockPer = (TextView) rowView.findViewById(R.id.lblScePer);
			
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();

		// Both branches set a background, because a recycled row otherwise keeps the colour of the
		// position it last showed. For example, with no selection, position 5 gets colors[5 % 2],
		// which is colors[1].
		if (selectedIndex != -1 && position == selectedIndex) {
		      // highlight the selected row
		      rowView.setBackgroundColor(selectedColor);
		    }
		    else {
		    // alternate row colours
		    	rowView.setBackgroundColor(colors[position % colors.length]);
		    }

		PortGetSet datas = (PortGetSet) getItem(position);

		// Constants.selected is read at bind time. When it is false nothing resets the gravity, so
		// a recycled row keeps whatever gravity it already had.
		if(Constants.selected){
			holder.txtStockVal.setGravity(Gravity.START);
		}

		holder.txtSectorName.setText(datas.get_SectorName());
		holder.txtStockVal.setText(datas.get_StockVal());
		holder.txtStockPer.setText(datas.get_StockPert());
		return rowView;
	}
}
