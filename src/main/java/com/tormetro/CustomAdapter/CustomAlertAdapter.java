/*
 * Fills alert_client_row rows with each client record's code and name. The inflater comes from the
 * Context's system service, so the adapter needs only a Context and not an Activity. Rows are
 * reused through a holder stored in the view's tag, and any exception while inflating or binding
 * is caught so getView still returns the view.
 */
package com.tormetro.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.List;

public class CustomAlertAdapter extends BaseAdapter {
	Context context;
	List<ClientGetset> clientList;

	public CustomAlertAdapter(Context context, List<ClientGetset> clientList) {
		super();
		this.context = context;
		this.clientList = clientList;
	}

	@Override
	public int getCount() {
		return clientList.size();
	}

	@Override
	public Object getItem(int position) {
		return clientList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal element, so duplicate clients share an id.
		return clientList.indexOf(getItem(position));

	}

	private class ViewHolder {
		TextView txtclientCode;
		TextView txtclientName;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewHolder = null;

		try {
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.alert_client_row, null);

				viewHolder = new ViewHolder();
				viewHolder.txtclientCode = (TextView) convertView
						.findViewById(R.id.txtclientcode);

				viewHolder.txtclientName = (TextView) convertView
						.findViewById(R.id.txtclientName);

				convertView.setTag(viewHolder);

			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Fetched inside the try block, so an out-of-range position is caught here rather than
			// thrown from getView.
			ClientGetset rem = (ClientGetset) getItem(position);

			viewHolder.txtclientCode.setText(rem.get_clientCode());
			viewHolder.txtclientName.setText(rem.get_clientName());

		} catch (Exception e) {
			// The exception is discarded, leaving the row with whatever text it already had.
			e.getMessage();

		}
		return convertView;
	}

}
