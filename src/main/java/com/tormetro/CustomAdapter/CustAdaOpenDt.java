/*
 * Backs a list view of client rows showing code, name and open date, with text search and one
 * highlighted row. The caller's list is held as the live data, and a copy made in the constructor
 * feeds filter, which empties the live list, refills it and then notifies the view. getView always
 * reads the live list, so positions and the highlight refer to the filtered order.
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

public class CustAdaOpenDt extends BaseAdapter {
	
	Activity context;
	/**
	 * The caller's own list object, not a copy; filter rewrites its contents.
	 */
	List<OpenDtGetSet> List;
	/**
	 * Position in the shown list to highlight; -1 means none.
	 */
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	/**
	 * Copied once in the constructor, so items added to the caller's list later are lost on the
	 * next filter call.
	 */
	private ArrayList<OpenDtGetSet> arraylist;
	// alternating translucent row backgrounds
	private final int[] colors = new int[] {0xAA000000 , 0xAA5F5F5F};
    public CustAdaOpenDt(Activity context,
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
     * Keeps items whose client code or name contains the text, compared in lower case using the
     * default locale; an empty string restores all snapshot items in their original order. A null
     * argument, or a null code or name on an item, throws.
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
        // Duplicate items share the id of the first equal item.
        return List.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtclientCode,txtclientName,txtopenDt;
       
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = context
                .getLayoutInflater();
        try {
            if (convertView == null) {

                convertView = mInflater.inflate(
                        R.layout.layout_clientopendt_row, null);
                holder = new ViewHolder();

                holder.txtclientCode = (TextView) convertView.findViewById(
                        R.id.lblclientCode);
                holder.txtclientName = (TextView) convertView.findViewById(
                        R.id.lblclientName);
                holder.txtopenDt = (TextView) convertView.findViewById(
                        R.id.lblopenDt);

                // The tag lets recycled rows skip the findViewById lookups.
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(selectedIndex!=-1&&position == selectedIndex) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                // Recycled rows keep an old background, so one is always set: position 5 gives 5 %
                // 2 = 1, the second color.
                final int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);
            }
            OpenDtGetSet pdn = (OpenDtGetSet) getItem(position);
                
			holder.txtclientCode.setText(pdn.get_clientCode());
			holder.txtclientName.setText(AndroidUtils.capitalize(pdn.get_clientName()));
			holder.txtopenDt.setText(pdn.get_openDt());
            
        } catch (Exception e) {
            // A binding failure is swallowed and the row is returned as far as it was filled.
            e.getMessage();
        }
        return convertView;
    }

}
