/*
 * Shows one row per NCST trade with scrip code and name, order and trade numbers, time, quantity,
 * market and net rates, and an amount whose background marks its sign. The constructor snapshots
 * the given list so filter can empty the caller's list and refill it with matches on each query.
 * Rows come from ncs_cashtrade_row and are inflated once, with their nine labels cached in a
 * holder stored in the view's tag.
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

public class CustAdaCashTrades extends BaseAdapter
{
	Activity context;
	List<NCST> NCSList;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");// dark grey
	private final int[] colors = new int[] { 
			Color.argb(170, 0, 0, 0),
			Color.argb(170, 95, 95, 95) };
	/**
	 * Starts as "yes" and becomes "no" after the first call to setSelectedIndex.
	 */
	String testListner = "yes";
	
	/**
	 * A copy of the trades taken at construction; filter always rebuilds NCSList from it, so
	 * trades added to NCSList later are dropped by the next filter.
	 */
	private ArrayList<NCST> arraylist;
	int i = 0;

	public void setSelectedIndex(int ind) 
	{ 
		selectedIndex = ind; 
		notifyDataSetChanged(); 
		testListner = "no";
	} 

	public CustAdaCashTrades(Activity context, List<NCST> NCSList) {
		super();
		this.context = context;
		this.NCSList = NCSList;
		this.selectedIndex = -1;
		
		arraylist = new ArrayList<NCST>();
		arraylist.addAll(NCSList);
	}
	
	// Keeps only trades whose scrip code or scrip name contains the text
	public void filter(String charText) { 
		// charText must not be null; matching is case-insensitive and by substring, so "abc" finds
		// a scrip named "XYZ ABC LTD".
		charText = charText.toLowerCase(Locale.getDefault()); 
		NCSList.clear(); 
		// An empty query brings back every trade from the snapshot.
		if (charText.length() == 0) { 
			NCSList.addAll(arraylist); 
		} else { 
			for (NCST wp : arraylist) { 
				if (wp.get_scrpCode() 
						.toLowerCase(Locale.getDefault()) 
						.contains(charText) || wp 
						.get_scripName() 
						.toLowerCase(Locale.getDefault()) 
						.contains(charText)) { 
					NCSList.add(wp); 
				} 
			} 
		} 
		notifyDataSetChanged(); 
	} 

	public int getCount() {
		return NCSList.size();
	}
	public Object getItem(int position) {
		return NCSList.get(position);
	}

	public long getItemId(int position) {
		// indexOf returns the first equal trade's position, so duplicate trades share one id.
		return NCSList.indexOf(getItem(position));
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder holder;
		LayoutInflater inflater = context.getLayoutInflater();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.ncs_cashtrade_row, null);

			holder = new ViewHolder();
			holder.txtscripCode = (TextView) convertView.findViewById(R.id.lblscripcode);
			holder.txtscripName = (TextView) convertView.findViewById(R.id.lblscripName);
			holder.txtorderNo = (TextView) convertView.findViewById(R.id.lblorder);
			holder.txttradeNo = (TextView) convertView.findViewById(R.id.lbltrades);
			holder.txttime = (TextView) convertView.findViewById(R.id.lbltime);
			holder.txtQty = (TextView) convertView.findViewById(R.id.lblquantity);
			holder.txtmarketRt = (TextView) convertView.findViewById(R.id.lblmarket);
			holder.txtnetRate = (TextView) convertView.findViewById(R.id.lblnetrate);
			holder.txtAmt = (TextView) convertView.findViewById(R.id.lblAmt);

			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		// A failure anywhere in this block is swallowed, and the row is still returned with
		// whatever was set before it.
		try
		{
	

		NCST st = (NCST) getItem(position);
		holder.txtscripCode.setText(st.get_scrpCode());
		holder.txtscripName.setText(st.get_scripName());
		holder.txtorderNo.setText(st.get_orderNo());
		holder.txttradeNo.setText(st.get_tradeNo());
		holder.txttime.setText(st.get_time());
		holder.txtQty.setText(st.get_Qty());
		holder.txtmarketRt.setText(st.get_marketRate());

		holder.txtnetRate.setText(st.get_netRate());

			// Negative amounts get the red background, zero and positive the green, e.g. "-12.5"
			// red and "0" green. A non-numeric amount throws here and is shown as text with no
			// colour.
			holder.txtAmt.setText(st.get_Amt());
			// Clears the background left by a reused row before the sign test chooses a new one.
			holder.txtAmt.setBackgroundResource(0);
			if (Double.parseDouble(st.get_Amt())<0.0)
			{
				holder.txtAmt.setText(st.get_Amt());
				holder.txtAmt.setBackgroundResource(R.drawable.red);
				// Padding is set again because giving a view a background resource can replace its
				// padding with the drawable's own.
				holder.txtAmt.setPadding(5, 5, 5, 5);
				holder.txtAmt.setCompoundDrawablePadding(10);

			}
			else if (Double.parseDouble(st.get_Amt()) >= 0.0)
			{
				holder.txtAmt.setText(st.get_Amt());
				holder.txtAmt.setBackgroundResource(R.drawable.green);
				holder.txtAmt.setPadding(5, 5, 5, 5);
				holder.txtAmt.setCompoundDrawablePadding(10);
			}
			else
			{
				// Reached only when the amount parses to NaN, since every comparison with NaN is
				// false; it is shown green like a positive amount.
				holder.txtAmt.setText(st.get_Amt());
				holder.txtAmt.setBackgroundResource(R.drawable.green);
				holder.txtAmt.setPadding(5, 5, 5, 5);
				holder.txtAmt.setCompoundDrawablePadding(10);
			}
		

		}
		catch (Exception e)
		{
			e.getMessage();
		}

		return convertView;
	}

	private class ViewHolder
	{
		TextView txtscripCode;
		TextView txtscripName;
		TextView txtorderNo;
		TextView txttradeNo;
		TextView txttime;
		TextView txtQty;
		TextView txtmarketRt;
		TextView txtnetRate;
		TextView txtAmt;
	}

}
