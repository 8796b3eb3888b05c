/*
 * Renders menu items as RecyclerView rows showing name, description, prices, a food-type icon, an
 * image and an add/remove control whose state comes from the static cart list in OrderVarientz.
 * Taps either add to that cart directly, open the OrderAddOn activity with the outlet and item
 * ids, or, for add-on items already in the cart, open a dialog that lists each matching cart entry
 * with its own plus and minus controls. The nested PopUpMenuAdapter changes cart quantities and
 * running totals in OrderVarientz through the index that lastAddonItem stamps on each entry, so
 * lastAddonItem runs before that adapter is built. The theme read during binding is kept in a
 * field that the dialogs opened from row taps read later.
 */
package com.torletor.valteTo.OrderModule.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.florent37.viewanimator.ViewAnimator;
import com.torletor.valteTo.OrderModule.AddOnMainItem;
import com.torletor.valteTo.OrderModule.MenuFragmentV2;
import com.torletor.valteTo.OrderModule.Model.AddOnItem;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.OrderModule.OrderAddOn;
import com.torletor.valteTo.OrderModule.OrderVarientz;
import com.torletor.valteTo.R;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.util.ArrayList;
import java.util.List;

public class VarientMenuAdapter extends RecyclerView.Adapter {

    /**
     * Rows read this list by position on every bind and in every click handler; the constructor
     * replaces the initial empty list with the caller's list.
     */
    public List<MenuItemModel> item_list = new ArrayList<>();
    Context context;
    int label;

    public VarientMenuAdapter(Context context, List<MenuItemModel> item_list, int label) {
        this.context = context;
        this.item_list = item_list;
        this.label = label;
    }

    /**
     * Refreshed from App.getMyTheme() on every bind and read later by confrm, showPOpup and the
     * popup adapter's rows.
     */
    ThemeModel themeModel;
    ViewAnimator viewAnimator;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        final MyViewHolder holder = (MyViewHolder) holder1;
        // The theme is read again on each bind, so a changed theme shows up as rows are rebound.
        themeModel = App.getMyTheme();

        holder.foodItemName.setText(item_list.get(position).item_name);

        // One tinted drawable is shared by the add button and the add/remove counter.
        Drawable drawable = App.getItTint(ContextCompat.getDrawable(context, R.drawable.reward_bg_active), themeModel.c_button);
        holder.addOrderButton.setBackgroundDrawable(drawable);
        holder.addRemoveOrderButton.setBackgroundDrawable(drawable);

        holder.tv_details.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.final_price.setTextColor(Color.parseColor(themeModel.c_heading));
        holder.mrp_price.setTextColor(Color.parseColor(themeModel.c_heading));
        holder.is_custom.setTextColor(Color.parseColor(themeModel.c_hyperlink));


        holder.foodItemName.setTextColor(Color.parseColor(themeModel.c_heading));

        // Both prices are stored as strings and formatted by MenuFragmentV2.getCurrencyFormat
        // before display.
        holder.mrp_price.setText(MenuFragmentV2.getCurrencyFormat(item_list.get(position).item_marked_price));
        holder.final_price.setText(MenuFragmentV2.getCurrencyFormat(item_list.get(position).item_selling_price));

        // Holders are recycled, so visibility is set in both branches; otherwise a row without an
        // image could show a hidden or stale image from an earlier item.
        if (item_list.get(position).item_img_url.equals("")) {
            holder.item_img.setVisibility(View.GONE);
        } else {
            holder.item_img.setVisibility(View.VISIBLE);
            Glide.with(context).load(item_list.get(position).item_img_url)
                    .dontAnimate()
                    .into(holder.item_img);
        }

        // Newlines become spaces; the replacement keeps the length, so the 70-character test here
        // and in the description tap handler give the same answer.
        String item_desc = item_list.get(position).description.replace("\n", " ");
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), App.getString(Constants.MY_FONT));
        holder.tv_details.setTypeface(typeface);
        // Long descriptions keep 65 characters plus ".." plus the read-more label; the span covers
        // the last readmore.length() + 2 characters, i.e. the dots and the label. With a
        // 9-character label, more is 76 characters long and the span runs from 65 to 76.
        if (item_desc.length() > 70) {
            String more = item_desc.substring(0, 65) + ".." + themeModel.readmore;
            Spannable wordtoSpan = new SpannableString(more);
            wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(themeModel.c_hyperlink)), more.length() - themeModel.readmore.length() - 2, more.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), more.length() - themeModel.readmore.length() - 2, more.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_details.setText(wordtoSpan);
        } else {
            holder.tv_details.setText(item_desc);
        }
        // Disabling the add button for 100 ms keeps a tap on the description from also registering
        // as an add; the full text opens only when it was truncated.
        holder.tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 100);
                if (item_list.get(position).description.length() > 70)
                    showPOpup(item_list.get(position).description);
            }
        });

        // Both icons are tinted with fixed colours; the type check below picks which one is shown.
        Drawable nonveg = ContextCompat.getDrawable(context, R.drawable.food_type);
        Drawable veg = ContextCompat.getDrawable(context, R.drawable.food_type2);
        nonveg = App.getItTint(nonveg, "#bf0828");
        veg = App.getItTint(veg, "#269945");

        // The last row has no divider below it.
        if (position == item_list.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Any value other than "0" shows the customisable label.
        if (item_list.get(position).has_addons.equals("0")) {
            //no addon
            holder.is_custom.setVisibility(View.GONE);
        } else {
            //addon
            holder.is_custom.setVisibility(View.VISIBLE);
        }


        // Types other than "1" and "2" hide the icon, which matters because holders are recycled.
        if (item_list.get(position).type.equals("1")) {//veg
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(veg);
        } else if (item_list.get(position).type.equals("2")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(nonveg);
        } else {
            holder.item_type.setVisibility(View.GONE);
        }


        // The marked price is struck through and shown only when it exceeds the selling price.
        // Both are compared as numbers, so "280.00" exceeds "260.00".
        if (Double.parseDouble(item_list.get(position).item_marked_price) > Double.parseDouble(item_list.get(position).item_selling_price)) {
            holder.mrp_price.setVisibility(View.VISIBLE);
            holder.mrp_price.setPaintFlags(holder.mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mrp_price.setVisibility(View.GONE);
        }


        // The quantity shown is rebuilt from the cart on each bind. Variant items add up every
        // cart entry whose base_item_id matches, so two variants with quantities 2 and 1 show 3.
        // Add-on items add up every entry with the same item_id, because each add-on combination
        // is its own entry. Plain items take the first matching entry only. An empty cart or no
        // match leaves 0.
        int qty = 0;
        if (OrderVarientz.cartItemList.size() > 0) {
            // has_variants is checked before has_addons, so an item with both flags is counted by
            // base_item_id.
            if (item_list.get(position).has_variants.equals("1")) {
                if (iContainVarient(item_list.get(position).item_id)) {
                    for (int lp = 0; lp < OrderVarientz.cartItemList.size(); lp++) {
                        if (OrderVarientz.cartItemList.get(lp).base_item_id.equals(item_list.get(position).item_id)) {
                            qty = qty + OrderVarientz.cartItemList.get(lp).item_qty;
                        }
                    }
                } else {
                    //no more in  cart
                }
            } else if (item_list.get(position).has_addons.equals("1")) {
                if (iContain(item_list.get(position).item_id)) {
                    for (int lp = 0; lp < OrderVarientz.cartItemList.size(); lp++) {
                        if (OrderVarientz.cartItemList.get(lp).item_id.equals(item_list.get(position).item_id)) {
                            qty = qty + OrderVarientz.cartItemList.get(lp).item_qty;
                        }
                    }
                } else {
                    //no more in  cart
                }
            } else {
                if (iContain(item_list.get(position).item_id)) {
                    for (int lp = 0; lp < OrderVarientz.cartItemList.size(); lp++) {
                        if (OrderVarientz.cartItemList.get(lp).item_id.equals(item_list.get(position).item_id)) {
                            qty = OrderVarientz.cartItemList.get(lp).item_qty;
                            break;
                        }
                    }
                } else {
                    //no more in  cart
                }
            }
        }
        // The value 1 enables ordering: a quantity above zero shows the counter, otherwise the add
        // button; with any other value both controls stay hidden.
        if (MenuFragmentV2.outletModel.online_order_permission_app == 1) {
            if (qty > 0) {
                holder.itemCount.setText(String.valueOf(qty));
                holder.addOrderButton.setVisibility(View.GONE);
                holder.addRemoveOrderButton.setVisibility(View.VISIBLE);


            } else {

                holder.addOrderButton.setVisibility(View.VISIBLE);
                holder.addRemoveOrderButton.setVisibility(View.GONE);
            }
        } else {
            holder.addOrderButton.setVisibility(View.GONE);
            holder.addRemoveOrderButton.setVisibility(View.GONE);
        }

        // The lambdas below need an effectively final copy; it holds the quantity at bind time and
        // decides whether the plus button opens the dialog or the add-on screen.
        int finalQty = qty;
        holder.addOrderButton.setOnClickListener(v ->

        {
            // Add-on items go to OrderAddOn with the outlet id, the isVarients extra and
            // outlet_item_id, and the button is disabled for 100 ms. Other items go straight into
            // the cart, and the row is rebound so the quantity is recomputed.
            if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                holder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 100);
                Intent intent = new Intent(context, OrderAddOn.class);
                intent.putExtra("outlet", OrderVarientz.outletId);
                intent.putExtra("isVarients", "yo");
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                context.startActivity(intent);
            } else {
                OrderVarientz.addToCart(item_list.get(position));
                notifyItemChanged(position);
            }
        });

        // For an add-on item already in the cart, plus opens the dialog so the user picks which
        // combination to increase; if it is not yet in the cart, the add-on screen opens instead.
        holder.add_item.setOnClickListener(view -> {
            if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                if (finalQty > 0) {
                    confrm(item_list.get(position), position);
                } else {
                    holder.addOrderButton.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.addOrderButton.setEnabled(true);
                        }
                    }, 100);
                    Intent intent = new Intent(context, OrderAddOn.class);
                    intent.putExtra("outlet", OrderVarientz.outletId);
                    intent.putExtra("isVarients", "yo");
                    intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                    context.startActivity(intent);
                }
            } else {
                OrderVarientz.addToCart(item_list.get(position));
                notifyItemChanged(position);
            }
        });

        // Add-on items always go through the dialog, because the cart may hold several
        // combinations. For plain items the count is parsed from the displayed text; at 1 or less
        // the row switches back to the add button right away.
        holder.remove_item.setOnClickListener(view -> {
            if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                confrm(item_list.get(position), position);
            } else {
                if (Integer.parseInt(holder.itemCount.getText().toString()) > 1) {
                    OrderVarientz.removeFromCart(item_list.get(position));
                } else {
                    OrderVarientz.removeFromCart(item_list.get(position));
                    holder.addOrderButton.setVisibility(View.VISIBLE);
                    holder.addRemoveOrderButton.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the image opens a popup for the item's image URL via CUF.popUpImg.
        holder.item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CUF.popUpImg(item_list.get(position).item_img_url, "", context);
            }
        });
        // This handler does nothing when ordering is enabled (value 1). Otherwise the row is
        // disabled for 500 ms to absorb repeated taps, and add-on items open OrderAddOn with
        // MenuFragmentV2.outletId and a different isVarients value from the buttons.
        holder.whole_view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MenuFragmentV2.outletModel.online_order_permission_app == 1)
                            return;
                        holder.whole_view.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.whole_view.setEnabled(true);
                            }
                        }, 500);
                        if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(context, OrderAddOn.class);
                            intent.putExtra("outlet", MenuFragmentV2.outletId);
                            intent.putExtra("isVarients", "bo");
                            intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                            context.startActivity(intent);
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }


    /**
     * Linear scan of the shared cart matching item_id without regard to case; false for an empty
     * cart.
     */
    public boolean iContain(String item_id) {
        for (MenuItemModel cartItem : OrderVarientz.cartItemList) {
            if (cartItem.item_id.equalsIgnoreCase(item_id))
                return true;
        }
        return false;
    }

    /**
     * Same scan as iContain but on base_item_id, which links variant entries to the menu item they
     * came from.
     */
    public boolean iContainVarient(String item_id) {
        for (MenuItemModel cartItem : OrderVarientz.cartItemList) {
            if (cartItem.base_item_id.equalsIgnoreCase(item_id))
                return true;
        }
        return false;
    }


    /**
     * Finds each child view once per inflated row, so binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_addon;
        ImageView item_img;
        ImageView remove_item;
        ImageView add_item;
        TextView foodItemName;
        View divider;
        TextView tv_details;
        TextView addOrderButton;
        TextView itemCount;
        LinearLayout whole_view;

        TextView final_price;
        TextView mrp_price;
        LinearLayout addRemoveOrderButton;

        ImageView item_type;
        TextView is_custom;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_addon = itemView.findViewById(R.id.tv_addon);
            item_img = itemView.findViewById(R.id.item_img);
            remove_item = itemView.findViewById(R.id.remove_item);
            add_item = itemView.findViewById(R.id.add_item);
            foodItemName = itemView.findViewById(R.id.foodItemName);
            divider = itemView.findViewById(R.id.divider);
            tv_details = itemView.findViewById(R.id.tv_details);
            addOrderButton = itemView.findViewById(R.id.addOrderButton);
            itemCount = itemView.findViewById(R.id.itemCount);
            whole_view = itemView.findViewById(R.id.whole_view);

            final_price = itemView.findViewById(R.id.final_price);
            mrp_price = itemView.findViewById(R.id.mrp_price);
            addRemoveOrderButton = itemView.findViewById(R.id.addRemoveOrderButton);

            item_type = itemView.findViewById(R.id.item_type);
            is_custom = itemView.findViewById(R.id.is_custom);


        }
    }

    /**
     * Builds a non-cancelable dialog that lists every cart entry sharing itemModel's
     * outlet_item_id. Cancel opens the add-on screen to add another combination, and send only
     * closes the dialog, because the popup rows change the cart as they are tapped. index is
     * handed to PopUpMenuAdapter as the row to notify after each change.
     */
    private void confrm(MenuItemModel itemModel,
                        int index) {
        Dialog dialog = new
                Dialog(context);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView
                (R.layout.popup_add_item_nw);
        dialog.setCancelable
                (false);
        TextView heading = (TextView) dialog.findViewById(R.id.text);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        List<MenuItemModel> QtyCartModel = new ArrayList<>();
        // Must run before the adapter is created, since it purges zero-quantity entries and sets
        // the index field that the popup's plus and minus handlers use to reach the cart.
        List<MenuItemModel> QtyCartModelitem = lastAddonItem(itemModel.outlet_item_id);
        TextView send = (TextView) dialog.findViewById(R.id.send);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

        Drawable drawableSend = ContextCompat.getDrawable(dialog.getContext(), R.drawable.reward_bg_active);
        Drawable drawableCnl = ContextCompat.getDrawable(dialog.getContext(), R.drawable.reward_bg_active);
        // Both dialog buttons take the theme's button colour.
        drawableSend = App.getItTint(drawableSend, themeModel.c_button);
        drawableCnl = App.getItTint(drawableCnl, themeModel.c_button);
        send.setBackgroundDrawable(drawableSend);
        cancel.setBackgroundDrawable(drawableCnl);
        TextView tv_select = dialog.findViewById(R.id.heading);
        // The title uses the theme heading colour.
        tv_select.setTextColor(Color.parseColor(themeModel.c_heading));


        PopUpMenuAdapter viewMenuAdapter = new PopUpMenuAdapter(dialog.getContext(), QtyCartModelitem, index);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        recyclerView.setAdapter(viewMenuAdapter);

        // Opens the add-on screen for the same outlet item so the user can add a new combination,
        // then closes the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderAddOn.class);
                intent.putExtra("outlet", OrderVarientz.outletId);
                intent.putExtra("isVarients", "yo");
                intent.putExtra("outlet_item_id", itemModel.outlet_item_id);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        // Closes the dialog only; quantities were already written to the cart by the popup rows.
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Changes shared state: zero-quantity entries are removed from OrderVarientz.cartItemList
     * first. Entries whose outlet_item_id matches are then collected, each stamped with its
     * position in the cart list. Example: cart [A qty 0, B id x, C id y, D id x] becomes [B, C,
     * D], and asking for x returns [B index 0, D index 2]. The returned entries are the cart's own
     * objects, so edits through them reach the cart.
     */
    public List<MenuItemModel> lastAddonItem(String outletItemId) {
        List<MenuItemModel> cartItemList = new ArrayList<>();
        try {
            // Zero-quantity entries are dropped first, so the positions recorded below match the
            // list as it stands after the purge. A copy is walked, so removing does not throw.
            for (MenuItemModel qtyCartModel : new ArrayList<>(OrderVarientz.cartItemList)) {
                if (qtyCartModel.item_qty == 0) {
                    OrderVarientz.cartItemList.remove(qtyCartModel);
                }
            }
        } catch (Exception ex) {
        }
        for (int lp = 0; lp < OrderVarientz.cartItemList.size(); lp++) {
            if (OrderVarientz.cartItemList.get(lp).outlet_item_id.equals(outletItemId)) {
                OrderVarientz.cartItemList.get(lp).index = lp;

                cartItemList.add(OrderVarientz.cartItemList.get(lp));
            }
        }
        return cartItemList;
    }


    /**
     * Lists the cart entries for one outlet item with their quantity and chosen add-ons; each plus
     * or minus writes straight into OrderVarientz's cart and totals.
     */
    class PopUpMenuAdapter extends RecyclerView.Adapter {

        Context context;
        int indx;
        List<MenuItemModel> itemModelList;

        public PopUpMenuAdapter(Context context, List<MenuItemModel> item_list, int index) {
            this.context = context;
            indx = index;
            itemModelList = item_list;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use the separate order_item_pop layout.
            return new PopUpMenuAdapter.MyViewHol(LayoutInflater.from(context).inflate(R.layout.order_item_pop, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
            final PopUpMenuAdapter.MyViewHol holder = (PopUpMenuAdapter.MyViewHol) holder1;

            holder.foodItemName.setText(itemModelList.get(position).item_name);
            // The count comes from the entry's item_qty, and the plus and minus handlers later
            // read it back from this text.
            holder.itemCount.setText(String.valueOf(itemModelList.get(position).item_qty));


            holder.addRemoveOrderButton.setBackgroundColor(Color.parseColor(themeModel.c_button));
            Drawable plus = ContextCompat.getDrawable(context, R.drawable.reward_bg_active);
            Drawable moins = ContextCompat.getDrawable(context, R.drawable.reward_bg_active);
            plus = App.getItTint(plus, themeModel.c_button);
            // The counter takes the tinted drawable in place of the plain colour set just before.
            holder.addRemoveOrderButton.setBackgroundDrawable(plus);


            // Each category adds a newline, its name, ": " and every add-on name followed by a
            // comma; only the final comma of the whole text is trimmed. Example: Size with Large
            // and Extras with Cheese and Olives gives "\nSize: Large,\nExtras: Cheese,Olives".
            // With no add-ons the text is left as it is.
            if (itemModelList.get(position).addOnlist.size() > 0) {
                String sels = "";
                for (AddOnMainItem addonmain : itemModelList.get(position).addOnlist) {
                    String before = sels;
                    sels = sels + "\n" + addonmain.add_on_category_name + ": ";
                    boolean hasChild = false;
                    for (AddOnItem item : addonmain.addon_item) {
                        if (!item.add_on_item_name.equals("")) {
                            hasChild = true;
                        }
                        sels = sels + item.add_on_item_name + ",";
                    }
                    // A category whose add-on names are all empty is left out; earlier ones stay.
                    if (!hasChild) {
                        sels = before;
                    }
                }
                if (sels.endsWith(",")) {
                    sels = sels.substring(0, sels.length() - 1);
                }
                holder.tv_details.setText(sels);


            }

            holder.foodItemName.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.tv_details.setTextColor(Color.parseColor(themeModel.c_bodytext));
            // Plus raises the displayed count, both quantity totals and the entry's item_qty by
            // one, and adds the entry's totPrice to both price totals. Example: an entry with
            // totPrice 120 and a cart total of 500 gives 620. updateCartView then refreshes the
            // cart display.
            holder.add_item.setOnClickListener(view -> {
                holder.itemCount.setText(String.valueOf(Integer.parseInt(holder.itemCount.getText().toString()) + 1));
                OrderVarientz.totalQty++;
                OrderVarientz.totPrice = OrderVarientz.totPrice + OrderVarientz.cartItemList.get(itemModelList.get(position).index).totPrice;
                OrderVarientz.listingtotalQty++;
                OrderVarientz.listingtotPrice = OrderVarientz.listingtotPrice + OrderVarientz.cartItemList.get(itemModelList.get(position).index).totPrice;
                OrderVarientz.cartItemList.get(itemModelList.get(position).index).item_qty = OrderVarientz.cartItemList.get(itemModelList.get(position).index).item_qty + 1;
                OrderVarientz.updateCartView();
                notifyItemChanged(indx);
            });
            // The button is disabled for 500 ms to absorb repeated taps.
            holder.remove_item.setOnClickListener(view -> {
                holder.remove_item.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.remove_item.setEnabled(true);
                    }
                }, 500);


                // The count must be above zero, so it never goes negative. Minus undoes one plus
                // step; an entry that reaches 0 stays in the cart until the next lastAddonItem
                // call removes it.
                if (Integer.parseInt(holder.itemCount.getText().toString()) > 0) {
                    holder.itemCount.setText(String.valueOf(Integer.parseInt(holder.itemCount.getText().toString()) - 1));
                    OrderVarientz.listingtotalQty--;
                    OrderVarientz.listingtotPrice = OrderVarientz.listingtotPrice - OrderVarientz.cartItemList.get(itemModelList.get(position).index).totPrice;
                    OrderVarientz.totalQty--;
                    OrderVarientz.totPrice = OrderVarientz.totPrice - OrderVarientz.cartItemList.get(itemModelList.get(position).index).totPrice;
                    OrderVarientz.cartItemList.get(itemModelList.get(position).index).item_qty = OrderVarientz.cartItemList.get(itemModelList.get(position).index).item_qty - 1;
                    OrderVarientz.updateCartView();
                    notifyItemChanged(indx);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemModelList.size();
        }

        /**
         * Holds the popup row's views, found once at inflation.
         */
        public class MyViewHol extends RecyclerView.ViewHolder {
            LinearLayout addRemoveOrderButton;
            TextView itemCount;
            TextView foodItemName;

            ImageView add_item;
            ImageView remove_item;
            TextView tv_details;

            public MyViewHol(@NonNull View itemView) {
                super(itemView);
                addRemoveOrderButton = itemView.findViewById(R.id.addRemoveOrderButton);
                itemCount = itemView.findViewById(R.id.itemCount);
                foodItemName = itemView.findViewById(R.id.foodItemName);

                add_item = itemView.findViewById(R.id.add_item);
                remove_item = itemView.findViewById(R.id.remove_item);
                tv_details = itemView.findViewById(R.id.tv_details);
            }
        }


    }

    /**
     * Shows the full, untruncated description in an untitled dialog with theme colours; the
     * minimise button closes it.
     */
    public void showPOpup(String desc) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_see_more);
        final TextView tv_cancel = (TextView) dialog.findViewById(R.id.popup_minimize);
        final TextView txt = dialog.findViewById(R.id.txt);
        txt.setTextColor(Color.parseColor(themeModel.c_bodytext));
        tv_cancel.setBackgroundColor(Color.parseColor(themeModel.c_button));
        txt.setText(desc);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
