/*
 * Feeds a list view with client rows showing code, name, open date and last trade date, plus
 * search and a single highlighted row. The constructor keeps the caller's list as the live data
 * and copies it into a snapshot; filter clears the live list, refills it with matching snapshot
 * items and notifies the view. All row lookups go through the live list, so after filtering,
 * positions and the highlight index follow the filtered order.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaOpenTradeDt extends BaseAdapter {
	
	Activity context;
	/**
	 * Shared with the caller, so filtering changes the caller's list too.
	 */
	List<OpenDtGetSet> List;
	/**
	 * Index into the live list, compared against getView's position; -1 highlights nothing.
	 */
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	/**
	 * Fixed at construction; it is the only source filter refills from.
	 */
	private ArrayList<OpenDtGetSet> arraylist;
	// alternating translucent row backgrounds
	private final int[] colors = new int[] {0xAA000000 , 0xAA2C2C2C};
	
    public CustAdaOpenTradeDt(Activity context,
            List<OpenDtGetSet> list) {
        super();
        this.context = context;
        this.List = list;
        this.selectedIndex = -1;
        this.arraylist=new ArrayList<OpenDtGetSet>();
		arraylist.addAll(List);
    }
    
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    	notifyDataSetChanged();
    }
    /**
     * A row is kept when its client code or client name contains the lowercased text, compared in
     * the default locale; for example "10" keeps code "A1025". An empty string puts back every
     * snapshot item; a null string, code or name raises an exception here.
     */
    public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		List.clear();
		if (charText.length() == 0) {
			List.addAll(arraylist);
		} else {
			for (OpenDtGetSet wp : arraylist) {
				if ((wp.get_clientCode().toLowerCase(Locale.getDefault()).contains(charText) || (wp.get_clientName().toLowerCase(Locale.getDefault()).contains(charText))))  {
					List.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses equals, so the first of several equal items supplies the id.
        return List.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtclientCode,txtclientName,txtopenDt,txtlastTradeDt;
       
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = context
                .getLayoutInflater();
        try {
            if (convertView == null) {

                convertView = mInflater.inflate(
                        R.layout.layout_clientopentraded_row, null);
                holder = new ViewHolder();

                holder.txtclientCode = (TextView) convertView.findViewById(
                        R.id.lblclientCode);
                holder.txtclientName = (TextView) convertView.findViewById(
                        R.id.lblclientName);
                holder.txtopenDt = (TextView) convertView.findViewById(
                        R.id.lblopenDt);
                
                holder.txtlastTradeDt = (TextView) convertView.findViewById(
                        R.id.lbllastTradeDt);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position check runs on every bind because a recycled row may still carry the
            // highlight color.
            if(selectedIndex!=-1&&position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                // Alternates by position parity: row 0 uses 0xAA000000 and row 1 uses 0xAA2C2C2C,
                // both with alpha 0xAA (170 of 255).
                final int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);
            }
            OpenDtGetSet pdn = (OpenDtGetSet) getItem(position);
                
			holder.txtclientCode.setText(pdn.get_clientCode());
			holder.txtclientName.setText(AndroidUtils.capitalize(pdn.get_clientName()));
			holder.txtopenDt.setText(pdn.get_openDt());
			holder.txtlastTradeDt.setText(pdn.get_lastTradeDate());
            
        } catch (Exception e) {
            // Exceptions from lookup or binding are caught here, and whatever view exists is
            // returned.
            e.getMessage();
        }
        return convertView;
    }

}
