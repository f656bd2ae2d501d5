/*
 * Backs a ledger-style list in which each row shows a formatted date, the voucher, a
 * crBal-or-drBal figure, a balance button styled by sign, and a narration cut to 35 characters.
 * Filtering by voucher or narration works on the caller's list, refilled from a copy taken in the
 * constructor. setSelectedIndex highlights a row and sets testListner to "no". getView then counts
 * calls and sets it back to "yes" after eleven.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustAdaFinStat extends BaseAdapter {
    private final int[] colors = new int[]{0xAA000000, 0xAA5F5F5F};
    private int selectedColor = Color.parseColor("#525050");
    private int selectedIndex;
    Activity context;
    String testListner = "yes";
    List<LdLedger> LedgerList;
    private ArrayList<LdLedger> arraylist;
    DecimalFormat df = new DecimalFormat("0.00");
    int i = 0;

    public CustAdaFinStat(Activity context,
                          List<LdLedger> ledgerList) {

        this.context = context;
        LedgerList = ledgerList;
        // -1 means no highlighted row.
        selectedIndex = -1;
        this.arraylist = new ArrayList<LdLedger>();
        // Copy that filter restores from. Entries added to the caller's list later are lost on the
        // next filter call.
        this.arraylist.addAll(ledgerList);

    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
        testListner = "no";


    }

    @Override

    public int getCount() {
        return LedgerList.size();
    }

    /**
     * Case-insensitive, in the default locale, over voucher or narration, and charText must not be
     * null. An empty query brings back every entry captured at construction.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        LedgerList.clear();
        if (charText.length() == 0) {

            LedgerList.addAll(arraylist);
        } else {
            for (LdLedger wp : arraylist) {
                if (wp.getVoucher().toLowerCase(Locale.getDefault()).contains(charText) || wp.getNarr().toLowerCase(Locale.getDefault()).contains(charText)) {
                    LedgerList.add(wp);
                }
            }
        }
        notifyDataSetChanged();

    }


    @Override
    public Object getItem(int position) {

        return LedgerList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return LedgerList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtDate;
        TextView txtVouch;
        TextView txtDrCrBal;
        Button txtBal;
        TextView txtNarr;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();
        // Each inflated row stores its looked-up views as its tag, so recycled rows reuse them.
        // The balance view is looked up and cast as a Button.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ld_finstst_rows, null);
            holder = new ViewHolder();
            holder.txtDate = (TextView) convertView.findViewById(R.id.lblDate);
            holder.txtVouch = (TextView) convertView.findViewById(R.id.lblVoucher);
            holder.txtDrCrBal = (TextView) convertView.findViewById(R.id.lblDrCrBal);
            holder.txtBal = (Button) convertView.findViewById(R.id.lblBalance);
            holder.txtNarr = (TextView) convertView.findViewById(R.id.Narr);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if (selectedIndex != -1 && position == selectedIndex) {
            convertView.setBackgroundColor(selectedColor);

        } else {
            // Parity picks the shade: even positions get colors[0] and odd ones get colors[1].
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
        }

        LdLedger lg = (LdLedger) getItem(position);
        String output="";

        // The date's string form is parsed as year-month-day and then printed as day, short month
        // name and four-digit year. The %1$t conversions all read the same Date argument. On a
        // ParseException the date view is not updated.
        String datestr = lg.getDate().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date =  sdf.parse(datestr);
             output = String.format("%1$td,%1$tb %1$tY", date);
            holder.txtDate.setText(output);

        } catch ( ParseException e) {
            e.getMessage();
        }

        holder.txtVouch.setText(lg.getVoucher().trim());

        // A non-zero CrBal is shown in light blue; otherwise DrBal is shown in red. For example,
        // CrBal "0" with DrBal "150" shows "150" in red. A non-numeric CrBal throws out of
        // getView.
        if(Double.parseDouble(lg.getCrBal()) != 0)
        {
            holder.txtDrCrBal.setText(lg.getCrBal());
            holder.txtDrCrBal.setTextColor(Color.parseColor("#B0C4FF"));
        }
        else {
            holder.txtDrCrBal.setText(lg.getDrBal());
            holder.txtDrCrBal.setTextColor(Color.parseColor("#FD3131"));
        }



        // Negative balances get the green drawable and positive ones get the red, both printed
        // with two decimals through df; for example, "-1234.5" becomes "-1234.50". Multiplying by
        // 100 and dividing by 100 leaves the value unchanged. Zero shows "0.00" on a transparent
        // background, which replaces any drawable left by a recycled row.
        if (Double.parseDouble(lg.getBalance()) < 0) {

            holder.txtBal.setText(String.valueOf(df.format((Double.parseDouble(lg.getBalance()) * 100) / (100))));
            holder.txtBal.setBackgroundResource(R.drawable.green);
            holder.txtBal.setPadding(5, 5, 5, 5);
            holder.txtBal.setCompoundDrawablePadding(10);
        } else if (Double.parseDouble(lg.getBalance()) > 0) {


            holder.txtBal.setText(String.valueOf(df.format((Double.parseDouble(lg.getBalance()) * 100) / (100))));
            holder.txtBal.setBackgroundResource(R.drawable.red);
            holder.txtBal.setPadding(5, 5, 5, 5);
            holder.txtBal.setCompoundDrawablePadding(10);
        } else {

            holder.txtBal.setText("0.00");
            holder.txtBal.setBackgroundColor(Color.TRANSPARENT);
            holder.txtBal.setPadding(5, 5, 5, 5);
            holder.txtBal.setCompoundDrawablePadding(10);
        }

        // Narrations longer than 35 characters show only their first 35. getNarr() must not be
        // null.
        if(lg.getNarr().length() > 35) {

            holder.txtNarr.setText(lg.getNarr().substring(0,35));
        }
        else {

            holder.txtNarr.setText(lg.getNarr());
        }

        // Counts getView calls after setSelectedIndex sets the flag to "no". On the eleventh call
        // the flag returns to "yes" and i goes back to 0.
        if (testListner == "no") {
            i = i + 1;
            if (i == 11) {
                testListner = "yes";
                i = 0;
            } else {
                testListner = "no";
            }
        }
        return convertView;
    }


}
