/*
 * Shows the current outlet's third announcement list as a themed, vertically scrolling list, with
 * an empty-state message when there are no items. onCreate copies the outlet's announcements into
 * this activity's list, colours the toolbar from the app theme, and hands the same list to the
 * inner adapter. The adapter reads the theme when it creates each row, then binds text, image and
 * colours per item. Tapping a row's image opens a pop-up of that image; tapping the row itself
 * calls slideUp, which tags the item and opens a bottom sheet for it.
 */
package com.torletor.valteTo.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.BottomSheetFragmentFOrAnnounce;
import com.torletor.valteTo.models.Announcement;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsActivity3 extends BaseActivity {
    private static final String TAG = AnnouncementsActivity.class.getSimpleName();

    /**
     * Filled once in onCreate; the adapter keeps this same list reference, so its item count
     * follows this list.
     */
    public List<Announcement> announcement = new ArrayList<>();

    ImageView back;
    TextView toolbar_titel, empty_view;

    OutletModel outletModel;
    ThemeModel themeModel;
    Toolbar toolbar;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_anounce);
        back=(ImageView)findViewById(R.id.side_menu);
        toolbar_titel=(TextView)findViewById(R.id.toolbar_titel);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        empty_view=(TextView)findViewById(R.id.empty_view);
        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.recyclerView);

        // Both models are read straight from App with no null check, so they must already be
        // loaded before this activity starts.
        outletModel = App.getMyOulet();
        themeModel = App.getMyTheme();


         // The list starts empty, so after this call it holds exactly the entries of
         // announcement3, in the same order.
         announcement.addAll(outletModel.announcement3);

         // Color.parseColor throws IllegalArgumentException if the theme string is not a
         // recognised colour such as "#RRGGBB", so every theme colour used here must be well
         // formed.
         toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
         toolbar_titel.setText(themeModel.announcement_third_heading);
         back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
         toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));


         // This visibility choice is made only once here and is not revisited if the list changes
         // later.
         if(announcement.size()==0){
             empty_view.setVisibility(View.VISIBLE);
             recyclerView.setVisibility(View.GONE);
         }else {
             empty_view.setVisibility(View.GONE);
             recyclerView.setVisibility(View.VISIBLE);
         }

         empty_view.setText(themeModel.No_data_found_text);
         recyclerView.setLayoutManager(new LinearLayoutManager(this));
         recyclerView.setAdapter(new AnnouncementAdapter(AnnouncementsActivity3.this, announcement));


         back.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 onBackPressed();
             }
         });
    }


    /**
     * Binds each Announcement to an item_anounce row, colouring text, the "more" label and its
     * round background from the app theme.
     */
    public class AnnouncementAdapter extends RecyclerView.Adapter {
        Context context;
        List<Announcement> announcementList;
        AnnouncementsActivity activityHelper = new AnnouncementsActivity();
        AnnouncementsActivity announcementsActivity;
        ThemeModel themeModel;
        com.torletor.valteTo.adapter.AnnouncementAdapter.ItemClickListner itemClickListner;
        public AnnouncementAdapter(Context context, List<Announcement> announcementList) {
            this.context = context;
            this.announcementList = announcementList;
            this.announcementsActivity = announcementsActivity;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View childView = inflater.inflate(R.layout.item_anounce, parent, false);
            // Setting themeModel here is what lets onBindViewHolder use it, since RecyclerView
            // always creates a holder before binding it.
            themeModel = App.getMyTheme();

            return new ViewHolderItemNew(childView);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {

            final ViewHolderItemNew holder = (ViewHolderItemNew) holder1;
            holder.name.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.details.setTextColor(Color.parseColor(themeModel.c_bodytext));
            holder.knowtxt.setTextColor(Color.parseColor(themeModel.c_hyperlink));

            // The round_bg drawable is tinted with the hyperlink colour so the badge behind the
            // "more" label matches the knowtxt text colour.
            Drawable tintedDrawables = App.getItTint(ContextCompat.getDrawable(context, R.drawable.round_bg), themeModel.c_hyperlink);
            holder.round.setBackgroundDrawable(tintedDrawables);

            holder.knowtxt.setText(themeModel.announcements_more);

            holder.details.setText(announcementList.get(position).description);
            // Posting defers the line count until the TextView has been laid out, because
            // getLineCount returns 0 before layout. With five wrapped lines the last argument is
            // false; with two lines it is true, meaning the text already fits within the limit of
            // 3.
            holder.details.post(new Runnable() {
                @Override
                public void run() {
                    int linesCount = holder.details.getLineCount();
                    seeMoreThingForActivity(holder.details, themeModel.readmore, 3, true, linesCount > 3 ? false : true);

                }
            });
            // The placeholder shows while loading and stays if the load fails; dontAnimate skips
            // Glide's default fade-in.
            Glide.with(context).load(announcementList.get(position).image).placeholder(R.drawable.img_not_available).dontAnimate().into(holder.img);

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final value captured at bind time, so this opens the image
                    // of the item bound to this row.
                    CUF.popUpImg(announcementList.get(position).image,"",context);
                }
            });
            holder.name.setText(announcementList.get(position).name);
            // A tap anywhere on the row opens the bottom sheet for that row's item.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideUp(announcementList.get(position));
                }
            });


        }

        @Override
        public int getItemCount() {
            return announcementList.size();
        }

        /**
         * Builds a title-less dialog from pop_up_image and loads the URL into its image view with
         * the same placeholder as the list rows.
         */
        private void popUpImg(String imgUrl) {
            Dialog builder = new Dialog(context);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setContentView(R.layout.pop_up_image);
            ImageView img = (ImageView) builder.findViewById(R.id.img);
            Glide.with(context).load(imgUrl).dontAnimate().placeholder(R.drawable.img_not_available).into(img);
            builder.show();
        }


        /**
         * Looks up each row's child views once when the row is inflated, so binding does not
         * repeat the findViewById calls.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            ImageView img;
            TextView name, knowtxt, details;
            RelativeLayout round;
            LinearLayout root, knowmore;

            public ViewHolderItemNew(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.img);
                name = (TextView) view.findViewById(R.id.heading);
                knowtxt = (TextView) view.findViewById(R.id.knowtxt);
                round = (RelativeLayout) view.findViewById(R.id.round);
                details = (TextView) view.findViewById(R.id.details);
                root = (LinearLayout) view.findViewById(R.id.root);
                knowmore = (LinearLayout) view.findViewById(R.id.knowmore);
            }
        }
    }

    public void slideUp(Announcement model) {
        // This writes to the Announcement object shared with the list, so the item keeps
        // class_rating "3" after the sheet closes.
        model.class_rating = "3";
        BottomSheetFragmentFOrAnnounce bottomSheetFragmentFOrAnnounce = new BottomSheetFragmentFOrAnnounce();
        bottomSheetFragmentFOrAnnounce.model = model;
        // Marking the sheet non-cancelable means back presses and outside taps do not dismiss it,
        // so it has to be closed from within the sheet.
        bottomSheetFragmentFOrAnnounce.show(getSupportFragmentManager(), bottomSheetFragmentFOrAnnounce.getTag());
        bottomSheetFragmentFOrAnnounce.setCancelable(false);

    }
}
