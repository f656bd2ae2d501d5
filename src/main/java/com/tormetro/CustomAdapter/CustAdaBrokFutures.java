/*
 * Shows one row per BrockGetset entry, with the exchange and the values from get_FutPer and
 * get_FutMin placed in the three labels of jobbing_row. Each row is inflated once and reused, with
 * its label lookups cached in a holder kept in the view's tag. After setSelectedIndex stores a
 * position and triggers a redraw, getView colours that row in the selected colour and alternates
 * two translucent shades on the others.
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

import java.util.List;

public class CustAdaBrokFutures extends BaseAdapter 
{  
    Activity context; 
    List<BrockGetset> JobList;  
    /**
     * -1, set by the constructor, means no row is highlighted, since no position equals it.
     */
    private int selectedIndex; 
    private int selectedColor = Color.parseColor("#525050");//dark grey 
    /**
     * Alpha 170 of 255 on each; even positions take the first shade and odd positions the second.
     */
    private final int[] colors = new int[] { 
    	Color.argb(170, 0, 0, 0 ),  
    	Color.argb(170, 95, 95, 95 ) }; 
  
    public CustAdaBrokFutures(Activity context, List<BrockGetset> JobList) {  
        super();  
        this.context = context;  
        this.JobList = JobList;
        this.selectedIndex = -1;
    }  
    
    public void setSelectedIndex(int ind) 
    { 
    	selectedIndex = ind; 
    	// Without this redraw the stored index would have no effect until the rows were next
    	// bound.
    	notifyDataSetChanged(); 
	} 
    
    public int getCount() {  
        return JobList.size();  
    }  
  
    public Object getItem(int position) {  
        return JobList.get(position);  
    }  
  
    public long getItemId(int position) {  
        // Uses indexOf, so when the list holds equal entries each of them reports the first one's
        // position.
        return JobList.indexOf(getItem(position));  
    }  
    
  
    public View getView(int position, View convertView, ViewGroup parent) 
    {  
        ViewHolder holder;  
        LayoutInflater inflater = context.getLayoutInflater(); 
        if (convertView == null)  
        {  
            convertView = inflater.inflate(R.layout.jobbing_row, null);  
              
            holder = new ViewHolder();
            holder.txtExch = (TextView) convertView.findViewById(R.id.lblExch);   
            holder.txtFutPer = (TextView) convertView.findViewById(R.id.lbljobper);
            holder.txtFutMin = (TextView) convertView.findViewById(R.id.lbljobmin);  
            
            convertView.setTag(holder);  
        }  
        else  
            holder = (ViewHolder) convertView.getTag();  
        
        // Both branches set the background so a recycled row never keeps a previous highlight;
        // e.g. with selectedIndex 1, position 1 is highlighted and position 4 gets colors[4 % 2],
        // which is colors[0].
        if (selectedIndex != -1 && position == selectedIndex) 
		{ 
			convertView.setBackgroundColor(selectedColor); 
		} 
		else 
		{ 
			int colorPos = position % colors.length; 
			convertView.setBackgroundColor(colors[colorPos]); 
        } 
        BrockGetset st = (BrockGetset) getItem(position);   
          holder.txtExch.setText(st.get_Exch()); 
          holder.txtFutPer.setText(st.get_FutPer()); 
          holder.txtFutMin.setText(st.get_FutMin());  
        return convertView;  
    }  
  
    private class ViewHolder  
    {   	
        TextView txtExch;
        TextView txtFutPer;
        TextView txtFutMin;      
    }  

}
