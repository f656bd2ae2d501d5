/*
 * Binds pledge and repledge valuation rows to a list view, with a four-field search and a
 * highlighted row. The caller's list is both displayed and rewritten by filter, which refills it
 * from a snapshot made in the constructor. In getView each row shows a code, a name and the
 * getMARKETRATE, getBALANCEQTY and getBALANCEVALUEATVAR values; when
 * PledgeRepledgeValReport.buttonStatus is "client", the code and name columns switch from client
 * to scrip.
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

import com.tormetro.BranchMbos.PledgeRepledgeValReport;
import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaPlReplValuation extends BaseAdapter {
	
	Activity context;
	/**
	 * Live data shared with the caller; filter clears and refills it.
	 */
	List<PledgeReplGetSet> NDSList;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");
	/**
	 * Copy made once at construction; it holds every row filter can return.
	 */
	private ArrayList<PledgeReplGetSet> arraylist;
	// alternating translucent row backgrounds
	private final int[] colors = new int[] { 0xAA000000 , 0xAA2C2C2C};
    public CustAdaPlReplValuation(Activity context,
            List<PledgeReplGetSet> itemDetailsrrayList) {
        super();
        this.context = context;
        this.NDSList = itemDetailsrrayList;
        this.selectedIndex = -1;
        this.arraylist=new ArrayList<PledgeReplGetSet>();
		arraylist.addAll(NDSList);
    }
    
    /**
     * Redraws so the row at this position in the current list is highlighted; pass -1 to clear.
     */
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    	notifyDataSetChanged();
    }
    
    /**
     * A row matches when client code, client name, scrip code or scrip name contains the
     * lowercased text in the default locale, so "inf" matches a scrip name such as "INFRA". Empty
     * text restores the full snapshot; a null text or field throws before notifyDataSetChanged,
     * leaving the live list only as far as it was refilled.
     */
    public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		NDSList.clear();
		if (charText.length() == 0) {
			NDSList.addAll(arraylist);
		} else {
			for (PledgeReplGetSet wp : arraylist) {
				if ((wp.getCLIENTCODE().toLowerCase(Locale.getDefault()).contains(charText) || (wp.getCLIENTNAME().toLowerCase(Locale.getDefault()).contains(charText)) || (wp.getSCRIPCODE().toLowerCase(Locale.getDefault()).contains(charText)) || (wp.getSCRIPNAME().toLowerCase(Locale.getDefault()).contains(charText))))  {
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
        // The first equal item's index is the id, so equal rows share it.
        return NDSList.indexOf(getItem(position));
    }

    /**
     * Holds the six TextViews and the layout so recycled rows avoid lookups; holder field names
     * follow the layout ids, not the data shown.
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
                            R.layout.layout_pledreplvalrow, null);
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
                // Every bind resets the background, since convertView may come from another
                // position that had the highlight.
                if (selectedIndex != -1 && position == selectedIndex) {
                    convertView.setBackgroundColor(selectedColor);
                } else {
                    // Position 4 gives 4 % 2 = 0, the first, darker color; odd positions get the
                    // second.
                    final int colorPos = position % colors.length;
                    convertView.setBackgroundColor(colors[colorPos]);
                }
                PledgeReplGetSet pdn = (PledgeReplGetSet) getItem(position);
                
				holder.txtClientCode.setText(pdn.getCLIENTCODE());

				holder.txtClientName.setText(pdn.getCLIENTNAME());
				
				// Views named for brokerage columns show the getMARKETRATE, getBALANCEQTY and
				// getBALANCEVALUEATVAR values.
				holder.txtGrossBrok.setText(pdn.getMARKETRATE());
				
				holder.txtRefAmt.setText(pdn.getBALANCEQTY());
				holder.txtNetBrok.setText(pdn.getBALANCEVALUEATVAR());
				// Read on each bind, so changing the static mode and notifying the adapter swaps
				// columns; because the check runs after the client values are set, "client" mode
				// overwrites them with scrip code and name. A null buttonStatus throws and is
				// caught below.
				if(PledgeRepledgeValReport.buttonStatus.equalsIgnoreCase("client")) {
					
					holder.txtClientCode.setText(pdn.getSCRIPCODE());

					holder.txtClientName.setText(pdn.getSCRIPNAME());
				} 
            
        } catch (Exception e) {
            // Any exception is swallowed and the view is returned in whatever state binding left
            // it.
            e.getMessage();
        }
        return convertView;
    }

}
