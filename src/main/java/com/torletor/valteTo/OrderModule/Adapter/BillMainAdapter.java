/*
 * Renders a bill as a vertical run of sections, and each BillMainItem picks its section through
 * its type string. getItemViewType maps the six known type strings to codes 0 to 5.
 * onCreateViewHolder turns a code into a holder and a layout. onBindViewHolder checks the same
 * string again, casts the holder and fills it. Most sections hold a nested RecyclerView whose
 * adapter is built anew on every bind from the item's own list. The string-to-code table and the
 * string checks in onBindViewHolder must agree, or the cast throws ClassCastException.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torletor.valteTo.OrderModule.Model.BillMainItem;
import com.torletor.valteTo.R;

import java.util.List;

public class BillMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for every inflation and every Glide load, and passed to each nested adapter.
     */
    Context context;
    /**
     * Rows are read by position from this list as given; it must be non-null, and every element
     * needs a non-null type.
     */
    List<BillMainItem> list;


    public BillMainAdapter(Context context, List<BillMainItem> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the code from getItemViewType. Codes 3 and 4 build the same tax holder and layout;
        // the two sections differ only in the flag that onBindViewHolder passes to
        // BillTaxItemAdapter.
        switch (i) {
            case 0:
                return new BillViewHolder_Company(LayoutInflater.from(context).inflate(R.layout.order_item_company, viewGroup, false));
            case 1:
                return new BillViewHolder_Txn(LayoutInflater.from(context).inflate(R.layout.order_item_txn, viewGroup, false));
            case 2:
                return new BillViewHolder_ItemDetails(LayoutInflater.from(context).inflate(R.layout.order_item_dtails, viewGroup, false));
            case 3:
                return new BillViewHolder_Tax(LayoutInflater.from(context).inflate(R.layout.order_item_tax_bill, viewGroup, false));
            case 4:
                return new BillViewHolder_Tax(LayoutInflater.from(context).inflate(R.layout.order_item_tax_bill, viewGroup, false));
            case 5:
                return new BillViewHolder_footer(LayoutInflater.from(context).inflate(R.layout.order_item_bill_footer, viewGroup, false));
        }

        // Reached for any other code, such as the -1 that getItemViewType returns for an unknown
        // type. onBindViewHolder has no branch for such rows, so they stay as inflated.
        return new BillViewHolder_footer(LayoutInflater.from(context).inflate(R.layout.order_item_bill, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {

        // Matching is exact and case-sensitive: "tax_details" gives 3, while "Tax_details" falls
        // through to -1. A null type makes the switch throw NullPointerException.
        switch (list.get(position).type) {
            case "company_details":
                return 0;
            case "bill_details":
                return 1;
            case "item_details":
                return 2;
            case "tax_details":
                return 3;
            case "net_bill_details":
                return 4;
            case "footer_note":
                return 5;


        }


        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Each branch below tests the same string that getItemViewType used, so the cast always
        // meets the holder class created for that code. A type that matches no branch leaves the
        // row unbound.
        BillMainItem billMainItem = list.get(i);
        if (list.get(i).type.equals("company_details")) {
            BillViewHolder_Company holder = (BillViewHolder_Company) viewHolder;

            // name and logo must be non-null. An empty value hides its view, and the VISIBLE calls
            // undo a GONE left on a recycled holder.
            if (billMainItem.name.equals("")) {
                holder.outlet_name.setVisibility(View.GONE);
            } else {
                holder.outlet_name.setVisibility(View.VISIBLE);
                holder.outlet_name.setText(billMainItem.name);
            }

            if (billMainItem.logo.equals("")) {
                holder.imgViewOutlet.setVisibility(View.GONE);
            } else {
                holder.imgViewOutlet.setVisibility(View.VISIBLE);
                Glide.with(context).load(billMainItem.logo).into(holder.imgViewOutlet);
            }

            // A new layout manager and a new BillItemAdaper replace whatever a recycled holder
            // carried, and company_details_list is listed vertically.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            BillItemAdaper adapter = new BillItemAdaper(context, billMainItem.company_details_list);
            holder.recyclerView.setAdapter(adapter);
        } else if (list.get(i).type.equals("bill_details")) {
            try {
                BillViewHolder_Txn holder = (BillViewHolder_Txn) viewHolder;
                // Transaction entries are laid out two per row, so 5 entries fill three rows and
                // the last row holds a single entry.
                holder.recyclerViewTnx.setLayoutManager(new GridLayoutManager(context, 2));
                BillTxnItemAdaper adapter = new BillTxnItemAdaper(context, billMainItem.bill_details);
                holder.recyclerViewTnx.setAdapter(adapter);

            } catch (Exception e) {

            }


        } else if (list.get(i).type.equals("item_details")) {

            BillViewHolder_ItemDetails holder = (BillViewHolder_ItemDetails) viewHolder;
            // Only the first five entries get a column (lay1 to lay5). Entries from index 5 on are
            // not displayed. All five start hidden, so a recycled holder shows no extra columns.
            holder.lay1.setVisibility(View.GONE);
            holder.lay2.setVisibility(View.GONE);
            holder.lay3.setVisibility(View.GONE);
            holder.lay4.setVisibility(View.GONE);
            holder.lay5.setVisibility(View.GONE);
            // The loop walks the whole list, but only j from 0 to 4 matches a branch. Each branch
            // repeats the same steps for its own lay, recyclerView and heading, so another column
            // needs new views, new holder fields and another branch.
            for (int j = 0; j < billMainItem.item_details.size(); j++) {

                // Both parameter sets are built on every pass. An entry with is_item_name equal to
                // 1 gets weight 0.7, and any other entry gets weight 1; both use MATCH_PARENT
                // width and WRAP_CONTENT height.
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.7);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                if (j == 0) {
                    holder.lay1.setVisibility(View.VISIBLE);
                    if (billMainItem.item_details.get(0).is_item_name == 1) {
                        holder.lay1.setLayoutParams(lp1);
                    } else {
                        holder.lay1.setLayoutParams(lp2);
                    }
                    holder.recyclerView1.setLayoutManager(new LinearLayoutManager(context));
                    // A column shows the strings in its entry's value list through
                    // ItemDetailsAdapter, one row per string, under the entry's heading.
                    ItemDetailsAdapter adapter = new ItemDetailsAdapter(billMainItem.item_details.get(0).value, context);
                    holder.recyclerView1.setAdapter(adapter);
                    holder.recyclerView1.setNestedScrollingEnabled(false);
                    holder.heading1.setText(billMainItem.item_details.get(0).heading);
                } else if (j == 1) {
                    holder.lay2.setVisibility(View.VISIBLE);
                    if (billMainItem.item_details.get(1).is_item_name == 1) {
                        holder.lay2.setLayoutParams(lp1);
                    } else {
                        holder.lay2.setLayoutParams(lp2);
                    }
                    holder.recyclerView2.setLayoutManager(new LinearLayoutManager(context));
                    ItemDetailsAdapter adapter = new ItemDetailsAdapter(billMainItem.item_details.get(1).value, context);
                    holder.recyclerView2.setAdapter(adapter);
                    holder.recyclerView2.setNestedScrollingEnabled(false);
                    holder.heading2.setText(billMainItem.item_details.get(1).heading);
                } else if (j == 2) {
                    holder.lay3.setVisibility(View.VISIBLE);
                    if (billMainItem.item_details.get(2).is_item_name == 1) {
                        holder.lay3.setLayoutParams(lp1);
                    } else {
                        holder.lay3.setLayoutParams(lp2);
                    }
                    holder.recyclerView3.setLayoutManager(new LinearLayoutManager(context));
                    ItemDetailsAdapter adapter = new ItemDetailsAdapter(billMainItem.item_details.get(2).value, context);
                    holder.recyclerView3.setAdapter(adapter);
                    holder.recyclerView3.setNestedScrollingEnabled(false);
                    holder.heading3.setText(billMainItem.item_details.get(2).heading);
                } else if (j == 3) {
                    holder.lay4.setVisibility(View.VISIBLE);
                    if (billMainItem.item_details.get(3).is_item_name == 1) {
                        holder.lay4.setLayoutParams(lp1);
                    } else {
                        holder.lay4.setLayoutParams(lp2);
                    }
                    holder.recyclerView4.setLayoutManager(new LinearLayoutManager(context));
                    ItemDetailsAdapter adapter = new ItemDetailsAdapter(billMainItem.item_details.get(3).value, context);
                    holder.recyclerView4.setAdapter(adapter);
                    holder.recyclerView4.setNestedScrollingEnabled(false);
                    holder.heading4.setText(billMainItem.item_details.get(3).heading);
                } else if (j == 4) {
                    holder.lay5.setVisibility(View.VISIBLE);
                    if (billMainItem.item_details.get(4).is_item_name == 1) {
                        holder.lay5.setLayoutParams(lp1);
                    } else {
                        holder.lay5.setLayoutParams(lp2);
                    }
                    holder.recyclerView5.setLayoutManager(new LinearLayoutManager(context));
                    ItemDetailsAdapter adapter = new ItemDetailsAdapter(billMainItem.item_details.get(4).value, context);
                    holder.recyclerView5.setAdapter(adapter);
                    holder.recyclerView5.setNestedScrollingEnabled(false);
                    holder.heading5.setText(billMainItem.item_details.get(4).heading);
                }
            }
        } else if (list.get(i).type.equals("tax_details")) {
            BillViewHolder_Tax holder = (BillViewHolder_Tax) viewHolder;
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // false leaves the value text styled as the item layout defines it; BillTaxItemAdapter
            // changes gravity and size only when this flag is true.
            BillTaxItemAdapter adapter = new BillTaxItemAdapter(context, billMainItem.tax_details, false);
            holder.recyclerView.setAdapter(adapter);
        } else if (list.get(i).type.equals("net_bill_details")) {
            BillViewHolder_Tax holder = (BillViewHolder_Tax) viewHolder;
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // true makes BillTaxItemAdapter style each value by its is_net_bill field. Rows with 1
            // get right-aligned values, and the other rows get gravity 6 and size 12 text.
            BillTaxItemAdapter adapter = new BillTaxItemAdapter(context, billMainItem.net_bill_details, true);
            holder.recyclerView.setAdapter(adapter);
        } else if (list.get(i).type.equals("footer_note")) {
            BillViewHolder_footer holder = (BillViewHolder_footer) viewHolder;
            holder.txt.setText(billMainItem.footer_note);
        }

    }

    @Override
    public int getItemCount() {
        // The section count, e.g. 6 for a bill with company, transaction, item, tax, net and
        // footer sections.
        return list.size();
    }


    /**
     * Holder for code 0. It finds the logo, the outlet name and the nested company list by id
     * once, when it is created.
     */
    public class BillViewHolder_Company extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView outlet_name;
        ImageView imgViewOutlet;

        public BillViewHolder_Company(@NonNull View itemView) {
            super(itemView);
            imgViewOutlet = itemView.findViewById(R.id.imgViewOutlet);
            outlet_name = itemView.findViewById(R.id.outlet_name);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Holder for code 1. Its one nested list is filled by BillTxnItemAdaper in two columns.
     */
    public class BillViewHolder_Txn extends RecyclerView.ViewHolder {

        RecyclerView recyclerViewTnx;

        public BillViewHolder_Txn(@NonNull View itemView) {
            super(itemView);
            recyclerViewTnx = itemView.findViewById(R.id.recyclerView_txn);

        }
    }


    /**
     * Holder for code 2 with five parallel column sets. The lay, recyclerView and heading that
     * share a number belong together and are filled by one branch of onBindViewHolder.
     */
    public class BillViewHolder_ItemDetails extends RecyclerView.ViewHolder {

        RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4, recyclerView5;
        TextView outlet_name;
        LinearLayout lay1, lay2, lay3, lay4, lay5;
        TextView heading1, heading2, heading3, heading4, heading5;
        ImageView imgViewOutlet;

        public BillViewHolder_ItemDetails(@NonNull View itemView) {
            super(itemView);
            imgViewOutlet = itemView.findViewById(R.id.imgViewOutlet);
            outlet_name = itemView.findViewById(R.id.outlet_name);
            recyclerView1 = itemView.findViewById(R.id.recyclerView1);
            recyclerView2 = itemView.findViewById(R.id.recyclerView2);
            recyclerView3 = itemView.findViewById(R.id.recyclerView3);
            recyclerView4 = itemView.findViewById(R.id.recyclerView4);
            recyclerView5 = itemView.findViewById(R.id.recyclerView5);
            lay1 = itemView.findViewById(R.id.lay1);
            lay2 = itemView.findViewById(R.id.lay2);
            lay3 = itemView.findViewById(R.id.lay3);
            lay4 = itemView.findViewById(R.id.lay4);
            lay5 = itemView.findViewById(R.id.lay5);
            heading1 = itemView.findViewById(R.id.heading1);
            heading2 = itemView.findViewById(R.id.heading2);
            heading3 = itemView.findViewById(R.id.heading3);
            heading4 = itemView.findViewById(R.id.heading4);
            heading5 = itemView.findViewById(R.id.heading5);
        }
    }

    /**
     * Shared by codes 3 and 4; binding sets only its nested list.
     */
    public class BillViewHolder_Tax extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public BillViewHolder_Tax(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }


    /**
     * Used for code 5 and for unknown codes. findViewById returns null when the inflated layout
     * has no R.id.txt view.
     */
    public class BillViewHolder_footer extends RecyclerView.ViewHolder {
        TextView txt;


        public BillViewHolder_footer(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
        }
    }


}
