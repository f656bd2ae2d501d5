/*
 * Drives an expandable list whose groups are Holding headers and whose children are the Holding
 * lists mapped to each header. The constructor copies every header so filter can empty the shown
 * header list, which is the caller's own list object, and refill it with matches on each query.
 * Group rows show the header's holding text in bold. Child rows show ISIN, quantity, market rate,
 * market value and narration, and a child whose ISIN is the literal ISINCODE is styled as a
 * column-title row. Failed lookups fall back to zero children or a new Holding instead of
 * throwing.
 */
package com.tormetro.CustomAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CustAdaCDSLHld extends BaseExpandableListAdapter
{

	List<Holding> CDSLHldList;
	private Context _context;
	/**
	 * This is the same object the caller passed in, so filter's clear and refill change the
	 * caller's list as well.
	 */
	private List<Holding> _listDataHeader; // header titles
	private HashMap<Holding, List<Holding>> _listDataChild;
	/**
	 * A snapshot taken once in the constructor; headers added to the caller's list afterwards are
	 * not in it and disappear on the next filter call.
	 */
	private ArrayList<Holding> arraylist;
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#525050");// dark grey

	public CustAdaCDSLHld(Context context, List<Holding> head,HashMap<Holding, List<Holding>> child)
	{

		this._context = context;
		this._listDataHeader = head;
		this._listDataChild = child;

		arraylist = new ArrayList<Holding>();
		arraylist.addAll(_listDataHeader);

	}

	// Keeps only headers whose ISIN code or holding detail contains the text
	public void filter(String charText)
	{
		// charText must not be null. Matching is a case-insensitive substring test, e.g. "abc"
		// matches a detail of "XABCY".
		charText = charText.toLowerCase(Locale.getDefault());
		_listDataHeader.clear();
		// An empty query restores every header from the snapshot.
		if (charText.length() == 0)
		{
			_listDataHeader.addAll(arraylist);
		}
		else
		{
			for (Holding wp : arraylist)
			{
				if (wp.getisinCode().toLowerCase(Locale.getDefault()).contains(charText) || wp.getHldDetail().toLowerCase(Locale.getDefault()).contains(charText))
				{
					_listDataHeader.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount()
	{
		return this._listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		try
		{
			// A header with no map entry makes get return null and size throw, and a position past
			// the end throws too; the catch turns both into 0 children.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();

		}
		catch (Exception e)
		{
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon)
	{
		try
		{
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);

		}
		catch (Exception e)
		{
			// Fallback for a missing header, a missing child list or a bad child position, so
			// getChildView still receives an object.
			return new Holding();
		}
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Ids are plain positions and hasStableIds is false, so after a filter the same id can
		// name a different header.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent)
	{
		Holding headerTitle = (Holding) getGroup(groupPosition);
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.cdslholdingparent, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.txnIsin);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle.getHolding().trim());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent)
	{
		 Holding childText = (Holding) getChild(groupPosition, childPosition);

	        if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) this._context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.cdslholdingchild,
	                    null);
	        }
	        // Applied only to children after the first; e.g. a market value of "12.5" is shown as
	        // "12.50".
	        DecimalFormat df = new DecimalFormat("0.00");
	        TextView txtisinCode = (TextView) convertView.findViewById(R.id.IsinCd);
	        TextView txtQty = (TextView) convertView.findViewById(R.id.Qty);
	        TextView txtMktRt = (TextView) convertView.findViewById(R.id.MktRt);
	        TextView txtMktValue = (TextView) convertView.findViewById(R.id.MktVal);
	        TextView txtnarr = (TextView) convertView.findViewById(R.id.txtnarr);

	        txtisinCode.setText(childText.getisinCode());
	        txtMktRt.setText(childText.getMktRt());
	        txtMktValue.setText(childText.getMktVal());
	        txtQty.setText(childText.getQty());
	        // An unparsable value ends this block early, so fields after it keep the raw text set
	        // above.
	        try {
	        	
	        	// Child 0 keeps the raw text set above, and only later children are reformatted.
	        	if(childPosition==0){	        		
	        		txtMktValue.setText(childText.getMktVal());
	        	}
	        	else
	        	{
	        		double val = Double.parseDouble(childText.getMktVal());
		            txtMktValue.setText(df.format(val));	 
	        	}
	        	
	        	if(childPosition==0){	        		
	        		txtQty.setText(childText.getQty());
	        	}
	        	else
	        	{
	        		double val = Double.parseDouble(childText.getQty());
	        		txtQty.setText(df.format(val));
	        	}
	        } catch (Exception e) {
	            e.getMessage();
	        }
	        
	        txtnarr.setText(childText.getHldDetail());

	        // Both branches set every style because child views are reused; without the else
	        // branch a data row drawn into a former title view would keep size 12, the highlight
	        // background and the hidden narration.
	        if(childText.getisinCode().equals("ISINCODE"))
	        {
	        	txtisinCode.setBackgroundColor(Color.parseColor("#BC4801"));
	        	txtisinCode.setTextSize(12);
	        	
	        	txtQty.setBackgroundColor(Color.parseColor("#BC4801"));
	        	txtQty.setTextSize(12);
	        	
	        	txtMktRt.setBackgroundColor(Color.parseColor("#BC4801"));
	        	txtMktRt.setTextSize(12);
	        	
	        	txtMktValue.setBackgroundColor(Color.parseColor("#BC4801"));
	        	txtMktValue.setTextSize(12);

	        	txtnarr.setVisibility(View.GONE);
	        	
	        }
	        else
	        {
	        	txtnarr.setVisibility(View.VISIBLE);
	        	txtisinCode.setBackgroundColor(Color.parseColor("#000000"));txtisinCode.setTextSize(11);
	        	txtQty.setBackgroundColor(Color.parseColor("#000000"));txtQty.setTextSize(11);
	        	txtMktRt.setBackgroundColor(Color.parseColor("#000000"));txtMktRt.setTextSize(11);
	        	txtMktValue.setBackgroundColor(Color.parseColor("#000000"));txtMktValue.setTextSize(11);
	        	txtnarr.setBackgroundColor(Color.parseColor("#000000"));
	        }


		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Returning false means child rows cannot be selected or clicked.
		return false;
	}

	public void setSelectedIndex(int ind) 
	{ 
		// Stores the index and asks the list to redraw its groups and children.
		selectedIndex = ind; 
		notifyDataSetChanged(); 
	} 

}
