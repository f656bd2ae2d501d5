/*
 * Shows one card per client with investment value, current value and three profit/loss figures
 * formatted with US grouping, plus a pie chart that splits those three figures. Entries come
 * straight from the list given to the constructor. getView parses each figure from text and
 * colours the three profit/loss figures red or green by sign. It then turns their magnitudes into
 * integer percentages for the chart slices. The card's text views and chart are cached in a
 * ViewHolder on recycled rows.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;

public class CustAdaFamilyPortfolio extends BaseAdapter {
    private final int[] colors = new int[]{0xAA000000, 0xAA5F5F5F};
    private int selectedColor = Color.parseColor("#525050");
    private int selectedIndex;
    Activity context;
    String testListner = "yes";
    List<FamilyPortfolioReportGetSet> LedgerList;
    private ArrayList<FamilyPortfolioReportGetSet> arraylist;
    DecimalFormat df = new DecimalFormat("0.00");
    int i = 0;

    public CustAdaFamilyPortfolio(Activity context,
                                  List<FamilyPortfolioReportGetSet> ledgerList) {

        this.context = context;
        LedgerList = ledgerList;
        // -1 stands for no selected row.
        selectedIndex = -1;
        this.arraylist = new ArrayList<FamilyPortfolioReportGetSet>();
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

    @Override
    public Object getItem(int position) {

        return LedgerList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // indexOf gives the first equal entry, so equal entries share an id.
        return LedgerList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txtClientCode;
        TextView txtClientName;
        TextView txtInvestVal;
        TextView txtCurrVal;
        TextView txtTodayPrLoss;
        TextView txtRealisedGainLoss;
        TextView txtUnRealisedGainLoss;

        PieChart pieChart;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_family_portfolio, null);
            holder = new ViewHolder();
            holder.txtClientCode = (TextView) convertView.findViewById(R.id.txtClientCode);
            holder.txtClientName = (TextView) convertView.findViewById(R.id.txtClientName);
            holder.txtInvestVal = (TextView) convertView.findViewById(R.id.txtInvestVal);
            holder.txtCurrVal = (TextView) convertView.findViewById(R.id.txtCurrVal);
            holder.txtTodayPrLoss = (TextView) convertView.findViewById(R.id.txtTodayPrLoss);
            holder.txtRealisedGainLoss = (TextView) convertView.findViewById(R.id.txtRealisedGainLoss);
            holder.txtUnRealisedGainLoss = (TextView) convertView.findViewById(R.id.txtUnRealisedGainLoss);
            // The chart is cached with the text views so recycled rows reuse the same PieChart
            // instance.
            holder.pieChart = (PieChart) convertView.findViewById(R.id.piechart);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // Clearing first matters because rows are recycled. Without it, the new slices would be
        // added to those of the row previously shown in this view.
        holder.pieChart.clearChart();

        // These start at 0 and are later turned into magnitudes for the chart, while the text
        // views show the signed values.
        double todayPrLoss = 0, realGain = 0, unrealGain = 0;

        FamilyPortfolioReportGetSet lg = (FamilyPortfolioReportGetSet) getItem(position);
        try {

            holder.txtClientCode.setText(lg.getclientCode());
            holder.txtClientName.setText("( " + lg.getclientName() + " )");
            // Each figure arrives as text. A non-numeric or null value throws and jumps to the
            // catch, skipping every later field and the chart for this row, so the chart stays as
            // cleared above.
            double investVal = Double.parseDouble(lg.getinvestmentValue());
            String FInVal = getFormatedAmount(investVal);
            holder.txtInvestVal.setText(FInVal);

            double currVal = Double.parseDouble(lg.getcurrentValue());
            String FCurVal = getFormatedAmount(currVal);
            holder.txtCurrVal.setText(FCurVal);


            todayPrLoss = Double.parseDouble(lg.gettodayPrLoss());
            String FTodPr = getFormatedAmount(todayPrLoss);
            holder.txtTodayPrLoss.setText(FTodPr);

            realGain = Double.parseDouble(lg.getrealisedGainLoss());
            String FRealGain = getFormatedAmount(realGain);
            holder.txtRealisedGainLoss.setText(FRealGain);


            unrealGain = Double.parseDouble(lg.getunRealisedGainLoss());
            String FUnRealGain = getFormatedAmount(unrealGain);
            holder.txtUnRealisedGainLoss.setText(FUnRealGain);

            // A negative figure is shown red and converted to its magnitude for the chart. Zero
            // and positive figures are shown green. The text keeps the signed formatted value set
            // above.
            if (Double.parseDouble(lg.gettodayPrLoss()) < 0) {

                todayPrLoss = Math.abs(todayPrLoss);

                holder.txtTodayPrLoss.setTextColor(Color.parseColor("#DA1F1F"));

            } else {

                holder.txtTodayPrLoss.setTextColor(Color.parseColor("#1BA524"));
            }

            if (Double.parseDouble(lg.getrealisedGainLoss()) < 0) {

                realGain = Math.abs(realGain);

                holder.txtRealisedGainLoss.setTextColor(Color.parseColor("#DA1F1F"));

            } else {

                holder.txtRealisedGainLoss.setTextColor(Color.parseColor("#1BA524"));
            }

            if (Double.parseDouble(lg.getunRealisedGainLoss()) < 0) {

                unrealGain = Math.abs(unrealGain);

                holder.txtUnRealisedGainLoss.setTextColor(Color.parseColor("#DA1F1F"));

            } else {

                holder.txtUnRealisedGainLoss.setTextColor(Color.parseColor("#1BA524"));
            }

            // Sum of the three magnitudes, truncated to a whole number.
            int totalPnL = (int) (todayPrLoss + realGain + unrealGain);

            // integer percentages; a zero total throws and leaves the chart empty
            int realWidth = Math.round((long) realGain * 100 / totalPnL);


            // Each magnitude is truncated to a whole number before the integer division, so shares
            // round down and may not add to 100. For example, today -250.7, realised 500 and
            // unrealised 249.3 give a total of 1000 and slices of 25, 50 and 24.
            int todayPr = Math.round((long) todayPrLoss * 100 / totalPnL);


            int unRealWidth = Math.round((long) unrealGain * 100 / totalPnL);


            // Slices are added in unrealised, realised, today order. update() then redraws the
            // chart with them.
            holder.pieChart.addPieSlice(new PieModel("UnReal", unRealWidth, Color.parseColor("#ad00a5")));
            holder.pieChart.addPieSlice(new PieModel("Real", realWidth, Color.parseColor("#FFAB40"))); // Orange Color
            holder.pieChart.addPieSlice(new PieModel("Today P/L", todayPr, Color.parseColor("#1157bc")));
            holder.pieChart.update();

        } catch (Exception ex) {

            ex.getMessage();
        }


        return convertView;
    }


    /**
     * Formats with US separators; for example, 1234567.5 becomes "1,234,567.5". The default number
     * instance keeps at most three fraction digits.
     */
    private String getFormatedAmount(double amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

}
