/*
 * Drives the cart summary list. Each row shows one cart item with its name, line price, veg or
 * non-veg marker, add-on summary, request text field and plus/minus buttons. The buttons change
 * the shared static cart in MainHomeActivity (cartItemList, totalQty, totPrice) at the row's index
 * and then refresh the whole list. When the list becomes empty, the menu screen's cart view is
 * flagged and updated and the hosting Activity is finished. iContain and iContainVarient search
 * that shared cart by item id or base item id.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.torletor.valteTo.OrderModule.AddOnMainItem;
import com.torletor.valteTo.OrderModule.MenuFragmentV2;
import com.torletor.valteTo.OrderModule.Model.AddOnItem;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class SamaryItemAdapter extends RecyclerView.Adapter {
    Context context;
    ThemeModel themeModel;
    /**
     * The button handlers change MainHomeActivity.cartItemList at the same index that is read from
     * this list, and they check this list's size after removing from the cart. So this list is
     * expected to be that same cart list.
     */
    public List<MenuItemModel> item_list = new ArrayList<>();

    boolean isFeature = false;
    ViewAnimator viewAnimator;
    int label;


    public SamaryItemAdapter(Context context, List<MenuItemModel> item_list, int level, boolean isFeature) {
        this.context = context;
        this.item_list = item_list;
        this.isFeature = isFeature;
        this.label = level;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SamaryItemAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_samary, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {


        MyViewHolder holder = (MyViewHolder) viewHolder;
        themeModel = App.getMyTheme();

        holder.foodItemName.setText(item_list.get(i).item_name);


        // Line price is the per-unit totPrice times quantity, for example 120.0 × 2 = 240.0.
        Double finalPrice = item_list.get(i).totPrice * item_list.get(i).item_qty;
        holder.final_price.setText(MenuFragmentV2.getCurrencyFormat(String.valueOf(finalPrice)));

        // The plus/minus control background is tinted with the theme's button colour.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.reward_bg_active);
        drawable = App.getItTint(drawable, themeModel.c_button);
        holder.addRemoveOrderButton.setBackgroundDrawable(drawable);

        holder.foodItemName.setTextColor(Color.parseColor(themeModel.c_heading));
        holder.tv_details.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.final_price.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.reqest_txt.setHintTextColor(Color.parseColor(themeModel.c_hint));
        holder.reqest_txt.setTextColor(Color.parseColor(themeModel.c_bodytext));


        holder.itemCount.setText(String.valueOf(item_list.get(i).item_qty));

        Drawable nonVegIcon = ContextCompat.getDrawable(context, R.drawable.food_type);
        Drawable vegIcon = ContextCompat.getDrawable(context, R.drawable.food_type2);
        // These two marker colours are fixed and do not follow the theme.
        nonVegIcon = App.getItTint(nonVegIcon, "#bf0828");
        vegIcon = App.getItTint(vegIcon, "#269945");

        // Type "1" shows the veg icon, "2" shows the non-veg icon, and any other value hides the
        // marker. type must be non-null for equals to be called on it.
        if (item_list.get(i).type.equals("1")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(vegIcon);
        } else if (item_list.get(i).type.equals("2")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(nonVegIcon);
        } else
            holder.item_type.setVisibility(View.GONE);


        // Both button handlers use the position i captured when the row was bound.
        holder.remove_item.setOnClickListener(view -> {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.remove_item.setEnabled(true);
                }
            }, 500);
            // Removing the last unit drops the whole item. totalQty falls by one and totPrice
            // falls by one unit price.
            if (item_list.get(i).item_qty == 1) {

                MainHomeActivity.totalQty--;
                // The unit price is read before the removal, because after remove(i) the index
                // points at the next item or past the end.
                MainHomeActivity.totPrice -= MainHomeActivity.cartItemList.get(i).totPrice;
                MainHomeActivity.cartItemList.remove(i);
                notifyDataSetChanged();

            } else {
                // For example, qty 3 becomes 2, and totPrice falls once by the item's totPrice.
                MainHomeActivity.cartItemList.get(i).item_qty = MainHomeActivity.cartItemList.get(i).item_qty - 1;

                MainHomeActivity.totalQty--;

                MainHomeActivity.totPrice -= MainHomeActivity.cartItemList.get(i).totPrice;
                notifyDataSetChanged();

            }

            // This check runs after both branches, but only a removal can empty the list. The menu
            // fragment is flagged and its cart view updated before the screen closes. The cast
            // throws ClassCastException if the context is not an Activity.
            if (item_list.size() == 0) {
                MenuFragmentV2.istoRefrsh = true;
                MenuFragmentV2.updateCartView();
                ((Activity) context).finish();

            }
        });

        // Adds one unit, mirroring the remove path: totalQty and totPrice rise by one unit before
        // the quantity is increased.
        holder.add_item.setOnClickListener(view -> {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.add_item.setEnabled(true);
                }
            }, 500);
            MainHomeActivity.totalQty++;

            MainHomeActivity.totPrice += MainHomeActivity.cartItemList.get(i).totPrice;
            MainHomeActivity.cartItemList.get(i).item_qty = MainHomeActivity.cartItemList.get(i).item_qty + 1;
            notifyDataSetChanged();

        });


        // Cleared first, so a recycled row does not keep another item's add-on details.
        holder.tv_details.setText("");
        // The add-on summary is built only when has_addons is "1" and at least one add-on group
        // exists.
        if (item_list.get(i).has_addons.equals("1")) {
            String details = "";

            if (item_list.get(i).addOnlist.size() > 0) {


                for (AddOnMainItem addOnMainItem : item_list.get(i).addOnlist) {

                    String before = details;
                    // Each group starts a new line. For example, Size [Large] and Extras [Cheese,
                    // Olives] build "\nSize: Large, \nExtras: Cheese, Olives, ", so the text
                    // begins with a line break.
                    details = details + "\n" + addOnMainItem.add_on_category_name + ": ";

                    boolean hasItemName = false;
                    for (AddOnItem addOnItem : addOnMainItem.addon_item) {
                        if (!addOnItem.add_on_item_name.equals(""))
                            hasItemName = true;
                        details = details + addOnItem.add_on_item_name + ", ";
                    }
                    // A group whose add-on names are all empty is left out; earlier groups stay.
                    if (!hasItemName)
                        details = before;


                }
                // Only the final ", " is trimmed. In the example, the separator before the second
                // line stays and the result ends in "Olives".
                if (details.endsWith(", ")) {
                    details = details.substring(0, details.length() - 2);
                }
                holder.tv_details.setText(details);
            }
        }

        // Setting the text also fires any watchers already on this field. Each of them writes this
        // same comment back to the holder's current position.
        holder.reqest_txt.setText(item_list.get(i).comment);
        holder.reqest_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no
                // position, and the failing get is caught and ignored here.
                try {
                    // Typed request text is written back to the model, so it survives rebinding
                    // and stays with the cart item. The holder's current position is used, since
                    // a rebound holder keeps the watchers of the rows it showed before.
                    item_list.get(holder.getAdapterPosition()).comment = holder.reqest_txt.getText().toString();
                } catch (Exception exp) {

                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Searches the shared cart, not this adapter's list, with a case-insensitive match on item_id.
     * It stops at the first match and returns false for an empty cart.
     */
    public boolean iContain(String itemId) {

        for (MenuItemModel cartItem : MainHomeActivity.cartItemList) {
            if (cartItem.item_id.equalsIgnoreCase(itemId)) {

                return true;
            }
        }

        return false;

    }

    /**
     * Does the same search on base_item_id, so it finds a cart entry for any variant of the given
     * base item.
     */
    public boolean iContainVarient(String itemId) {

        for (MenuItemModel cartItem : MainHomeActivity.cartItemList) {
            if (cartItem.base_item_id.equalsIgnoreCase(itemId)) {

                return true;
            }
        }

        return false;

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView foodItemName, addOrderButton, itemCount, tv_details, final_price, mrp_price, is_custom;
        EditText reqest_txt;
        View divider;
        ImageView add_item, remove_item, item_type;
        LinearLayout whole_view, addRemoveOrderButton;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            add_item = itemView.findViewById(R.id.add_item);
            remove_item = itemView.findViewById(R.id.remove_item);
            reqest_txt = itemView.findViewById(R.id.reqest_txt);
            foodItemName = itemView.findViewById(R.id.foodItemName);
            divider = itemView.findViewById(R.id.divider);
            tv_details = itemView.findViewById(R.id.tv_details);
            addOrderButton = itemView.findViewById(R.id.addOrderButton);
            itemCount = itemView.findViewById(R.id.itemcount);
            whole_view = itemView.findViewById(R.id.whole_view);
            final_price = itemView.findViewById(R.id.final_price);
            mrp_price = itemView.findViewById(R.id.mrp_price);
            addRemoveOrderButton = itemView.findViewById(R.id.addRemoveOrderButton);
            item_type = itemView.findViewById(R.id.item_type);
            is_custom = itemView.findViewById(R.id.is_custom);
        }
    }
}
