/*
 * Shows one row per BrockGetset entry using jobbing_row, with the exchange and the values from
 * get_OptPer and get_OptMin. A row is inflated only when none is offered for reuse, and its labels
 * are cached in a holder set as the view's tag. Calling setSelectedIndex saves the position and
 * redraws, and getView then highlights that row and shades the others in two alternating
 * translucent colours.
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

public class CustAdaBrokOption extends BaseAdapter  
{  
    Activity context; 
    List<BrockGetset> JobList;  
    /**
     * -1, assigned in the constructor, stands for no highlighted row because it equals no
     * position.
     */
    private int selectedIndex; 
    private int selectedColor = Color.parseColor("#525050");//dark grey 
    /**
     * Alpha 170 of 255 on both; getView alternates them by the row's position.
     */
    private final int[] colors = new int[] { 
    	Color.argb(170, 0, 0, 0 ),  
    	Color.argb(170, 95, 95, 95 ) }; 
  
    public CustAdaBrokOption(Activity context, List<BrockGetset> JobList) {  
        super();  
        this.context = context;  
        this.JobList = JobList;
        this.selectedIndex = -1;
    }  
    
    public void setSelectedIndex(int ind) 
    { 
    	selectedIndex = ind; 
    	// The highlight is drawn only in getView, so the list is told to rebind at once.
    	notifyDataSetChanged(); 
	} 
    
    public int getCount() {  
        return JobList.size();  
    }  
  
    public Object getItem(int position) {  
        return JobList.get(position);  
    }  
  
    public long getItemId(int position) {  
        // indexOf returns the first match, so entries that are equal all carry the same id.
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
            holder.txtOptPer = (TextView) convertView.findViewById(R.id.lbljobper);
            holder.txtOptMin = (TextView) convertView.findViewById(R.id.lbljobmin);  
            
            convertView.setTag(holder);  
        }  
        else  
            holder = (ViewHolder) convertView.getTag();  
        
        // Every bind sets a background so a reused row loses any old highlight; e.g. with
        // selectedIndex 3, position 3 is highlighted and position 2 gets colors[2 % 2], which is
        // colors[0].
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
          holder.txtOptPer.setText(st.get_OptPer()); 
          holder.txtOptMin.setText(st.get_OptMin());  
        return convertView;  
    }  
  
    private class ViewHolder  
    {   	
        TextView txtExch;
        TextView txtOptPer;
        TextView txtOptMin;      
    }  

}
