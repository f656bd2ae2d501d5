/*
 * Backs a list of cost cards, one per GCNOS entry, each showing a family client code and name,
 * outstanding quantity and average, market rate and three profit/loss figures. The list passed to
 * the constructor is the list that is displayed, and it is copied once into arraylist. filter
 * clears the displayed list, refills it from that copy and tells the view to redraw, so getCount,
 * getItem and getView read the result of the last filter. getView reuses row views through a
 * ViewHolder kept as the view's tag and colors each profit/loss figure by its sign.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustAdaDetailsCard extends BaseAdapter {
    Activity context;
    /**
     * This is the caller's own list, not a copy; filter clears and refills it in place, so the
     * caller sees the same filtered contents.
     */
    List<GCNOS> GCNOSList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    private final int[] colors = new int[] {0xaa000000, 0xaa5f5f5f};
    /**
     * Snapshot of the entries taken once in the constructor. filter searches this snapshot and
     * never the displayed list, so a narrowed search can be widened again; entries added to the
     * caller's list later are not in it.
     */
    private ArrayList<GCNOS> arraylist;
    String testListner="yes";
    public  CustAdaDetailsCard(Activity context, List<GCNOS> NDSList) {
        super();
        this.context = context;
        this.GCNOSList = NDSList;
        this.selectedIndex = -1;
        arraylist = new ArrayList<GCNOS>();
        arraylist.addAll(GCNOSList);
    }
    int i=0;
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
        testListner="no";
    }
    @Override
    public int getCount() {
        return GCNOSList.size();
    }
    public void filter(String charText) {
        // The query and both searched fields are lowered with the default locale, so "ab" matches
        // a client code "XAB1" or a client name "Abel".
        charText = charText.toLowerCase(Locale.getDefault());
        GCNOSList.clear();
       // An empty query restores every entry from the snapshot, in its original order.
       if (charText.length() == 0) {
            GCNOSList.addAll(arraylist);
        }
        else
        {
            for (GCNOS wp : arraylist)
            {
                if ((wp.get_FamilyClientCode().toLowerCase(Locale.getDefault()).contains(charText)) || (wp.get_FamilyClientName().toLowerCase(Locale.getDefault()).contains(charText)))
                {
                    GCNOSList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        return GCNOSList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Returns the index of the first element equal to this item, which equals position unless
        // an earlier element is equal to it.
        return GCNOSList.indexOf(getItem(position));
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated and its views are looked up only once; a recycled row gets the
        // same holder back from its tag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gccostcard, null);
            holder = new ViewHolder();
            holder.txtScripCode =  convertView.findViewById(R.id.lblGCScrCdCO);
            holder.txtOutQty =  convertView.findViewById(R.id.lblGCNetQtyCO);
            holder.txtOutAvg =  convertView.findViewById(R.id.lblGCAvgCO);
            holder.txtMktRt =  convertView.findViewById(R.id.lblGCMktRtCO);
            holder.txtProLss =  convertView.findViewById(R.id.lblGCPLSSCO);
            holder.txtShortScript =  convertView.findViewById(R.id.GCDetailCO);
            holder.txtRelativepL =  convertView.findViewById(R.id.RPl);
            holder.txtOverAllpL =  convertView.findViewById(R.id.OpL);
            holder.btnstatusR =  convertView.findViewById(R.id.statusR);
            holder.btnstatusB =  convertView.findViewById(R.id.statusB);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        GCNOS GCNOSget = (GCNOS) getItem(position);
        holder.txtScripCode.setText(GCNOSget.get_FamilyClientCode());
        holder.txtShortScript.setText(GCNOSget.get_FamilyClientName());
        holder.txtOutQty.setText(GCNOSget.get_osQty());
        holder.txtOutAvg.setText(GCNOSget.get_osAvg());
        holder.txtMktRt.setText(GCNOSget.getGCMktRt());
        // The profit/loss text must parse as a number, or Double.valueOf throws out of getView. A
        // negative value such as "-12.5" takes the first text color; zero and positive values take
        // the second.
        Double profitloss = Double.valueOf(GCNOSget.getGCProLoss()).doubleValue();
        if (profitloss < 0) {
            holder.txtProLss.setText(GCNOSget.getGCProLoss());
            holder.txtProLss.setTextColor(Color.parseColor("#FC3B49"));
        } else {
            holder.txtProLss.setTextColor(Color.parseColor("#3BEC51"));
            holder.txtProLss.setText(GCNOSget.getGCProLoss());
        }
        Double overAllpL = Double.valueOf(GCNOSget.get_OverAllpLss()).doubleValue();
        // Only the overall figure sets the two status buttons, red when negative and green
        // otherwise, so the buttons follow the overall result and not the other two figures.
        if (overAllpL < 0) {
            holder.txtOverAllpL.setTextColor(Color.parseColor("#FC3B49"));
            holder.txtOverAllpL.setText(GCNOSget.get_OverAllpLss());
            holder.btnstatusB.setBackgroundResource(R.color.red);
            holder.btnstatusR.setBackgroundResource(R.color.red);
        } else {
            holder.txtOverAllpL.setTextColor(Color.parseColor("#3BEC51"));
            holder.txtOverAllpL.setText(GCNOSget.get_OverAllpLss());
            holder.btnstatusB.setBackgroundResource(R.color.green);
            holder.btnstatusR.setBackgroundResource(R.color.green);
        }
        Double RpLss = Double.valueOf(GCNOSget.get_RealpLss()).doubleValue();
        if (RpLss < 0) {
            holder.txtRelativepL.setTextColor(Color.parseColor("#FC3B49"));
            holder.txtRelativepL.setText(GCNOSget.get_RealpLss());
        } else {
            holder.txtRelativepL.setTextColor(Color.parseColor("#3BEC51"));
            holder.txtRelativepL.setText(GCNOSget.get_RealpLss());
        }
        holder.txtRelativepL.setText(GCNOSget.get_RealpLss());
        return convertView;
    }
       private class ViewHolder {
        TextView txtScripCode, txtShortScript;
        TextView txtOutQty;
        TextView txtOutAvg;
        TextView txtMktRt;
        TextView txtProLss;
        TextView txtRelativepL, txtOverAllpL;
        Button btnstatusR,btnstatusB;
    }
}
