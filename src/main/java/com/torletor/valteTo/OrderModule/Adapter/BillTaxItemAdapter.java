/*
 * Lists name and value pairs for the bill's tax and net-bill sections, one order_item_tax_itm row
 * per CityList entry. The isBelow flag is fixed for each adapter and decides whether binding also
 * restyles the value text.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletor.valteTo.OrderModule.Model.CityList;
import com.torletor.valteTo.R;

import java.util.List;

public class BillTaxItemAdapter extends RecyclerView.Adapter {
    Context context;
    List<CityList> lists;
    /**
     * BillMainAdapter sets this true only for net_bill_details. When it is true, each row's
     * is_net_bill field picks how the value is styled.
     */
    boolean isBelow = false;

    public BillTaxItemAdapter(Context context, List<CityList> lists,boolean isBelow) {
        this.context = context;
        this.lists = lists;
        this.isBelow = isBelow;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_tax_itm,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder=(MyViewHolder)holder;
        if (isBelow) {
            // is_net_bill equal to 1 right-aligns the value. Any other number gives gravity 6 and
            // text size 12, which setTextSize reads as sp.
            if(lists.get(position).is_net_bill==1){
                viewHolder.value.setGravity(Gravity.RIGHT);
            }else {
                viewHolder.value.setGravity(6);
                viewHolder.value.setTextSize(12);
            }

        }
       // Name and value are set on every bind whatever the flag, so a recycled row always shows
       // its current entry's text.
       viewHolder.value.setText(lists.get(position).value);
       viewHolder.textView.setText(lists.get(position).name);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView textView,value;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            textView=itemView.findViewById(R.id.txt);
            value=itemView.findViewById(R.id.value_cart);
        }
    }
}
