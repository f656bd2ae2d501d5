/*
 * Backs an expandable list of CDSLTxn records: the header list supplies the groups, and the map
 * supplies the rows under each header, using the header object itself as the key. The list widget
 * asks for counts, items and views by position. getGroupView shows a header's ISIN and short name,
 * and getChildView fills and styles one row, treating a row whose date starts with "Date" padded
 * to ten characters as a column heading. filter rebuilds the visible header list from a copy taken
 * in the constructor and then tells the widget to redraw, so after filtering a group position maps
 * to the filtered header's children.
 */
package com.tormetro.CustomAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tormetro.BranchMbos.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ExpandableListAdapter extends BaseExpandableListAdapter {


    /**
     * Needed only to get the layout inflater when a row view has to be created.
     */
    private Context _context;
    /**
     * The groups currently shown. This is the caller's own list, not a copy, so filter changes it
     * for the caller as well.
     */
    private List<CDSLTxn> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<CDSLTxn, List<CDSLTxn>> _listDataChild;
    /**
     * Every header as it stood at construction. filter always selects from this copy, so headers
     * added to the caller's list later never come back through filter.
     */
    private ArrayList<CDSLTxn> arraylist;

    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Pattern "#" prints no decimal places and rounds half to even, so 12.0 shows as "12", 12.7 as
     * "13" and 2.5 as "2".
     */
    DecimalFormat df2 = new DecimalFormat("#");

    /**
     * Keeps references to the given list and map, then copies the headers into arraylist as the
     * full set for filter.
     */
    public ExpandableListAdapter(Context context, List<CDSLTxn> listDataHeader,
                                 HashMap<CDSLTxn, List<CDSLTxn>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(_listDataHeader);
    }

    /**
     * Any failure, such as a header with no entry in the map or a child position past the end,
     * yields a newly constructed CDSLTxn instead of an exception.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        try {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        } catch (Exception e) {
            return new CDSLTxn();
        }

    }

    /**
     * The child's position serves as its id. hasStableIds returns false, so the widget does not
     * expect the id to stay with the same row.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reuses convertView when the widget passes one and inflates child_item only when it is null,
     * then overwrites every field and style so a recycled view shows nothing of its previous row.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final CDSLTxn childTxn = (CDSLTxn) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_item, null);
        }

        TextView Dateofday = (TextView) convertView.findViewById(R.id.date);
        TextView txnCode = (TextView) convertView.findViewById(R.id.TxnCode);
        TextView Credit = (TextView) convertView.findViewById(R.id.Credit);
        TextView Debit = (TextView) convertView.findViewById(R.id.Debit);
        TextView ClosingBal = (TextView) convertView.findViewById(R.id.ClosingBal);
        TextView ccmp = (TextView) convertView.findViewById(R.id.ccmp);

        // The date string must have at least ten characters for substring. When its first ten are
        // "Date" followed by six spaces, the row is a heading and that text is shown as it is.
        String Date = childTxn.getDate();
        if (Date.substring(0, 10).equals("Date      ")) {
            Dateofday.setText(childTxn.getDate().substring(0, 10));
        } else {
            Date = childTxn.getDate().toString();
            // Parsing reads the leading year-month-day digits and ignores any text after them. The
            // display pattern gives a two-digit day, a comma, the short month name and the
            // four-digit year, using the default locale.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Dateofday.setText(String.format("%1$td,%1$tb %1$tY", spf.parse(Date)));
            } catch (ParseException e) {
                // an unparseable date is shown as it is
                Dateofday.setText(Date);
            }
        }

        try {

            // The first child shows the code as it is. Later children parse it as a number and
            // drop the decimals, and a blank code shows as empty. A non-numeric code is caught
            // below and the field shows the code as it is.
            if (childPosition == 0) {
                txnCode.setText(childTxn.getTxnCd());
            } else if (!childTxn.getTxnCd().trim().equals("")) {
                txnCode.setText(df2.format(Double.parseDouble(childTxn.getTxnCd())));

            } else
                txnCode.setText("");
        } catch (Exception e) {
            e.getMessage();
            txnCode.setText(childTxn.getTxnCd());
        }

        // Credit, debit, closing balance and narration are shown exactly as stored, with no number
        // formatting.
        Credit.setText(childTxn.getCr());
        Debit.setText(childTxn.getDr());
        ClosingBal.setText(childTxn.getClosingBal());
        ccmp.setText(childTxn.getnar());

        // Both branches set sizes and colours on the same views because rows are recycled. Without
        // the reset in the else branch, a data row reusing a heading view would keep the heading
        // colour and leave ccmp hidden.
        if (childTxn.getDate().substring(0, 10).equals("Date      ")) {
            Dateofday.setBackgroundColor(Color.parseColor("#BC4801"));
            Dateofday.setTextSize(12);
            txnCode.setBackgroundColor(Color.parseColor("#BC4801"));
            txnCode.setTextSize(12);
            Credit.setBackgroundColor(Color.parseColor("#BC4801"));
            Credit.setTextSize(12);
            Debit.setBackgroundColor(Color.parseColor("#BC4801"));
            Debit.setTextSize(12);
            ClosingBal.setBackgroundColor(Color.parseColor("#BC4801"));
            ClosingBal.setTextSize(12);
            ccmp.setVisibility(View.GONE);
        } else {
            ccmp.setVisibility(View.VISIBLE);
            Dateofday.setBackgroundColor(Color.parseColor("#000000"));
            Dateofday.setTextSize(11);
            txnCode.setBackgroundColor(Color.parseColor("#000000"));
            txnCode.setTextSize(11);
            Credit.setBackgroundColor(Color.parseColor("#000000"));
            Credit.setTextSize(11);
            Debit.setBackgroundColor(Color.parseColor("#000000"));
            Debit.setTextSize(11);
            ClosingBal.setBackgroundColor(Color.parseColor("#000000"));
            ClosingBal.setTextSize(11);
            ccmp.setBackgroundColor(Color.parseColor("#000000"));
            ccmp.setTextSize(10);
        }

        return convertView;
    }

    /**
     * Returns 0 instead of throwing when the header has no map entry or the position is out of
     * range.
     */
    @Override
    public int getChildrenCount(int groupPosition) {


        try {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike getChild, this catches no exception, so a position outside the current header
        // list throws.
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Reuses convertView or inflates group_items, then shows the header's trimmed ISIN and
     * shortened name in bold.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CDSLTxn headerTitle = (CDSLTxn) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.group_items, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.txnIsin);
        TextView lblname = (TextView) convertView.findViewById(R.id.txnName);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // Math.min keeps the name's substring in range: a 25-character name keeps its first 20,
        // while an 8-character name stays whole.
        lblListHeader.setText(headerTitle.getIsin().trim());
        // The short name is cut to its first 20 characters; the trim after the cut removes
        // trailing padding.
        lblname.setText(headerTitle.getShortName().substring(0, Math.min(20, headerTitle.getShortName().length())).trim());
        lblname.setTypeface(null, Typeface.BOLD);

        return convertView;
    }

    // Keeps only the groups whose ISIN or short name contains the text
    public void filter(String charText) {
        // Matching ignores case by lowercasing both sides in the default locale; for example "abc"
        // matches a short name "xABCy".
        charText = charText.toLowerCase(Locale.getDefault());
        // Empties the shown list in place before refilling it in the order of the full copy.
        _listDataHeader.clear();

        // Empty text restores every header from the copy.
        if (charText.length() == 0) {
            _listDataHeader.addAll(arraylist);

        } else {

            for (CDSLTxn wp : arraylist) {

                if (wp.getIsin().toLowerCase(Locale.getDefault())
                        .contains(charText)
                        || wp.getShortName().toLowerCase(
                        Locale.getDefault()).contains(charText)) {
                    _listDataHeader.add(wp);
                }

            }

        }
        // Tells the widget the groups changed so it asks again for counts and views.
        notifyDataSetChanged();
    }

    /**
     * Ids are positions, which shift after filter, so they are reported as not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



}
