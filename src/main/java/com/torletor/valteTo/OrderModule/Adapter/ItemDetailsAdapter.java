/*
 * Shows a list of plain strings, one order_item_detls text row each. BillMainAdapter uses it for
 * every column of the item-details section, so a column's rows are the strings in one entry's
 * value list.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletor.valteTo.R;

import java.util.ArrayList;
import java.util.List;

class ItemDetailsAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The empty list set here is always replaced by the constructor argument, so a null argument
     * makes getItemCount throw.
     */
    List<String> itemList = new ArrayList<>();

    public ItemDetailsAdapter(List<String> list, Context context) {
        this.context = context;
        itemList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemDetailsAdapter.BillViewAdapter(LayoutInflater.from(context).inflate(R.layout.order_item_detls, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        BillViewAdapter holder = (BillViewAdapter) viewHolder;
        // The string is shown as it is, so an empty string still takes up a row.
        String str = itemList.get(i);
        holder.textView.setText(str);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    public class BillViewAdapter extends RecyclerView.ViewHolder {
        TextView textView;

        public BillViewAdapter(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);
        }
    }
}
