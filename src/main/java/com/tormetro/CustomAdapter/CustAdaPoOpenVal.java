/*
 * Shows scrip rows in a list view, with search by scrip code or name and one highlighted row. The
 * adapter works on the caller's list directly and keeps a constructor-time copy that filter uses
 * to rebuild it; getView then reads whatever the live list holds. Each row reuses the
 * brock_report_row layout, putting the get_scripCode, get_openStk, get_scripName, get_MktRate and
 * get_secAmt values into views named for client and brokerage columns.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaPoOpenVal extends BaseAdapter {
	
	Activity context;
	/**
	 * The caller's list; filter changes it in place, so the caller sees the filtered contents.
	 */
	List<PoOpenValGetSet> NDSList;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	/**
	 * Unchanged after the constructor; the source for every filter result.
	 */
	private ArrayList<PoOpenValGetSet> arraylist;
	// alternating translucent row backgrounds
	private final int[] colors = new int[] { 0xAA000000 , 0xAA2C2C2C};
    public CustAdaPoOpenVal(Activity context,
            List<PoOpenValGetSet> itemDetailsrrayList) {
        super();
        this.context = context;
        this.NDSList = itemDetailsrrayList;
        this.selectedIndex = -1;
        this.arraylist=new ArrayList<PoOpenValGetSet>();
		arraylist.addAll(NDSList);
    }
    
    /**
     * Positions refer to the live list, so a highlight set before filtering may land on a
     * different row after it.
     */
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    	notifyDataSetChanged();
    }
    
    /**
     * Keeps scrip rows whose code or name contains the text, both lowercased in the default
     * locale; for example "500" keeps code "5001", and empty text restores everything. Null text
     * or a null code or name throws.
     */
    public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		NDSList.clear();
		if (charText.length() == 0) {
			NDSList.addAll(arraylist);
		} else {
			for (PoOpenValGetSet wp : arraylist) {
				if ((wp.get_scripCode().toLowerCase(Locale.getDefault()).contains(charText) || (wp.get_scripName().toLowerCase(Locale.getDefault()).contains(charText))))  {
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
        // Equal items resolve to the first index, so ids are not unique among duplicates.
        return NDSList.indexOf(getItem(position));
    }

    /**
     * Cached per inflated row via setTag, so findViewById runs only when a new row is inflated.
     */
    private class ViewHolder {
        TextView txtClientCode, txtGrossBrok, txtRefAmt, txtNetBrok,
                txtExch, txtClientName;
        LinearLayout layout;
       
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            LayoutInflater mInflater = context
                    .getLayoutInflater();

                if (convertView == null) {

                    convertView = mInflater.inflate(
                            R.layout.brock_report_row, null);
                    holder = new ViewHolder();

                    holder.txtClientCode = (TextView) convertView
                            .findViewById(R.id.lblClientCode);

                    holder.txtGrossBrok = (TextView) convertView
                            .findViewById(R.id.lblgrossbro);
                    
                    holder.txtRefAmt = (TextView) convertView
                            .findViewById(R.id.lblrefamt);
                    
                    holder.txtNetBrok = (TextView) convertView
                            .findViewById(R.id.lblNetBrk);
                    
                    holder.txtExch = (TextView) convertView
                            .findViewById(R.id.txtExch);

                    holder.txtClientName = (TextView) convertView
                            .findViewById(R.id.txtclientName);
                    
                    holder.layout = (LinearLayout) convertView
                            .findViewById(R.id.layout);

                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // A recycled row may still show the highlight, so one background is always set
                // here.
                if (selectedIndex != -1 && position == selectedIndex) {
                    convertView.setBackgroundColor(selectedColor);
                } else {
                    // Position 7 gives 7 % 2 = 1 and the second color, 0xAA2C2C2C.
                    final int colorPos = position % colors.length;
                    convertView.setBackgroundColor(colors[colorPos]);
                }
                PoOpenValGetSet pdn = (PoOpenValGetSet) getItem(position);
                
				// Views keep their layout names: lblClientCode gets the scrip code, lblgrossbro
				// the get_openStk value and txtclientName the scrip name.
				holder.txtClientCode.setText(pdn.get_scripCode());

				holder.txtGrossBrok.setText(pdn.get_openStk());
				
				holder.txtClientName.setText(pdn.get_scripName());
				
				holder.txtRefAmt.setText(pdn.get_MktRate());
				holder.txtNetBrok.setText(pdn.get_secAmt());
            
        } catch (Exception e) {
            // Failures while inflating or binding are caught and the current convertView is
            // returned.
            e.getMessage();
        }
        return convertView;
    }

}
