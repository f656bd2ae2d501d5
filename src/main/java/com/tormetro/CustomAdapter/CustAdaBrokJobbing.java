/*
 * Shows one row per BrockGetset entry in jobbing_row, with the exchange and the values from
 * get_JobPer and get_JobMin. Rows are inflated once and reused, and a holder in each row's tag
 * keeps its three labels so later binds skip the lookups. setSelectedIndex records the position to
 * highlight and redraws the list; getView gives that row the selected colour and the remaining
 * rows two alternating translucent shades.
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

public class CustAdaBrokJobbing extends BaseAdapter  
{  
    Activity context; 
    List<BrockGetset> JobList;  
    /**
     * Starts at -1 in the constructor, a value no position can match, so no row is highlighted.
     */
    private int selectedIndex; 
    private int selectedColor = Color.parseColor("#525050");//dark grey 
    /**
     * Each colour uses alpha 170 of 255; the row position modulo 2 chooses between them.
     */
    private final int[] colors = new int[] { 
    	Color.argb(170, 0, 0, 0 ),  
    	Color.argb(170, 95, 95, 95 ) }; 
  
    public CustAdaBrokJobbing(Activity context, List<BrockGetset> JobList) {  
        super();  
        this.context = context;  
        this.JobList = JobList;
        this.selectedIndex = -1;
    }  
    
    public void setSelectedIndex(int ind) 
    { 
    	selectedIndex = ind; 
    	// This redraw makes getView run again, and only getView applies the highlight.
    	notifyDataSetChanged(); 
	} 
    
    public int getCount() {  
        return JobList.size();  
    }  
  
    public Object getItem(int position) {  
        return JobList.get(position);  
    }  
  
    public long getItemId(int position) {  
        // indexOf finds the first equal element, so duplicate entries share the first one's id.
        return JobList.indexOf(getItem(position));  
    }  
    
  
    public View getView(int position, View convertView, ViewGroup parent) {  
        ViewHolder holder;  
        LayoutInflater inflater = context.getLayoutInflater(); 
        if (convertView == null)  
        {  
            convertView = inflater.inflate(R.layout.jobbing_row, null);  
              
            holder = new ViewHolder();
            holder.txtExch = (TextView) convertView.findViewById(R.id.lblExch);   
            holder.txtJobPer = (TextView) convertView.findViewById(R.id.lbljobper);
            holder.txtJobMin = (TextView) convertView.findViewById(R.id.lbljobmin);            
            
            convertView.setTag(holder);  
        }  
        else  
            holder = (ViewHolder) convertView.getTag();  
        
        // The background is reset on every bind because recycled rows keep their last colour; e.g.
        // with selectedIndex 0, position 0 is highlighted and position 5 gets colors[5 % 2], which
        // is colors[1].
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
          holder.txtJobPer.setText(st.get_JobPer());
          holder.txtJobMin.setText(st.get_JobMin());  
        return convertView;  
    }  
  
    private class ViewHolder  
    {   	
        TextView txtExch;
        TextView txtJobPer;
        TextView txtJobMin;      
    }  

}
