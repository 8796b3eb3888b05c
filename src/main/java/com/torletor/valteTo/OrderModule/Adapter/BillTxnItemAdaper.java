/*
 * Fills the bill's transaction section, which BillMainAdapter lays out as a two-column grid, with
 * one label and value pair per CityList entry.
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

public class BillTxnItemAdaper extends RecyclerView.Adapter {
    Context context;
    /**
     * Holds the bill_details list that BillMainAdapter passes in. It must be non-null, because
     * getItemCount reads its size.
     */
    List<CityList>   company_details_list;

    public BillTxnItemAdaper(Context context, List<CityList> company_details_list) {
        this.context = context;
        this.company_details_list = company_details_list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_txn_itm,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      MyViewHolder viewHolder = (MyViewHolder)holder;
      // A colon is appended only to a non-empty name, e.g. "Table" shows as "Table:". An empty
      // name clears the label. name must be non-null.
      if(!company_details_list.get(position).name.equals("")){
          viewHolder.textView.setText(company_details_list.get(position).name+":");
      }else {
          viewHolder.textView.setText("");
      }
      // The value is set whatever the name, so an entry with an empty name still shows its value
      // next to a blank label.
      viewHolder.value.setText(company_details_list.get(position).value);

    }

    @Override
    public int getItemCount() {
        // Each entry becomes one grid cell, e.g. 4 entries make two full rows of two.
        return company_details_list.size();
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
