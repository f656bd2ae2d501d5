/*
 * Adapter that shows each CDSLClientGetSet as a row from R.layout.alert_client_row with two text
 * fields. The client BOID goes in the code field and the client name in the name field; the firm
 * number is not shown. The adapter keeps the caller's list reference rather than copying it.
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

public class CDSLCustomAlertAdapter extends BaseAdapter {

    Context context;
    List<CDSLClientGetSet> clientList;

    public CDSLCustomAlertAdapter(Context context, List<CDSLClientGetSet> clientList) {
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
        // indexOf finds the first equal element, so items equal by equals() get the same id.
        return clientList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The inflater comes from the context's system service, so any Context works here, not
        // only an Activity.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder = null;

        // Any exception while building or filling a row is caught, and whatever convertView holds
        // at that point is returned.
        try {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.alert_client_row, null);
                holder = new ViewHolder();

                holder.txtclientCode = (TextView) convertView.findViewById(R.id.txtclientcode);
                holder.txtclientName = (TextView) convertView.findViewById(R.id.txtclientName);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The item is fetched after the holder is ready, so both new and recycled rows get the
            // current position's values.
            CDSLClientGetSet item = (CDSLClientGetSet) getItem(position);
            holder.txtclientCode.setText(item.get_cclientBOID());
            holder.txtclientName.setText(item.get_cClientName());

        } catch (Exception es) {
            es.getMessage();
        }
        return convertView;

    }

    private class ViewHolder {
        TextView txtclientCode;
        TextView txtclientName;


    }
}
