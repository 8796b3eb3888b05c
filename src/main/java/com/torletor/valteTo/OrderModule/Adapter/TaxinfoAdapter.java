/*
 * Lists either tax lines or other-charge lines for an order, depending on the isTax flag given at
 * construction. The flag chooses which name field labels each row. The amount is always totTax,
 * formatted through MenuFragmentV2.getCurrencyFormat.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletor.valteTo.OrderModule.MenuFragmentV2;
import com.torletor.valteTo.OrderModule.Model.TaxItem;
import com.torletor.valteTo.R;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.List;

public class TaxinfoAdapter extends RecyclerView.Adapter {

    Context context;
    ThemeModel themeModel;
    List<TaxItem> list;

    /**
     * Fixed for the adapter's lifetime, so one adapter shows only tax names or only other-charge
     * names, never both.
     */
    boolean isTax;

    public TaxinfoAdapter(Context context, List<TaxItem> list, boolean isTax) {
        this.context = context;
        this.isTax = isTax;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_tax, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder holder = (MyViewHolder) viewHolder;

        themeModel = App.getMyTheme();

        // Both texts take the theme's body text colour; Color.parseColor throws if that value is
        // not a colour string it can parse.
        holder.taxname.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.taxValule.setTextColor(Color.parseColor(themeModel.c_bodytext));

        if (isTax)
            holder.taxname.setText(list.get(i).item_tax_name);
        else
            holder.taxname.setText(list.get(i).item_other_charges_name);
        // totTax is shown in both modes; for example 12.5 is passed to the formatter as the string
        // "12.5".
        holder.taxValule.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(list.get(i).totTax)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView taxValule, taxname;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            taxValule = itemView.findViewById(R.id.taxValule);
            taxname = itemView.findViewById(R.id.taxname);

        }

    }
}
