/*
 * Adapter that shows each ComboBank's bank name in a row built from R.layout.ld_exch_row. It keeps
 * the caller's list reference, so later changes to that list show up once the adapter is
 * refreshed.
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

public class BankCombo extends BaseAdapter {
    Activity context;
    /**
     * The field name is the same as its element type; the getView cast below still refers to the
     * type.
     */
    List<ComboBank> ComboBank;

    public BankCombo(Activity activity,
                     List<ComboBank> comboBank) {
        this.context = activity;
        this.ComboBank = comboBank;
    }

    @Override
    public int getCount() {
        return ComboBank.size();
    }

    @Override
    public Object getItem(int position) {
        return ComboBank.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first element equal to the item, so items that are equal by equals()
        // share an id: equal items at positions 1 and 3 both give 1.
        return ComboBank.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = context.getLayoutInflater();

        ComboBank item = (ComboBank) getItem(position);

        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder stored in their tag instead of calling findViewById again.
            convertView = inflater.inflate(R.layout.ld_exch_row, null);
            holder = new ViewHolder();

            holder.txtCbSeg = (TextView) convertView.findViewById(R.id.cmbExch);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The text is set on every call, so a recycled row never keeps the previous item's bank
        // name.
        holder.txtCbSeg.setText(item.get_strBankname());

        return convertView;
    }

    private class ViewHolder {
        TextView txtCbSeg;
    }
}
