/*
 * Feeds a grid of named items with an image, highlighting at most one selected cell. The caller's
 * list is the live data, and a snapshot copy backs filter, which narrows the live list by name and
 * clears the selection. getView reads the live list and picks each cell's background from
 * selectedIndex.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaGridview extends BaseAdapter {
	private int selectedColor = Color.parseColor("#525050");
	private int deafultcolor = Color.parseColor("#252525");

	Activity context;
	List<Getsetdash> NDSList;
	String testListner = "yes";
	private ArrayList<Getsetdash> arraylist;
	private int selectedIndex;

	public CustAdaGridview(Activity context, List<Getsetdash> NDS) {
		super();
		this.context = context;
		this.NDSList = NDS;
		selectedIndex = -1;

		this.arraylist = new ArrayList<Getsetdash>();
		this.arraylist.addAll(NDSList);
	}

	public void setSelectedIndex(int ind) {
		// -1 means nothing selected; the change shows only after the notify triggers a rebind.
		selectedIndex = ind;
		notifyDataSetChanged();
		testListner = "no";
	}

	// filter method to search ndos list
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		NDSList.clear();
		if (charText.length() == 0) {
			NDSList.addAll(arraylist);
		} else {
			for (Getsetdash g : arraylist) {
				if (g.get_name().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					NDSList.add(g);
					// Each match clears the selection and notifies, so a 3-match query notifies
					// four times counting the final call. An empty query keeps the old selection
					// index even though positions shift back.
					setSelectedIndex(-1);
				}
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return NDSList.size();
	}

	public Object getItem(int position) {
		return NDSList.get(position);
	}

	public long getItemId(int position) {
		return NDSList.indexOf(getItem(position));
	}

	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		try {
			LayoutInflater inflater = context.getLayoutInflater();

			if (view == null) {
				view = inflater.inflate(R.layout.layout_child_row, null);

				viewHolder = new ViewHolder();

				viewHolder.txtName = (TextView) view.findViewById(R.id.txtName);
				viewHolder.img = (ImageView) view.findViewById(R.id.selectedImage);
				viewHolder.bg = (LinearLayout) view.findViewById(R.id.bg);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// The selected cell gets a flat colour. All others get the drawable again on every
			// bind, because a recycled cell may have been the selected one.
			if (selectedIndex != -1 && position == selectedIndex) {
				viewHolder.bg.setBackgroundColor(selectedColor);
			}
			else
			{
				// API 21 and above use setBackground; older releases use setBackgroundDrawable
				// with the same drawable.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
					viewHolder.bg.setBackground(ContextCompat.getDrawable(context,R.drawable.background));
				else
					viewHolder.bg.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.background));
			}

			Getsetdash g = (Getsetdash) getItem(position);

			viewHolder.txtName.setText(g.get_name());
			// get_img() is used as a drawable resource id.
			viewHolder.img.setBackgroundResource(g.get_img());
		} catch (Exception ex) {
			// Any exception while binding is caught and its message dropped, so the cell comes
			// back partly bound, or null if inflation failed.
			String test = ex.getMessage();
		}

		return view;
	}

	private class ViewHolder {
		TextView txtName;
		ImageView img;
		LinearLayout bg;
	}

}
