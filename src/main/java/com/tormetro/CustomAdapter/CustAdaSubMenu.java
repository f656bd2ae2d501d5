/*
 * Shows a list of plain strings as menu rows whose card background alternates between two colours
 * by position parity. The constructor's list is displayed and rewritten by filter, which draws
 * from a copy taken at construction. Row children are cached in a ViewHolder kept in the view tag.
 * Any exception while binding is caught, and getView returns whatever view it has at that point.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaSubMenu extends BaseAdapter {

    Activity context;
    List<String> menuList;

    private ArrayList<String> arraylist;

    public CustAdaSubMenu(Activity context, List<String> menuList) {
        super();
        this.context = context;
        this.menuList = menuList;
        arraylist = new ArrayList<String>();
        // Snapshot used by filter; strings added to menuList afterwards are not in it.
        arraylist.addAll(menuList);
    }

    public void filter(String charText) {
        // charText must not be null. The match is a case-insensitive substring test, so "rep"
        // keeps "Reports", and empty text restores every snapshot item.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the caller's list, since it is the object this adapter displays.
        menuList.clear();
        if (charText.length() == 0) {
            menuList.addAll(arraylist);
        } else {
            for (String co : arraylist) {
                if (co.toLowerCase(Locale.getDefault()).contains(charText)) {
                    menuList.add(co);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return menuList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtFrmTitle;
        RelativeLayout bg;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        LayoutInflater inflator = context.getLayoutInflater();
        try {
            if (view == null) {

                view = inflator.inflate(R.layout.submenu_row_layout, null);
                // Do some initialization
                holder = new ViewHolder();
                holder.txtFrmTitle = (TextView) view.findViewById(R.id.lstFirmName);
                holder.bg = (RelativeLayout) view.findViewById(R.id.card_viewt);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Even positions (0, 2, 4) get the first colour and odd positions the second; the
            // colour goes on the inner card layout, not on the row view itself.
            if(pos % 2 == 0) {
                holder.bg.setBackgroundColor(Color.parseColor("#01579B"));
            }
            else {
                holder.bg.setBackgroundColor(Color.parseColor("#880E4F"));
            }
            holder.txtFrmTitle.setText(menuList.get(pos));
        } catch (Exception ex) {
            ex.getMessage();
        }
        return view;
    }
}
