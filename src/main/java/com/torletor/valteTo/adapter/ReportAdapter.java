/*
 * Renders PassBookModel entries as table rows from item_report, alternating the background color
 * and coloring all text with the theme's body color. Which columns appear is decided per bind by
 * substring checks on the theme's passbook_params_permission string. Each column's TextView is
 * hidden together with its margin view. Dates, amounts and times are formatted through App helpers
 * before they are shown.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.models.PassBookModel;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter {
    Context context;
    List<PassBookModel> list;
    boolean isHide;
    /**
     * Assigned in onCreateViewHolder, which runs before the first bind of any holder, so
     * onBindViewHolder can read it without a null check.
     */
    ThemeModel themeModel;


    public ReportAdapter(Context context, List<PassBookModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report, parent, false);
        // The theme is fetched again each time a holder is created, so holders created later pick
        // up the current theme.
        themeModel = App.getMyTheme();
        return new OverviewEmailViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int pos) {
        final OverviewEmailViewHolder holder = (OverviewEmailViewHolder) holder1;

        // Even positions get report_color1 and odd ones white: row 0 is tinted, row 1 is white.
        // Both branches set a color so a recycled row never keeps its old one.
        if (pos % 2 == 0)
            holder.mainView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_color1));
        else holder.mainView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        holder.tv_1.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.tv_2.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.tv_3.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.tv_4.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.tv_5.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.tv_6.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.tv_7.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.tv_time.setTextColor(Color.parseColor(themeModel.c_bodytext));


        // contains is a substring test on the whole permission string, so "date" matches anywhere
        // in it. For "date,credits" only the date and credits columns stay visible. Both branches
        // set visibility because holders are recycled.
        if (themeModel.passbook_params_permission.contains("date")) {
            holder.tv_1.setVisibility(View.VISIBLE);
            holder.mar1.setVisibility(View.VISIBLE);
        } else {
            holder.tv_1.setVisibility(View.GONE);
            holder.mar1.setVisibility(View.GONE);
        }
        if (themeModel.passbook_params_permission.contains("credits")) {
            holder.tv_5.setVisibility(View.VISIBLE);
            holder.mar6.setVisibility(View.VISIBLE);
        } else {
            holder.tv_5.setVisibility(View.GONE);
            holder.mar6.setVisibility(View.GONE);
        }
        if (themeModel.passbook_params_permission.contains("validity")) {
            holder.tv_4.setVisibility(View.VISIBLE);
            holder.mar5.setVisibility(View.VISIBLE);
        } else {
            holder.tv_4.setVisibility(View.GONE);
            holder.mar5.setVisibility(View.GONE);
        }
        if (themeModel.passbook_params_permission.contains("bill_amt")) {
            holder.tv_2.setVisibility(View.VISIBLE);
            holder.mar3.setVisibility(View.VISIBLE);
        } else {
            holder.tv_2.setVisibility(View.GONE);
            holder.mar3.setVisibility(View.GONE);
        }
        if (themeModel.passbook_params_permission.contains("bill_num")) {
            holder.tv_3.setVisibility(View.VISIBLE);
            holder.mar4.setVisibility(View.VISIBLE);
        } else {
            holder.tv_3.setVisibility(View.GONE);
            holder.mar4.setVisibility(View.GONE);
        }
        if (themeModel.passbook_params_permission.contains("type")) {
            holder.tv_6.setVisibility(View.VISIBLE);
            holder.mar7.setVisibility(View.VISIBLE);
        } else {
            holder.tv_6.setVisibility(View.GONE);
            holder.mar7.setVisibility(View.GONE);
        }
        // The comment column has no margin view paired with it, so only the TextView is toggled.
        if (themeModel.passbook_params_permission.contains("comment")) {
            holder.tv_7.setVisibility(View.VISIBLE);

        } else {
            holder.tv_7.setVisibility(View.GONE);

        }
        if (themeModel.passbook_params_permission.contains("time")) {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.mar2.setVisibility(View.VISIBLE);
        } else {
            holder.tv_time.setVisibility(View.GONE);
            holder.mar2.setVisibility(View.GONE);
        }
        // An empty date, or one containing "00" anywhere, is shown as "-"; every other value is
        // formatted by App.getDataTHformat. The validity check below follows the same rule.
        if (!list.get(pos).date.equals("") && !list.get(pos).date.contains("00"))
            holder.tv_1.setText(App.getDataTHformat(list.get(pos).date));
        else holder.tv_1.setText("-");
        // Bill amount and credit go through App.getCurrencyStyle, while the bill number, type and
        // comment are shown as stored.
        holder.tv_2.setText(App.getCurrencyStyle(list.get(pos).bill_amt));
        holder.tv_3.setText(list.get(pos).bill_num);
        if (!list.get(pos).validity.equals("") && !list.get(pos).validity.contains("00"))
            holder.tv_4.setText(App.getDataTHformat(list.get(pos).validity));
        else holder.tv_4.setText("-");
        holder.tv_5.setText(App.getCurrencyStyle(list.get(pos).credit));
        holder.tv_6.setText(list.get(pos).type);
        holder.tv_7.setText(list.get(pos).comment);
        // The time column is always formatted by App.getTimeInAM_PM, with no empty-value check.
        holder.tv_time.setText(App.getTimeInAM_PM(list.get(pos).time));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Each margin view belongs to one column: mar1 date, mar2 time, mar3 bill amount, mar4 bill
     * number, mar5 validity, mar6 credits, mar7 type.
     */
    public class OverviewEmailViewHolder extends RecyclerView.ViewHolder {
        TextView tv_3;
        TextView tv_4;
        TextView tv_crdt;
        TextView tv_5;
        TextView tv_1, tv_2, tv_6, tv_7, tv_time;
        TextView Nmae, tv_bill_amt, tv_bill;
        ImageView delete;
        LinearLayout mainView;
        View mar1, mar2, mar3, mar4, mar5, mar6, mar7;

        public OverviewEmailViewHolder(View view) {
            super(view);

            mainView = view.findViewById(R.id.mainvw);
            tv_1 = view.findViewById(R.id.tv_1);
            tv_2 = view.findViewById(R.id.tv_2);
            tv_3 = view.findViewById(R.id.tv_3);
            tv_4 = view.findViewById(R.id.tv_4);
            tv_5 = view.findViewById(R.id.tv_5);
            tv_6 = view.findViewById(R.id.tv_6);
            tv_7 = view.findViewById(R.id.tv_7);
            tv_time = view.findViewById(R.id.tv_time);
            mar1 = view.findViewById(R.id.margin_v1);
            mar2 = view.findViewById(R.id.margin_v2);
            mar3 = view.findViewById(R.id.margin_v3);
            mar4 = view.findViewById(R.id.margin_v4);
            mar5 = view.findViewById(R.id.margin_v5);
            mar6 = view.findViewById(R.id.margin_v6);
            mar7 = view.findViewById(R.id.margin_v7);

        }
    }


}
