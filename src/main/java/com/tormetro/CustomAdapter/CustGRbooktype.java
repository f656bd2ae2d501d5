/*
 * Shows the book type of each exchange record as one line of text in ld_exch_row rows, reusing
 * recycled rows through a holder stored in the view's tag.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.List;

public class CustGRbooktype extends BaseAdapter {
	List<ExchGetset> ExchList;

	Activity context;

	public CustGRbooktype(Activity context, List<ExchGetset> ExchList) {
		super();
		this.context = context;
		this.ExchList = ExchList;
	}

	@Override
	public int getCount() {
		return ExchList.size();
	}

	@Override
	public Object getItem(int position) {
		return ExchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal element, so duplicate records share one id.
		return ExchList.indexOf(getItem(position));

	}

	private class ViewHolder {
		TextView txtspinner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder viewHolder = null;
		// Fetched before the try block, so an out-of-range position throws out of getView instead
		// of being caught.
		ExchGetset rem = (ExchGetset) getItem(position);

		try {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ld_exch_row, null);

				viewHolder = new ViewHolder();
				viewHolder.txtspinner = (TextView) convertView
						.findViewById(R.id.cmbExch);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.txtspinner.setText(rem.get_Booktype());
		} catch (Exception e) {
			// Exceptions from inflating or binding are caught and discarded, and the view is
			// returned as it stands.
			e.getMessage();

		}
		return convertView;
	}

}
