/*
 * Shows one row per CircularGetSet with a date label and its description, highlighting the
 * selected row and alternating two translucent shades on the rest. The constructor snapshots the
 * list so filter can rebuild the shown list from it by date or description match. Rows come from
 * layout_circular_details and are reused through a holder in the view's tag. getView catches any
 * failure, prints it and still returns the row.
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
import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.CircularGetSet;
import com.tormetro.Common.Encryption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaCircularDetails extends BaseAdapter
{
	Activity context;
	List<CircularGetSet> List;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");// dark grey
	/**
	 * Taken once in the constructor; filter refills List only from this copy.
	 */
	private ArrayList<CircularGetSet> arraylist;

	/**
	 * Alpha 170 of 255 on both; e.g. position 4 gets colors[0] and position 5 gets colors[1].
	 */
	private final int[] colors = new int[] { Color.argb(170, 0, 0, 0),
			Color.argb(170, 44, 44, 44 ) };
	Encryption en=new Encryption();

	public CustAdaCircularDetails(Activity context, List<CircularGetSet> List) {
		super();
		this.context = context;
		this.List = List;
		this.selectedIndex = -1;
		
		arraylist = new ArrayList<CircularGetSet>();
		arraylist.addAll(List);

	}
	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
		notifyDataSetChanged();
	}
	
	// Keeps only circulars whose date or description contains the text
	public void filter(String charText) { 
		// Needs a non-null query; the date tested is the raw stored string, not the text shown in
		// the row.
		charText = charText.toLowerCase(Locale.getDefault()); 
		List.clear(); 
		if (charText.length() == 0) { 
			List.addAll(arraylist); 
		} else { 
			for (CircularGetSet wp : arraylist) { 
				if (wp.get_date() 
						.toLowerCase(Locale.getDefault()) 
						.contains(charText) || wp 
						.get_documentDescp() 
						.toLowerCase(Locale.getDefault()) 
						.contains(charText)) { 
					List.add(wp); 
				} 
			} 
		} 
		notifyDataSetChanged(); 
	} 

	public int getCount() {
		return List.size();
	}

	public Object getItem(int position) {
		return List.get(position);
	}

	public long getItemId(int position) {
		// indexOf returns the first equal entry's position, so duplicate circulars share one id.
		return List.indexOf(getItem(position));
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = context.getLayoutInflater();
		// Inflation and binding both sit inside the try, so a failure is only printed and the row
		// is returned as far as it was filled.
		try
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = inflater.inflate(
						R.layout.layout_circular_details, null);

				holder = new ViewHolder();
				holder.txtclientCode = (TextView) convertView.findViewById(R.id.lblclientCode);
				holder.txtclientName = (TextView) convertView.findViewById(R.id.lblclientName);

				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();

			// -1 means nothing is selected, because no position equals it.
			if (selectedIndex != -1 && position == selectedIndex)
			{
				convertView.setBackgroundColor(selectedColor);
			} else
			{
				int colorPos = position % colors.length;
				convertView.setBackgroundColor(colors[colorPos]);
			}

			CircularGetSet st = (CircularGetSet) getItem(position);
			// Cleared first so that if the date call below throws, the row shows an empty date
			// instead of one left from a reused row.
			holder.txtclientCode.setText("");
			holder.txtclientName.setText(AndroidUtils.capitalize(st.get_documentDescp()));
			String dat = en.Date(st.get_date().trim());
			holder.txtclientCode.setText(dat);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder
	{
		TextView txtclientCode;
		TextView txtclientName;
	}

}
