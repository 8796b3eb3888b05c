/*
 * Renders the home grid's tiles. Each tile is read from a loosely typed list entry, styled from
 * the app theme, and given an optional background colour or image. The credits tile (tileType 2)
 * shows the user's balance in Indian digit grouping with the number enlarged. It also registers
 * its holder as App.dataChangedListener, so dataChanged can repaint the balance later. Other tiles
 * show their details text instead, and tapping a tile or its details text opens the screen for its
 * tileType, passing along the tile's structure_id.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.AnnouncementsActivity;
import com.torletor.valteTo.activities.CouponRewards;
import com.torletor.valteTo.activities.MemeberShip;
import com.torletor.valteTo.activities.OfferActivity;
import com.torletor.valteTo.models.HomeBoxContentModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.DataChangedListener;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class HomeBoxAdapter extends RecyclerView.Adapter {

    Context context;


    /**
     * Entries are plain Objects; each bind converts one into a HomeBoxContentModel, so the list
     * may hold any value whose JSON form matches that model.
     */
    List<Object> boxContentModelArrayList;
    ThemeModel themeModel;
    /**
     * Shared by every holder. Each bind and each dataChanged call overwrites it with
     * App.getUserDetails(), so it holds whichever details were fetched last.
     */
    UserDetailsMainMOdel mainMOdel;

    public HomeBoxAdapter(Context context, List<Object> boxContentModelArrayList) {
        this.context = context;
        this.boxContentModelArrayList = boxContentModelArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemVIew = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_layout, parent, false);
        // Read by both binding and dataChanged. Since every position has its own view type (see
        // getItemViewType), a holder is created here before each position's first bind.
        themeModel = App.getMyTheme();
        return new ViewHolderItemNew(itemVIew);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderItemNew item = (ViewHolderItemNew) holder;

        // Serialises the entry with Gson and parses it back as a HomeBoxContentModel, which works
        // for any concrete entry type whose JSON field names match.
        HomeBoxContentModel model = new Gson().fromJson(new Gson().toJson(boxContentModelArrayList.get(position)), HomeBoxContentModel.class);

        mainMOdel = App.getUserDetails();

        item.heaading.setText(model.heading);
        item.heaading.setTextColor(Color.parseColor(themeModel.c_heading));
        item.card_type.setTextColor(Color.parseColor(themeModel.c_bodytext));
        item.credits_tv.setTextColor(Color.parseColor(themeModel.c_bodytext));
        item.details.setTextColor(Color.parseColor(themeModel.c_bodytext));

        item.knowmore.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        item.knowmore.setText(model.knowmore);


        // imagepermission 1 paints the tile with bgColor, 2 loads bgImg into img_root with Glide,
        // and any other value leaves the background untouched.
        if (model.imagepermission == 1) {
            try {
                // A colour string that parseColor cannot read is swallowed here, leaving the
                // layout's own background.
                item.wholeVIew.setBackgroundColor(Color.parseColor(model.bgColor));
            } catch (Exception e) {
            }
        } else if (model.imagepermission == 2) {
            Glide.with(context).load(model.bgImg).into(item.img_root);
        }

        if (model.tileType == 2) {
            // Only the credits tile is registered, so balance updates reach the tile that shows
            // the balance.
            App.dataChangedListener = item;

            // The card root is disabled for 300 ms around the launch to absorb repeated taps. The
            // re-enable runs even when tileType matches no branch.
            item.credits_tv.setVisibility(View.VISIBLE);

            // A "Simple" card hides the card type label; any other type name is shown as text.
            if (mainMOdel.cards.card_type.equals("Simple")) {
                item.card_type.setVisibility(View.GONE);
            } else {
                item.card_type.setVisibility(View.VISIBLE);
                item.card_type.setText(mainMOdel.cards.card_type);
            }
            item.details.setVisibility(View.GONE);


            try {
                // Groups digits in the en-IN style and appends a space plus the custom credit
                // text. For example, current_balance "150000" becomes "1,50,000" followed by that
                // text.
                String curr_balance = NumberFormat.getNumberInstance(new Locale("en", "in")).format(Integer.parseInt(mainMOdel.current_balance)) + " " + themeModel.credit_text_custom;

                SpannableString spannable = new SpannableString(curr_balance);

                // Enlarges only the formatted number, to 1.3 times: the span ends at the number's
                // length, 8 for "1,50,000", so the credit text keeps its normal size.
                spannable.setSpan(new RelativeSizeSpan(1.3f), 0, NumberFormat.getNumberInstance(new Locale("en", "in")).format(Integer.parseInt(mainMOdel.current_balance)).length(), 0);

                item.credits_tv.setText(spannable);


            } catch (Exception e) {
                // Reached when current_balance is not an integer, including null or a value beyond
                // int range, so the tile shows "0".
                item.credits_tv.setText("0");

            }


        } else {
            item.details.setVisibility(View.VISIBLE);
            item.credits_tv.setVisibility(View.GONE);
            item.card_type.setVisibility(View.GONE);
            item.details.setText(model.detailsTxt);
        }


        // The circle background is tinted with the theme's hyperlink colour, the same colour as
        // the know-more text.
        Drawable drawableTint = App.getItTint(ContextCompat.getDrawable(context, R.drawable.circle_bg), themeModel.c_hyperlink);

        item.img.setBackgroundDrawable(drawableTint);

        // The details text and the whole card open the same screen for a tile. Both listeners
        // repeat the same tileType mapping, so a change to one must be copied to the other.
        item.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.root.setEnabled(false);

                if (model.tileType == 2) {
                    Intent mmMember = new Intent(context, MemeberShip.class);
                    // structure_id is sent under the extra key "tileType", not the tile's tileType
                    // value.
                    mmMember.putExtra("tileType", model.structure_id);
                    context.startActivity(mmMember);

                } else if (model.tileType == 3) {
                    Intent cRewards = new Intent(context, CouponRewards.class);
                    cRewards.putExtra("tileType", model.structure_id);
                    context.startActivity(cRewards);

                } else if (model.tileType == 4) {
                    Intent offers = new Intent(context, OfferActivity.class);
                    offers.putExtra("tileType", model.structure_id);
                    context.startActivity(offers);

                } else if (model.tileType == 5) {
                    Intent announcements = new Intent(context, AnnouncementsActivity.class);
                    announcements.putExtra("tileType", model.structure_id);
                    // Announcements also receive the tile's heading for the toolbar and its
                    // know-more text.
                    announcements.putExtra("TOOLBAR_TITLE", model.heading);
                    announcements.putExtra("KNOW_MORE", model.knowmore);
                    context.startActivity(announcements);
                }


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.root.setEnabled(true);
                    }
                }, 300);
            }


        });


        item.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.root.setEnabled(false);

                if (model.tileType == 2) {
                    Intent mmMember = new Intent(context, MemeberShip.class);
                    mmMember.putExtra("tileType", model.structure_id);
                    context.startActivity(mmMember);

                } else if (model.tileType == 3) {
                    Intent cRewards = new Intent(context, CouponRewards.class);
                    cRewards.putExtra("tileType", model.structure_id);
                    context.startActivity(cRewards);

                } else if (model.tileType == 4) {
                    Intent offers = new Intent(context, OfferActivity.class);
                    offers.putExtra("tileType", model.structure_id);
                    context.startActivity(offers);

                } else if (model.tileType == 5) {
                    Intent announcements = new Intent(context, AnnouncementsActivity.class);
                    announcements.putExtra("tileType", model.structure_id);
                    announcements.putExtra("TOOLBAR_TITLE", model.heading);
                    announcements.putExtra("KNOW_MORE", model.knowmore);

                    context.startActivity(announcements);
                }


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.root.setEnabled(true);
                    }
                }, 300);
            }
        });

    }

    @Override
    public int getItemCount() {
        return boxContentModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every tile its own view type. RecyclerView then never
        // reuses one tile's holder for another, so no visibility or listener state carries over
        // between tiles.
        return position;
    }

    /**
     * Binding assigns only a credits tile's holder to App.dataChangedListener, and a later bind of
     * another credits tile replaces it.
     */
    public class ViewHolderItemNew extends RecyclerView.ViewHolder implements DataChangedListener {

        TextView heaading, details, knowmore, card_type;
        TextView credits_tv;

        RelativeLayout img;
        CardView root;
        LinearLayout wholeVIew;

        ImageView img_root;

        public ViewHolderItemNew(View itentVIew) {
            super(itentVIew);
            heaading = itentVIew.findViewById(R.id.heading);
            img = itentVIew.findViewById(R.id.img);
            details = itentVIew.findViewById(R.id.details);
            card_type = itentVIew.findViewById(R.id.card_type);
            knowmore = itentVIew.findViewById(R.id.knowmore);
            credits_tv = itentVIew.findViewById(R.id.credits_tv);
            root = itentVIew.findViewById(R.id.root);
            wholeVIew = itentVIew.findViewById(R.id.whole_view);
            img_root = itentVIew.findViewById(R.id.img_root);
        }

        /**
         * Renders the balance again from the stored user details, in the same format as binding.
         * On failure the previous text stays.
         */
        @Override
        public void dataChanged(int coins) {
            // update UI here
            mainMOdel = App.getUserDetails();
            try {
                String curr_balance = NumberFormat.getNumberInstance(new Locale("en", "in")).format(Integer.parseInt(mainMOdel.current_balance)) + " " + themeModel.credit_text_custom;

                SpannableString spannable = new SpannableString(curr_balance);

                spannable.setSpan(new RelativeSizeSpan(1.3f), 0, NumberFormat.getNumberInstance(new Locale("en", "in")).format(Integer.parseInt(mainMOdel.current_balance)).length(), 0);

                credits_tv.setText(spannable);
            } catch (Exception e) {
            }

        }
    }
}
