/*
 * Shows the name of each CityList entry as one text row using the order_item_bill layout. The
 * adapter keeps the list reference it is given, so later changes to that list appear once the
 * adapter is notified.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletor.valteTo.OrderModule.Model.CityList;
import com.torletor.valteTo.R;

import java.util.List;

public class BillItemAdaper extends RecyclerView.Adapter {
    Context context;
    List<CityList> lists;
    public BillItemAdaper(Context context, List<CityList> lists) {
        this.context=context;
        this.lists=lists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_bill,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1=(MyViewHolder)holder;
        // The name is shown as stored, with no formatting.
        holder1.textView.setText(lists.get(position).name);
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list passed to the constructor.
        return lists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.txt);
        }
    }
}
