/*
 * Shows one row per BrockGetset entry, each with the exchange from get_Exch and the values from
 * get_CurOptPer and get_CurOptMin in its three labels. Rows are inflated from jobbing_row once,
 * and the holder stored in the row's tag lets a reused row skip the id lookups. setSelectedIndex
 * stores a position and forces a redraw, and getView then paints that row in the selected colour
 * and every other row in one of two alternating shades.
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

public class CustAdaBrokCurrOpt extends BaseAdapter  
{  
    Activity context; 
    List<BrockGetset> JobList;  
    /**
     * The position to highlight; the constructor sets it to -1, which matches no row.
     */
    private int selectedIndex; 
    private int selectedColor = Color.parseColor("#525050");//dark grey 
    /**
     * Both shades have alpha 170 of 255, so rows are partly see-through; getView picks one by the
     * row's position.
     */
    private final int[] colors = new int[] { 
    	Color.argb(170, 0, 0, 0 ),  
    	Color.argb(170, 95, 95, 95 ) }; 
  
    public CustAdaBrokCurrOpt(Activity context, List<BrockGetset> JobList) {  
        super();  
        this.context = context;  
        this.JobList = JobList;
        this.selectedIndex = -1;
    }  
    
    public void setSelectedIndex(int ind) 
    { 
    	selectedIndex = ind; 
    	// The highlight is only painted in getView, so this call is what makes the new selection
    	// appear.
    	notifyDataSetChanged(); 
	} 
    
    public int getCount() {  
        return JobList.size();  
    }  
  
    public Object getItem(int position) {  
        return JobList.get(position);  
    }  
  
    public long getItemId(int position) {  
        // indexOf returns the first equal element's position, so duplicate entries all get the id
        // of the first copy.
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
            holder.txtCurFutPer = (TextView) convertView.findViewById(R.id.lbljobper);
            holder.txtCurFutMin = (TextView) convertView.findViewById(R.id.lbljobmin);            
            
            convertView.setTag(holder);  
        }  
        else  
            holder = (ViewHolder) convertView.getTag();  
        
        // A background is set on every call because a reused row keeps its old colour; e.g. with
        // selectedIndex 2, position 2 gets the selected colour and position 3 gets colors[3 % 2],
        // which is colors[1].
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
          holder.txtCurFutPer.setText(st.get_CurOptPer());
          holder.txtCurFutMin.setText(st.get_CurOptMin());  
        return convertView;  
    }  
  
    private class ViewHolder  
    {   	
        TextView txtExch;
        TextView txtCurFutPer;
        TextView txtCurFutMin;         
    }  

}
