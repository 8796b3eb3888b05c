/*
 * Builds the menu rows for an ordering screen: each row shows an item's name, prices, description,
 * type icon and image, coloured from the theme held by App, plus add and remove controls. The
 * row's quantity is not stored in the adapter; every bind recounts it from the shared
 * MainHomeActivity.cartItemList and writes it back into the row's model. Taps on plain items
 * change the cart directly through MenuFragmentV2, while items with variants or add-ons open
 * OrderVarientz, OrderAddOn or OrderSammary instead. A non-cancelable dialog lets an add-on item
 * already in the cart have its latest combination's quantity changed, editing the cart entry and
 * MainHomeActivity's totals in place.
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
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.torletor.valteTo.OrderModule.AddOnMainItem;
import com.torletor.valteTo.OrderModule.MenuFragmentV2;
import com.torletor.valteTo.OrderModule.Model.AddOnItem;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.OrderModule.OrderAddOn;
import com.torletor.valteTo.OrderModule.OrderSammary;
import com.torletor.valteTo.OrderModule.OrderVarientz;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over MenuItemModel rows that all use the order_item_new layout; it reads and writes
 * static state on MainHomeActivity and MenuFragmentV2, so those must be set up before any row is
 * bound.
 */
public class MenuItemAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor's argument, so the adapter works on the caller's own list object
     * and any change the caller makes to it shows up here after a notify call.
     */
    public List<MenuItemModel> item_list = new ArrayList<>();
    /**
     * Used to inflate rows, load drawables and assets, start activities and build dialogs.
     */
    Context context;
    /**
     * Picks one of four text-size pairs for the name and description in onBindViewHolder; any
     * value other than 1 to 4 leaves the sizes set by the layout.
     */
    int label;
    ViewAnimator viewAnimator;
    /**
     * When true, the variant screen gets the first of its two flag strings and the add and remove
     * paths call refrshAllItemz rather than refrshAdapter.
     */
    boolean isFeature = false;
    /**
     * Set on every bind; confrm and showPOpup read this field, so they depend on at least one row
     * having been bound first.
     */
    ThemeModel themeModel;

    /**
     * The label argument must be 1 to 4 for a size change to happen; isFeatr goes into isFeature.
     */
    public MenuItemAdapter(Context context, List<MenuItemModel> item_list, int label, boolean isFeatr) {
        this.context = context;
        this.item_list = item_list;
        this.isFeature = isFeatr;
        this.label = label;
    }

    /**
     * Each row uses the same layout, so the view type argument is ignored.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_new, viewGroup, false));
    }

    /**
     * Binds one row and installs fresh click listeners each time, so a recycled holder never keeps
     * listeners from the item it showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int position_) {
        // Read again on every bind, so a change to the app theme takes effect the next time a row
        // is bound.
        themeModel = App.getMyTheme();
        // Every listener below captures this bound position and looks the item up in item_list
        // only when the tap happens.
        final int position = position_;
        final MyViewHolder holder = (MyViewHolder) holder_;

        holder.foodItemName.setText(item_list.get(position).item_name);

        holder.mrp_price.setText(MenuFragmentV2.getCurrencyFormat((item_list.get(position).item_marked_price)));
        holder.final_price.setText(MenuFragmentV2.getCurrencyFormat(item_list.get(position).item_selling_price));

        // Two food-type drawables are tinted with fixed colours and the button background with the
        // theme's c_button colour; both button containers share the same tinted drawable.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.food_type);
        Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.food_type2);

        Drawable img_type = App.getItTint(drawable, "#bf0828");
        Drawable img_type2 = App.getItTint(drawable2, "#269945");

        Drawable lay_drawable = ContextCompat.getDrawable(context, R.drawable.reward_bg_active);
        Drawable laytint = App.getItTint(lay_drawable, themeModel.c_button);

        holder.addOrderButton.setBackgroundDrawable(laytint);
        holder.addRemoveOrderButton.setBackgroundDrawable(laytint);

        // Color.parseColor throws if a theme colour string is not in a form it accepts, so the
        // theme values have to be valid colour strings.
        holder.foodItemName.setTextColor(Color.parseColor(themeModel.c_heading));
        holder.tv_details.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.final_price.setTextColor(Color.parseColor(themeModel.c_heading));
        holder.mrp_price.setTextColor(Color.parseColor(themeModel.c_heading));
        holder.is_custom.setTextColor(Color.parseColor(themeModel.c_hyperlink));

        // Only the final row hides its divider, so the list does not end with a stray line.
        if (position == item_list.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The customisable label appears when either flag is the string "1"; any other value,
        // including "0", hides it.
        if (item_list.get(position).has_variants.equals("1") || item_list.get(position).has_addons.equals("1")) {
            holder.is_custom.setVisibility(View.VISIBLE);
        } else {
            holder.is_custom.setVisibility(View.GONE);
        }

        // Type "1" shows the drawable tinted with the second fixed colour and type "2" the first;
        // any other type hides the icon.
        if (item_list.get(position).type.equals("1")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(img_type2);
        } else if (item_list.get(position).type.equals("2")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(img_type);
        } else {
            holder.item_type.setVisibility(View.GONE);
        }


        // Each label steps both sizes down together; for example label 2 uses text_size_mid for
        // the description and text_size_13 for the name, and the name's size is always the
        // description size used one label earlier.
        if (label == 1) {
            holder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
            holder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_large));
        } else if (label == 2) {
            holder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_mid));
            holder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
        } else if (label == 3) {
            holder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_11));
            holder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_mid));
        } else if (label == 4) {
            holder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_small));
            holder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_11));
        }


        // Quantity of this item already in the cart (summed over variants / add-on combinations)
        int itm_qty = 0;
        // With an empty cart the quantity stays 0 and the add button is shown.
        if (MainHomeActivity.cartItemList.size() > 0) {
            // Variant items add up every cart entry whose base_item_id matches, since each chosen
            // variant is its own entry: entries of 2 and 3 give a row count of 5.
            if (item_list.get(position).has_variants.equals("1")) {
                if (iContainVarient(item_list.get(position).item_id)) {
                    for (int i = 0; i < MainHomeActivity.cartItemList.size(); i++) {
                        if (MainHomeActivity.cartItemList.get(i).base_item_id.equals(item_list.get(position).item_id)) {
                            itm_qty = itm_qty + MainHomeActivity.cartItemList.get(i).item_qty;
                        }
                    }

                }
            } else if (item_list.get(position).has_addons.equals("1")) {
                // Add-on items add up every entry with the same item_id, one entry per add-on
                // combination; iContain only gates the loop, because the sum would be 0 anyway
                // with no match.
                if (iContain(item_list.get(position).item_id)) {
                    for (int i = 0; i < MainHomeActivity.cartItemList.size(); i++) {
                        if (MainHomeActivity.cartItemList.get(i).item_id.equals(item_list.get(position).item_id)) {
                            itm_qty = itm_qty + MainHomeActivity.cartItemList.get(i).item_qty;
                        }
                    }
                }
            } else {
                // Plain items take the quantity of the first matching entry only and stop, so they
                // count on holding a single cart entry per item_id.
                if (iContain(item_list.get(position).item_id)) {
                    for (int i = 0; i < MainHomeActivity.cartItemList.size(); i++) {
                        if (MainHomeActivity.cartItemList.get(i).item_id.equals(item_list.get(position).item_id)) {
                            itm_qty = MainHomeActivity.cartItemList.get(i).item_qty;
                            break;
                        }
                    }
                }
            }
        }

        // Writes the recounted quantity back into the model, so code that holds the same
        // MenuItemModel sees the cart count as of the last bind.
        item_list.get(position).item_qty = itm_qty;
        // When online ordering is not allowed both controls are hidden whatever the count is;
        // otherwise a count above zero swaps the add button for the plus and minus block.
        if (MenuFragmentV2.outletModel.online_order_permission_app == 1) {
            if (itm_qty > 0) {
                holder.itemCount.setText(String.valueOf(itm_qty));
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


        // A first tap on the add button routes on the item kind: variant and add-on items open
        // their own screens, and plain items go straight into the cart.
        holder.addOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is disabled for 500 ms so a quick second tap cannot start the screen
                // twice.
                if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                    holder.addOrderButton.setEnabled(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.addOrderButton.setEnabled(true);
                        }
                    }, 500);
                    // The variant screen gets the outlet id, the outlet item id and a flag string
                    // chosen by isFeature.
                    Intent intnt = new Intent(context, OrderVarientz.class);
                    intnt.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                    intnt.putExtra("outlet", MenuFragmentV2.outletId);
                    intnt.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                    context.startActivity(intnt);

                } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                    holder.addOrderButton.setEnabled(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.addOrderButton.setEnabled(true);
                        }
                    }, 500);
                    // The add-on screen gets the outlet id, the outlet item id and the fixed
                    // isVarients extra.
                    Intent intnt = new Intent(context, OrderAddOn.class);
                    intnt.putExtra("outlet", MenuFragmentV2.outletId);
                    intnt.putExtra("isVarients", "bo");
                    intnt.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                    context.startActivity(intnt);

                } else {
                    // The cart changes first; notifyItemChanged then rebinds the row, which
                    // recounts the quantity from the cart and swaps the add button for the
                    // counter.
                    MenuFragmentV2.addToCart(item_list.get(position));
                    notifyItemChanged(position);
                    // Runs only when the item's id is also found in MenuFragmentV2.fetureItemList,
                    // matched with a case-sensitive compare.
                    if (isInFeture(item_list.get(position).item_id)) {
                        if (isFeature) {
                            MenuFragmentV2.refrshAllItemz(item_list.get(position).outlet_item_id);
                        } else {
                            MenuFragmentV2.refrshAdapter();
                        }
                    }
                }


            }
        });

        // An effectively final copy of the count for the listener below; it holds the count from
        // this bind, not from the moment of the tap.
        int finalItmq = itm_qty;
        // The plus button mirrors the first-tap routing, except that an add-on item already in the
        // cart opens the repeat dialog.
        holder.add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocks the plus button for 49 ms so a double tap is not counted twice.
                holder.add_item.setEnabled(false);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.add_item.setEnabled(true);
                    }
                }, 49);

                // The variant branch disables addOrderButton, not the plus button that was tapped,
                // for 500 ms before opening the variant screen.
                if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                    holder.addOrderButton.setEnabled(false);

                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.addOrderButton.setEnabled(true);
                        }
                    }, 500);
                    Intent intnt = new Intent(context, OrderVarientz.class);
                    intnt.putExtra("outlet", MenuFragmentV2.outletId);
                    intnt.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                    intnt.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                    context.startActivity(intnt);

                } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                    holder.addOrderButton.setEnabled(false);

                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.addOrderButton.setEnabled(true);
                        }
                    }, 500);

                    // With at least one of this item in the cart at bind time, confrm offers to
                    // repeat the latest combination; with none, the add-on screen opens to build a
                    // new one.
                    if (finalItmq > 0) {
                        confrm(item_list.get(position), position);
                    } else {
                        Intent intnt = new Intent(context, OrderAddOn.class);
                        intnt.putExtra("outlet", MenuFragmentV2.outletId);
                        intnt.putExtra("isVarients", "bo");
                        intnt.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                        context.startActivity(intnt);
                    }
                } else {
                    // notifyItemChanged only schedules a rebind, which runs on a later layout
                    // pass, so it still sees the addToCart made just after it in this same tap.
                    notifyItemChanged(position);
                    MenuFragmentV2.addToCart(item_list.get(position));
                    if (isInFeture(item_list.get(position).item_id)) {
                        if (isFeature) {
                            MenuFragmentV2.refrshAllItemz(item_list.get(position).outlet_item_id);
                        } else {
                            MenuFragmentV2.refrshAdapter();
                        }
                    }
                }
            }
        });

        // The minus button cannot change variant or add-on items here: it opens the variant screen
        // or the order summary, and only plain items are removed directly.
        holder.remove_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same 49 ms block as the plus button; the variant and add-on branches then
                // extend it to 500 ms.
                holder.remove_item.setEnabled(false);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.remove_item.setEnabled(true);
                    }
                }, 49);

                // Variant items open the same variant screen with the same extras as the add path,
                // so the quantity change is made there.
                if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                    holder.remove_item.setEnabled(false);
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.remove_item.setEnabled(true);
                        }
                    }, 500);
                    Intent intnt = new Intent(context, OrderVarientz.class);
                    intnt.putExtra("outlet", MenuFragmentV2.outletId);
                    intnt.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                    intnt.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                    context.startActivity(intnt);

                } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                    holder.remove_item.setEnabled(false);

                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.remove_item.setEnabled(true);
                        }
                    }, 500);

                    // The summary screen gets the charge list and tax from MenuFragmentV2
                    // serialised to JSON strings by Gson, plus gmsModel and the ids.
                    Intent intnt = new Intent(context, OrderSammary.class);
                    intnt.putExtra("outlet", MenuFragmentV2.outletId);
                    intnt.putExtra("isVarients", "bo");
                    intnt.putExtra("gmsmodel", MenuFragmentV2.gmsModel);
                    intnt.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                    intnt.putExtra("ochrge", new Gson().toJson(MenuFragmentV2.other_final_list));
                    intnt.putExtra("tax", new Gson().toJson(MenuFragmentV2.tax_final));
                    context.startActivity(intnt);

                } else {

                    // The count comes from the row's own text; Integer.parseInt throws if that
                    // text is not a whole number. When the count is 1 or less, the buttons are
                    // swapped right away so the row shows the add button before the rebind.
                    if (Integer.parseInt(holder.itemCount.getText().toString()) > 1) {
                        MenuFragmentV2.removeFromCart(item_list.get(position));
                    } else {
                        MenuFragmentV2.removeFromCart(item_list.get(position));
                        holder.addOrderButton.setVisibility(View.VISIBLE);
                        holder.addRemoveOrderButton.setVisibility(View.GONE);
                    }
                    notifyItemChanged(position);
                    if (isInFeture(item_list.get(position).item_id)) {
                        if (isFeature) {
                            MenuFragmentV2.refrshAllItemz(item_list.get(position).outlet_item_id);
                        } else {
                            MenuFragmentV2.refrshAdapter();
                        }
                    }
                }
            }
        });


        // Newlines become spaces so the description stays on one run of text; the replace keeps
        // the length, so the 70-character checks here and in the description tap agree.
        String str = item_list.get(position).description;
        str = str.replace("\n", " ");

        // The typeface is created from the asset path stored under Constants.MY_FONT on every
        // bind; createFromAsset throws if no font exists at that path.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), App.getString(Constants.MY_FONT));
        holder.tv_details.setTypeface(tf);
        // Descriptions up to 70 characters are shown in full; longer ones are cut to their first
        // 65 characters.
        if (str.length() > 70) {
            // Truncate long descriptions and append a highlighted "read more" label
            String str1 = str.substring(0, 65) + ".." + themeModel.readmore;
            // With a 100-character description and a 9-character label, str1 is 65 + 2 + 9 = 76
            // characters long.
            Spannable spannableString = new SpannableString(str1);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(themeModel.c_hyperlink));
            // The span starts at length minus label length minus 2, so both the colour and the
            // bold cover the two dots as well as the label: in the 76-character example it runs
            // from 65 to 76.
            spannableString.setSpan(foregroundColorSpan, str1.length() - themeModel.readmore.length() - 2, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, str1.length() - themeModel.readmore.length() - 2, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_details.setText(spannableString);

        } else {
            holder.tv_details.setText(str);
        }

        // Tapping the customisable label only disables it for 100 ms and starts nothing else.
        holder.is_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.is_custom.setEnabled(false);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.is_custom.setEnabled(true);
                    }
                }, 100);

            }
        });

        // Tapping the image passes its URL to CUF.popUpImg, with an empty second argument.
        holder.item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CUF.popUpImg(item_list.get(position).item_img_url, "", context);
            }
        });

        // A description tap disables the add button for 100 ms and opens the full text only when
        // it was cut on screen, going by the raw description's length.
        holder.tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.addOrderButton.setEnabled(false);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 100);
                if (item_list.get(position).description.length() > 70) {
                    showPOpup(item_list.get(position).description);
                }
            }
        });


        // An empty URL hides the image view; any other value is handed to Glide with animations
        // turned off.
        if (item_list.get(position).item_img_url.equals("")) {
            holder.item_img.setVisibility(View.GONE);
        } else {
            holder.item_img.setVisibility(View.VISIBLE);
            Glide.with(context).load(item_list.get(position).item_img_url).dontAnimate().into(holder.item_img);
        }


        // Variant items hide both prices; otherwise the marked price appears struck through only
        // when it differs from the selling price.
        if (item_list.get(position).has_variants.equals("1")) {
            holder.mrp_price.setVisibility(View.GONE);
            holder.final_price.setVisibility(View.GONE);
        } else {
            holder.final_price.setVisibility(View.VISIBLE);
            // Both prices are parsed as doubles, so a value that is not a number throws
            // NumberFormatException here; equal values such as "120" and "120.0" count as the same
            // price and hide the marked price.
            if (Double.parseDouble(item_list.get(position).item_marked_price) != Double.parseDouble(item_list.get(position).item_selling_price)) {
                holder.mrp_price.setVisibility(View.VISIBLE);
                holder.mrp_price.setPaintFlags(holder.mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.mrp_price.setVisibility(View.GONE);
            }
        }

        // A tap on the whole row acts only when online ordering is not allowed, opening the
        // variant or add-on screen; plain items and stores that allow ordering get no action from
        // it.
        holder.whole_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (MenuFragmentV2.outletModel.online_order_permission_app == 1) {
                } else {
                    holder.whole_view.setEnabled(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.whole_view.setEnabled(true);
                        }
                    }, 500);
                    if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                        Intent intnt = new Intent(context, OrderVarientz.class);
                        intnt.putExtra("outlet", MenuFragmentV2.outletId);
                        intnt.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                        intnt.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                        context.startActivity(intnt);
                    } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                        Intent intnt = new Intent(context, OrderAddOn.class);
                        intnt.putExtra("outlet", MenuFragmentV2.outletId);
                        intnt.putExtra("isVarients", "bo");
                        intnt.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                        context.startActivity(intnt);
                    }
                }


            }
        });


    }

    /**
     * One row per entry in item_list.
     */
    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Compares item_id without regard to case and stops at the first match; an empty cart gives
     * false.
     */
    public boolean iContain(String str) {
        boolean ss = false;
        for (MenuItemModel g : MainHomeActivity.cartItemList) {
            if (g.item_id.equalsIgnoreCase(str)) {
                ss = true;
                break;
            }
        }
        return ss;
    }

    /**
     * Same scan as iContain but on base_item_id, which ties variant cart entries back to their
     * menu item.
     */
    public boolean iContainVarient(String str) {
        boolean ss = false;
        for (MenuItemModel g : MainHomeActivity.cartItemList) {
            if (g.base_item_id.equalsIgnoreCase(str)) {
                ss = true;
                break;
            }
        }
        return ss;
    }

    /**
     * Builds the dialog for an add-on item already in the cart: it shows the latest cart entry for
     * the item with its add-ons, and its plus and minus buttons change that entry's quantity in
     * the cart. It cannot be dismissed by back or outside taps, only by its two buttons.
     */
    private void confrm(MenuItemModel model, int inx) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_add_item);
        dialog.setCancelable(false);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        // lastAddonItem also sets the entry's index, which the plus and minus handlers below use
        // to reach the same cart entry.
        final MenuItemModel itemModel = lastAddonItem(model.outlet_item_id);

        final TextView foodItemName = (TextView) dialog.findViewById(R.id.foodItemName);
        final TextView send = (TextView) dialog.findViewById(R.id.send);
        final TextView itemCount = (TextView) dialog.findViewById(R.id.itemCount);
        final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

        ImageView add_item = (ImageView) dialog.findViewById(R.id.add_item);
        ImageView remove_item = (ImageView) dialog.findViewById(R.id.remove_item);

        foodItemName.setText(itemModel.item_name);
        itemCount.setText(String.valueOf(itemModel.item_qty));
        TextView tv_details = (TextView) dialog.findViewById(R.id.tv_details);
        TextView heading = (TextView) dialog.findViewById(R.id.heading);
        heading.setTextColor(Color.parseColor(themeModel.c_heading));
        final LinearLayout addRemoveOrderButton = (LinearLayout) dialog.findViewById(R.id.addRemoveOrderButton);

        Drawable snd = ContextCompat.getDrawable(dialog.getContext(), R.drawable.reward_bg_active);
        Drawable slay = ContextCompat.getDrawable(dialog.getContext(), R.drawable.reward_bg_active);
        Drawable alay = ContextCompat.getDrawable(dialog.getContext(), R.drawable.reward_bg_active);

        Drawable sendm = App.getItTint(snd, themeModel.c_button);
        Drawable clm = App.getItTint(slay, themeModel.c_button);
        Drawable alayl = App.getItTint(alay, themeModel.c_button);

        send.setBackgroundDrawable(sendm);
        cancel.setBackgroundDrawable(clm);
        addRemoveOrderButton.setBackgroundDrawable(alayl);
        text.setTextColor(Color.parseColor(themeModel.c_bodytext));
        foodItemName.setTextColor(Color.parseColor(themeModel.c_heading));
        tv_details.setTextColor(Color.parseColor(themeModel.c_bodytext));


        // Builds one line per add-on category: categories Size with A and B and Extra with C give
        // "\nSize: A,B,\nExtra: C" after the final comma is cut. The text is set only when at
        // least one add-on item was seen, so categories with no items leave the layout's text in
        // place.
        if (itemModel.addOnlist.size() > 0) {
            int addOnItemSeen = 0;
            String ss = "";
            for (AddOnMainItem it : itemModel.addOnlist) {
                ss = ss + "\n" + it.add_on_category_name + ": ";
                for (AddOnItem addOnItem : it.addon_item) {
                    addOnItemSeen = 1;
                    ss = ss + addOnItem.add_on_item_name + ",";
                }
            }
            // Only the last trailing comma is removed; commas ending the earlier categories stay.
            if (ss.endsWith(",")) {
                ss = ss.substring(0, ss.length() - 1);
            }
            if (addOnItemSeen != 0) {
                tv_details.setText(ss);
            }
        }

        // Cancel opens the add-on screen to build a new combination instead of repeating this one,
        // then closes the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intnt = new Intent(context, OrderAddOn.class);
                intnt.putExtra("outlet", MenuFragmentV2.outletId);
                intnt.putExtra("isVarients", "bo");
                intnt.putExtra("outlet_item_id", itemModel.outlet_item_id);
                context.startActivity(intnt);
                dialog.dismiss();
            }
        });


        // Each tap adds one to the shown count, the cart entry and MainHomeActivity.totalQty, and
        // adds the entry's totPrice once to MainHomeActivity.totPrice, then refreshes the cart
        // view and the row at inx.
        add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCount.setText(String.valueOf(Integer.parseInt(itemCount.getText().toString()) + 1));
                MainHomeActivity.totalQty = MainHomeActivity.totalQty + 1;
                // The price total is changed before the entry's quantity, using the entry's
                // totPrice as it stands.
                MainHomeActivity.totPrice = MainHomeActivity.totPrice + MainHomeActivity.cartItemList.get(itemModel.index).totPrice;
                MainHomeActivity.cartItemList.get(itemModel.index).item_qty = MainHomeActivity.cartItemList.get(itemModel.index).item_qty + 1;
                MenuFragmentV2.updateCartView();
                notifyItemChanged(inx);
                if (isInFeture(itemModel.item_id)) {
                    if (isFeature) {
                        MenuFragmentV2.refrshAllItemz(itemModel.outlet_item_id);
                    } else {
                        MenuFragmentV2.refrshAdapter();
                    }
                }
            }
        });

        // Each tap takes one from the shown count, the entry and the totals and subtracts the
        // entry's totPrice once, so a plus followed by a minus brings the totals back to their
        // starting values.
        remove_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the count shows 1 the tap does nothing, so this dialog never lowers an
                // entry below one.
                if (Integer.parseInt(itemCount.getText().toString()) == 1) {

                } else {
                    itemCount.setText(String.valueOf(Integer.parseInt(itemCount.getText().toString()) - 1));
                    MainHomeActivity.totalQty = MainHomeActivity.totalQty - 1;
                    MainHomeActivity.totPrice = MainHomeActivity.totPrice - MainHomeActivity.cartItemList.get(itemModel.index).totPrice;
                    MainHomeActivity.cartItemList.get(itemModel.index).item_qty = MainHomeActivity.cartItemList.get(itemModel.index).item_qty - 1;
                    MenuFragmentV2.updateCartView();
                    notifyItemChanged(inx);
                    if (isInFeture(itemModel.item_id)) {
                        if (isFeature) {
                            MenuFragmentV2.refrshAllItemz(itemModel.outlet_item_id);
                        } else {
                            MenuFragmentV2.refrshAdapter();
                        }
                    }
                }
            }
        });

        // The confirm button only closes the dialog, since every change has already been written
        // to the cart by the plus and minus buttons.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Scans the cart from the end so the most recently added entry with this outlet_item_id wins;
     * with no match it returns a new, empty MenuItemModel.
     */
    public MenuItemModel lastAddonItem(String id) {
        MenuItemModel itemModel = new MenuItemModel();
        // Logs each index it visits through Log.e.
        for (int i = MainHomeActivity.cartItemList.size() - 1; i >= 0; i--) {
            Log.e("loop val", String.valueOf(i));
            if (MainHomeActivity.cartItemList.get(i).outlet_item_id.equals(id)) {
                // Stores the entry's own list position in it; that index stays right only as long
                // as the cart list is not reordered and no earlier entry is removed.
                MainHomeActivity.cartItemList.get(i).index = i;
                itemModel = MainHomeActivity.cartItemList.get(i);
                break;
            }
        }
        return itemModel;
    }

    /**
     * Shows the whole, untruncated description in a themed dialog that its single button closes.
     */
    public void showPOpup(String description) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_see_more);
        final TextView popup_minimize = (TextView) dialog.findViewById(R.id.popup_minimize);

        final TextView txt = (TextView) dialog.findViewById(R.id.txt);
        txt.setTextColor(Color.parseColor(themeModel.c_bodytext));
        popup_minimize.setBackgroundColor(Color.parseColor(themeModel.c_button));
        txt.setText(description);
        popup_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Case-sensitive item_id search of MenuFragmentV2.fetureItemList; an empty list gives false.
     */
    boolean isInFeture(String id) {
        boolean is = false;
        for (MenuItemModel m : MenuFragmentV2.fetureItemList) {
            if (m.item_id.equals(id)) {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * Looks up the row's views once when the holder is made, so binding does not repeat the
     * findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView remove_item, add_item;
        TextView foodItemName, itemCount, tv_details, addOrderButton;
        ImageView item_img;
        TextView mrp_price, final_price;
        ImageView item_type;
        TextView is_custom;
        LinearLayout addRemoveOrderButton;
        LinearLayout whole_view;
        View divider;

        /**
         * Only addRemoveOrderButton is cast explicitly; the other fields rely on the generic
         * findViewById return type.
         */
        public MyViewHolder(@NonNull View view) {
            super(view);

            remove_item = view.findViewById(R.id.remove_item);
            add_item = view.findViewById(R.id.add_item);
            foodItemName = view.findViewById(R.id.foodItemName);
            divider = view.findViewById(R.id.divider);
            tv_details = view.findViewById(R.id.tv_details);
            addOrderButton = view.findViewById(R.id.addOrderButton);
            item_img = view.findViewById(R.id.item_img);
            itemCount = view.findViewById(R.id.itemCount);
            whole_view = view.findViewById(R.id.whole_view);

            final_price = view.findViewById(R.id.final_price);
            mrp_price = view.findViewById(R.id.mrp_price);
            addRemoveOrderButton = (LinearLayout) view.findViewById(R.id.addRemoveOrderButton);
            item_type = view.findViewById(R.id.item_type);
            is_custom = view.findViewById(R.id.is_custom);

        }
    }
}
