/*
 * Binds ledger statement entries (CDSLLedger) to list rows showing date, voucher, a
 * credit-or-debit amount, the balance and a shortened narration. The constructor copies the
 * caller's list into a private snapshot. filter clears the caller's own list, refills it from that
 * snapshot and redraws, so the list passed in is changed in place. setSelectedIndex paints one row
 * grey instead of the two alternating stripe colours. getView reuses row views through a
 * ViewHolder tag and logs any error raised while filling a row.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustAdaFinStatCDSL extends BaseAdapter {

    Activity context;
    List<CDSLLedger> CDSLLedgerList;
    /**
     * Unfiltered copy of the entries given to the constructor. filter always rebuilds from it, so
     * an entry added later to the live list disappears on the next filter call.
     */
    private ArrayList<CDSLLedger> arraylist;
    /**
     * -1 means no row is highlighted. Any other value is a position in the currently shown,
     * possibly filtered, list.
     */
    private int selectedIndex;
    private int selectedColor= Color.parseColor("#525050");
    /**
     * Two translucent row backgrounds (alpha 0xAA), picked by position parity: even rows get the
     * first and odd rows the second.
     */
    private final int[] colors = new int[] {0xAA000000, 0xAA5F5F5F};
    DecimalFormat df = new DecimalFormat("0.00");

    public CustAdaFinStatCDSL(Activity context, List<CDSLLedger> CDSLLedgerList) {
        this.context = context;
        this.CDSLLedgerList = CDSLLedgerList;
        this.selectedIndex=-1;
        this.arraylist = new ArrayList<CDSLLedger>();
        this.arraylist.addAll(CDSLLedgerList);
    }
    // Filter Class
    public void filter(String charText) {
        // The query and the compared fields are both lowered with the default locale, so matching
        // ignores case. A null query throws here, before the list is cleared.
        charText = charText.toLowerCase(Locale.getDefault());
        CDSLLedgerList.clear();
        if (charText.length() == 0) {
            CDSLLedgerList.addAll(arraylist);
        }
        else
        {
            for ( CDSLLedger st : arraylist)
            {
                // Substring match on narration or voucher, e.g. "rec" matches the narration
                // "Receipt 22". Matching entries keep their snapshot order.
                if (st.getNarr().toLowerCase(Locale.getDefault()).contains(charText) || st.getVoucher().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    CDSLLedgerList.add(st);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Redraws so the old highlighted row returns to its stripe and the new one turns grey. Pass -1
     * to clear the highlight.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }
    public int getCount() {
        return CDSLLedgerList.size();
    }

    public Object getItem(int position) {
        return CDSLLedgerList.get(position);
    }

    public long getItemId(int position) {
        // indexOf returns the first equal element, so when the list holds duplicates (by the
        // item's equals) a later row reports the earlier row's position as its id.
        return CDSLLedgerList.indexOf(getItem(position));
    }

    private class ViewHolder
    {
        TextView txtDate;
        TextView txtVouch;
        TextView txtDrCrBal;
        TextView txtBal;
        TextView txtNarr;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // An exception while binding is logged, and the row view is returned as it stands,
        // possibly still showing fields from a previous item.
        try
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.cdsl_fin_stat_rows, null);
                holder = new ViewHolder();
                holder.txtDate = (TextView) convertView.findViewById(R.id.lblCDDate);
                holder.txtVouch = (TextView) convertView.findViewById(R.id.lblCDVoucher);
                holder.txtDrCrBal=(TextView) convertView.findViewById(R.id.lblCDDrCrBal);
                holder.txtBal=(TextView)convertView.findViewById(R.id.lblCDBalance);
                holder.txtNarr=(TextView)convertView.findViewById(R.id.CDNarr);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The highlight wins over striping: with selectedIndex 3, row 3 is grey while rows 2
            // and 4 keep their stripes.
            if (selectedIndex != -1 && position == selectedIndex)
            {
                convertView.setBackgroundColor(selectedColor);
            }
            else
            {
                int colorPos = position % colors.length;
                convertView.setBackgroundColor(colors[colorPos]);
            }
            CDSLLedger dsh = (CDSLLedger) getItem(position);
            // Values longer than 11 characters are treated as timestamps: the first 10 are read as
            // yyyy-MM-dd, e.g. "2021-03-05T10:00" shows as "05,Mar 2021" in an English locale. If
            // parsing fails, the raw date value is shown.
            if (dsh.getDate().trim().length()>11)
            {
                String str=dsh.getDate().trim().substring(0,10);
                SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date s = formatter.parse(str);
                    String sDate =String.format("%1$td,%1$tb %1$tY", s);
                    holder.txtDate.setText(sDate);
                } catch (Exception e) {
                    e.getMessage();
                    holder.txtDate.setText(dsh.getDate());
                }
            }
            else
            {
                holder.txtDate.setText(dsh.getDate());
            }
            holder.txtVouch.setText(dsh.getVoucher());
            // A non-zero credit is shown in the credit colour; otherwise the debit is shown in the
            // debit colour. An empty or non-numeric credit counts as zero.
            if(parseAmount(dsh.getCrBal())!=0)
            {
                holder.txtDrCrBal.setText(dsh.getCrBal());
                holder.txtDrCrBal.setTextColor(Color.parseColor("#B0C4FF"));
            }
            else
            {
                holder.txtDrCrBal.setText(dsh.getDrBal());
                holder.txtDrCrBal.setTextColor(Color.parseColor("#FD3131"));
            }
            // The balance sign picks the background. Negative shows its absolute value on green,
            // positive on red, e.g. -1234.5 gives "1234.50". Zero, empty or non-numeric shows "0.00"
            // with no background.
            double balance = parseAmount(dsh.getBalance());
            if(balance<0)
            {
                holder.txtBal.setText(String.valueOf(df.format(Math.abs(balance*100/100))));
                holder.txtBal.setBackgroundResource(R.drawable.green);
                holder.txtBal.setCompoundDrawablePadding(10);
            }
            else if(balance>0)
            {
                holder.txtBal.setText(String.valueOf(df.format(balance*100/100)));
                holder.txtBal.setBackgroundResource(R.drawable.red);
                holder.txtBal.setCompoundDrawablePadding(10);
            }
            else
            {
                holder.txtBal.setText("0.00");
                holder.txtBal.setBackgroundColor(Color.TRANSPARENT);
                holder.txtBal.setCompoundDrawablePadding(10);
            }
            // A narration longer than 30 characters is cut to its first 30, with no marker.
            // Shorter ones are shown whole.
            if(Integer.valueOf(dsh.getNarr().length())>30)
            {
                holder.txtNarr.setText(dsh.getNarr().substring(0,30));
            }
            else
            {
                holder.txtNarr.setText(dsh.getNarr());
            }
        }
        catch (Exception ex)
        {
            Log.d("",ex.toString());
        }
        return convertView;
    }

    /**
     * Returns 0 for empty or non-numeric text, e.g. "1,234.50" fails because of the comma. A null
     * value is not caught here, because Double.parseDouble throws NullPointerException for it.
     */
    private double parseAmount(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
