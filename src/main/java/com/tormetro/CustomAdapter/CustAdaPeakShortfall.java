/*
 * Lists peak-margin rows with client code, client name and total shortfall, supporting search by
 * name or code and one highlighted row. The adapter reads and rewrites the caller's list directly,
 * while a copy taken at construction gives filter the full item set. getView has no exception
 * handling, so a failure while binding propagates to the list view.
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

public class CustAdaPeakShortfall extends BaseAdapter {
	
	Activity context;
	/**
	 * The caller's list; getCount, getItem and filter all use it.
	 */
	List<PeakMarginGetSet> TrailList;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	/**
	 * Full item set as of construction; filter never modifies it.
	 */
	private ArrayList<PeakMarginGetSet> arraylist;
	// alternating translucent row backgrounds
	private final int[] colors = new int[] { 0xAA000000 , 0xAA2C2C2C};
    public CustAdaPeakShortfall(Activity context,
            List<PeakMarginGetSet> trailList) {
        super();
        this.context = context;
        this.TrailList = trailList;
        this.selectedIndex = -1;
        this.arraylist=new ArrayList<PeakMarginGetSet>();
		arraylist.addAll(TrailList);
    }
    
    /**
     * ind is a position in the current, possibly filtered, list.
     */
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    	notifyDataSetChanged();
    }
    
    /**
     * Tests client name, then client code, for the lowercased text as a substring; empty text
     * refills every item. For example "x" matches code "AX12". Null text or a null name or code
     * throws.
     */
    public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		TrailList.clear();
		if (charText.length() == 0) {
			TrailList.addAll(arraylist);
		} else {
			for (PeakMarginGetSet wp : arraylist) {
				if ((wp.get_clientname().toLowerCase(Locale.getDefault()).contains(charText) || (wp.get_clientcode().toLowerCase(Locale.getDefault()).contains(charText))))  {
					TrailList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
    @Override
    public int getCount() {
        return TrailList.size();
    }

    @Override
    public Object getItem(int position) {
        return TrailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index of an equal item, so duplicates collapse to one id.
        return TrailList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtAccCode, txtAccName, txtShortfall;
       
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = context
                .getLayoutInflater();

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.layout_peakmargin_row,
                        null);
                holder = new ViewHolder();
                
                // Field names and ids differ from the data: as bound below, lblClientName shows
                // the client code, lblnetDebit the name and lblnetCredit the shortfall.
                holder.txtAccCode = (TextView) convertView.findViewById(R.id.lblClientName);
                holder.txtAccName = (TextView) convertView.findViewById(R.id.lblnetDebit);
                holder.txtShortfall = (TextView) convertView.findViewById(R.id.lblnetCredit);
               
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind, since a reused row keeps its old color; position 2 gives 2 % 2 =
            // 0, the first color.
            if(selectedIndex!=-1&&position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                final int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);
            }
            PeakMarginGetSet pdn = (PeakMarginGetSet) getItem(position);
                
			holder.txtAccCode.setText(pdn.get_clientcode());
			holder.txtAccName.setText(pdn.get_clientname());
			holder.txtShortfall.setText(pdn.get_totalShortfall());
			
            return convertView;
    }

}
