/*
 * Renders Today items in a list view with five text columns and an optional highlighted row. It
 * keeps no snapshot and has no filter; every call reads the caller's list directly, so changes to
 * that list appear once notifyDataSetChanged is called. Only the text binding in getView is
 * guarded against exceptions.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.List;

public class CustAdaRakTdy extends BaseAdapter {
	
	Activity context;
	/**
	 * Not copied; getCount and getItem read it directly.
	 */
	List<Today> RakTdyList;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	// alternating translucent row backgrounds
	private final int[] colors = new int[] { 0xAA000000 , 0xAA5F5F5F};
    public CustAdaRakTdy(Activity context,
            List<Today> detailsrrayList) {
        super();
        this.context = context;
        this.RakTdyList = detailsrrayList;
        this.selectedIndex = -1;
    }
    
    /**
     * Highlights the row at this position; -1 turns the highlight off.
     */
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    	notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return RakTdyList.size();
    }

    @Override
    public Object getItem(int position) {
        return RakTdyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first equal item's index, so duplicate Today entries share an id.
        return RakTdyList.indexOf(getItem(position));
    }

    /**
     * Five cached TextViews so recycled rows skip the id lookups.
     */
    private class ViewHolder {
        TextView txtIsinCode, txtBseCd, txtNseCd, txtNtQty, txtNtVal;
       
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = context
                .getLayoutInflater();
       
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.rak_today_rows,
                        null);
                holder = new ViewHolder();
                
                holder.txtIsinCode = (TextView) convertView.findViewById(R.id.lblRakTdyIsinCd);
                holder.txtBseCd = (TextView) convertView.findViewById(R.id.lblRakTdyBseCd);
                holder.txtNseCd = (TextView) convertView.findViewById(R.id.lblRakTdyNseCd);
                holder.txtNtQty = (TextView) convertView.findViewById(R.id.lblRakTdyNtQty);
                holder.txtNtVal = (TextView) convertView.findViewById(R.id.lblRakTdyNtVal);
                
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(selectedIndex!=-1&&position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                // Alternates by parity: position 6 gives 6 % 2 = 0, which selects 0xAA000000.
                final int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);
            }
            Today pdn = (Today) getItem(position);
            
            // A failure here is logged with an empty tag, and the row is returned with the fields
            // set before the failure updated and the rest still holding the recycled row's text.
            try {
			
				holder.txtIsinCode.setText(pdn.getisinCode());				
				holder.txtBseCd.setText(pdn.getBseCd());				
				holder.txtNseCd.setText(pdn.getNseCd());				
				holder.txtNtQty.setText(pdn.getNtQty());				
				holder.txtNtVal.setText(pdn.getNtVal());
				
            } catch (Exception e) {
				Log.d("", e.getMessage());
			}
				
            
            return convertView;
    }

}
