/*
 * Backs a list of friend-referral entries, drawing each one's new client name, mobile number,
 * client code, chosen reward and account opening date. The given list is kept by reference, and a
 * copy of its elements is taken into arraylist at construction. getView recycles rows through a
 * holder stored in the view's tag, picks a background from the selection or the two-colour stripe,
 * then binds the fields. setSelectedIndex stores the chosen position and redraws.
 */
package com.tormetro.CustomAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.util.ArrayList;
import java.util.List;

public class CustAdapFriendRefer extends BaseAdapter {
    Activity context;
    List<FriendGetSet> NCSList;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#525050");
    // Alternating row backgrounds
    private final int[] colors = {Color.argb(170, 0, 0, 0), Color.argb(170, 44, 44, 44)};
    String testListner = "yes";
    int i = 0;
    private ArrayList<FriendGetSet> arraylist;
    public CustAdapFriendRefer(Activity context,
                               List<FriendGetSet> NCursListdetail) {

        this.context = context;
        NCSList = NCursListdetail;
        selectedIndex = -1;

        // The copy is a snapshot, so elements added to NCSList later are not in it.
        this.arraylist = new ArrayList<FriendGetSet>();
        this.arraylist.addAll(NCSList);
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;

        notifyDataSetChanged();
        testListner = "no";


    }

    @Override
    public int getCount() {
        return NCSList.size();
    }

    @Override
    public Object getItem(int position) {
        return NCSList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return NCSList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        LayoutInflater inflater = context.getLayoutInflater();
        final ViewHolder holder;

        // New rows are inflated without a parent and their five labels are looked up once;
        // recycled rows read them back from the tag.
        if (convertView == null) {
            row = inflater.inflate(R.layout.layout_friend_refer_list, null);
            holder = new ViewHolder();
            holder.txtOpeningDate = (TextView) row.findViewById(R.id.lblNCScrCd);
            holder.txtNewClientCode = (TextView) row.findViewById(R.id.lblNCAvg);
            holder.txtReward = (TextView) row.findViewById(R.id.lblNCMktRt);
            holder.txtClientName = (TextView) row.findViewById(R.id.NCDetail);
            holder.txtMobileNo = (TextView) row.findViewById(R.id.txtmob);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        // A selected row gets the solid grey. The others alternate, even positions black and odd
        // ones dark grey; for example, position 7 gives 7 % 2 = 1.
        if (selectedIndex != -1 && position == selectedIndex) {
            row.setBackgroundColor(selectedColor);
        } else {
            int colorPos = position % colors.length;
            row.setBackgroundColor(colors[colorPos]);

        }
        FriendGetSet bcm = (FriendGetSet)this.getItem(position);

        // Any exception from the getters ends binding at that point. It is caught here and the row
        // is still returned, with only the labels set before it updated.
        try {
            holder.txtClientName.setText(bcm.get_newClientName());
            // A non-empty number is written trimmed and with a label in front; an empty one clears
            // the line, which a recycled row may still hold.
            if(!bcm.get_newClientMobNo().isEmpty()){
                holder.txtMobileNo.setText("Mobile Number: "+bcm.get_newClientMobNo().trim());
            } else {
                holder.txtMobileNo.setText("");
            }
            holder.txtNewClientCode.setText(bcm.get_newClientCode());
            holder.txtReward.setText(bcm.get_chooseReward());
            holder.txtOpeningDate.setText(bcm.get_newAccountOpenDate());
        }catch(Exception e){
            String msg=e.getMessage();
        }


        return row;
    }


    private class ViewHolder {
        TextView txtNewClientCode, txtClientName, txtOpeningDate, txtReward,txtMobileNo;
    }


}
