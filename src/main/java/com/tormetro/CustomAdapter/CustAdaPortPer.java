/*
 * Displays rows with a description and the get_AmtDrCr and get_TotalDrCr values in a list view,
 * with description search and one highlighted row. The caller's list serves as the live data;
 * filter rebuilds it from a copy made at construction and notifies the view, and getView reads the
 * rebuilt list. getView has no exception handling, so a failure while binding surfaces to the list
 * view.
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

public class CustAdaPortPer extends BaseAdapter {
	
	Activity context;
	/**
	 * Same object the caller passed; filtering edits it.
	 */
	List<PortGetSet> NDSList;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	/**
	 * Snapshot of the items at construction, the pool filter selects from.
	 */
	private ArrayList<PortGetSet> arraylist;
	// alternating translucent row backgrounds
	private final int[] colors = new int[] { 0xAA000000 , 0xAA5F5F5F};
    public CustAdaPortPer(Activity context,
            List<PortGetSet> itemDetailsrrayList) {
        super();
        this.context = context;
        this.NDSList = itemDetailsrrayList;
        this.selectedIndex = -1;
        this.arraylist=new ArrayList<PortGetSet>();
		arraylist.addAll(NDSList);
    }
    
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    	notifyDataSetChanged();
    }
    /**
     * Only get_Description is searched, as a lowercase substring in the default locale; "cash"
     * keeps "Cash Balance". Empty text restores all items; null text or a null description throws.
     */
    public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		NDSList.clear();
		if (charText.length() == 0) {
			NDSList.addAll(arraylist);
		} else {
			for (PortGetSet wp : arraylist) {
				if ((wp.get_Description().toLowerCase(Locale.getDefault()).contains(charText)))  {
					NDSList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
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
        // indexOf uses equals, so duplicates take the first index as their id.
        return NDSList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtDescription, txtAmtDrCr,txtTotalCrDr;
       
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = context
                .getLayoutInflater();
       
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.portfolio_rows,
                        null);
                holder = new ViewHolder();
                
                holder.txtDescription = (TextView) convertView.findViewById(R.id.lblDecrp);
                holder.txtAmtDrCr = (TextView) convertView.findViewById(R.id.lblAmtCrDr);
                holder.txtTotalCrDr = (TextView) convertView.findViewById(R.id.lblTotalCrDr);
                
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Always sets a background because recycled rows retain their previous one.
            if(selectedIndex!=-1&&position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                // Position 1 gives 1 % 2 = 1, the lighter 0xAA5F5F5F.
                final int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);
            }
            PortGetSet pdn = (PortGetSet) getItem(position);
                
			holder.txtDescription.setText(pdn.get_Description());
			holder.txtAmtDrCr.setText(pdn.get_AmtDrCr());
			holder.txtTotalCrDr.setText(pdn.get_TotalDrCr());

			
            return convertView;
    }

}
