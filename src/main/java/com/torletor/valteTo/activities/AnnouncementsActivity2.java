/*
 * Lists the outlet's second announcement list, which the App outlet object already holds, without
 * any network call and using the same row layout as AnnouncementsActivity. onCreate copies
 * announcement2 into a local list, titles the toolbar with the second heading, and decides once
 * whether the empty view or the RecyclerView is visible. The inner adapter binds each row's name,
 * description, image and theme colors. A row tap opens the announcement in a bottom sheet marked
 * with class_rating "2".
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

public class AnnouncementsActivity2 extends BaseActivity {

    private static final String TAG = "AnnouncementsActivity2";
    TextView toolbar_titel;
    ImageView back;
    /**
     * Filled once in onCreate and shared with the adapter. Nothing here changes it afterwards, so
     * the visibility chosen in onCreate stays as it is.
     */
    public List<Announcement> announcement = new ArrayList<>();
    TextView empty_view;
    Toolbar toolbar;

    ThemeModel themeModel;
    OutletModel outletModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_anounce);

        back = (ImageView) findViewById(R.id.side_menu);
        toolbar_titel = (TextView) findViewById(R.id.toolbar_titel);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        empty_view = (TextView) findViewById(R.id.empty_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        outletModel = App.getMyOulet();
        themeModel = App.getMyTheme();
        // Copies the items rather than keeping a reference to outletModel.announcement2, so later
        // changes to the outlet object do not reach this screen.
        announcement.addAll(outletModel.announcement2);

        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        toolbar_titel.setText(themeModel.announcement_second_heading);
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        if (announcement.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        empty_view.setText(themeModel.No_data_found_text);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AnnouncementAdapter adpter = new AnnouncementAdapter(AnnouncementsActivity2.this, announcement);
        recyclerView.setAdapter(adpter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnouncementsActivity2.this.onBackPressed();
            }
        });

    }

    /**
     * Marks the announcement with class_rating "2" and shows it in a bottom sheet that cannot be
     * canceled. Unlike AnnouncementsActivity, it sets neither structureId nor the hideDateTime
     * flag on the sheet.
     */
    public void slideUp(Announcement announcement) {
        announcement.class_rating = "2";
        BottomSheetFragmentFOrAnnounce bottomSheetFragment = new BottomSheetFragmentFOrAnnounce();
        bottomSheetFragment.model = announcement;
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
        bottomSheetFragment.setCancelable(false);

    }


    public class AnnouncementAdapter extends RecyclerView.Adapter {

        Context context;
        /**
         * This field is separate from the activity's themeModel. It is filled in
         * onCreateViewHolder, which RecyclerView always calls for a holder before that holder is
         * bound, so onBindViewHolder sees it set.
         */
        ThemeModel themeModel;
        List<Announcement> announcementList;
        com.torletor.valteTo.adapter.AnnouncementAdapter.ItemClickListner itemClickListner;

        AnnouncementsActivity placeholderActivity = new AnnouncementsActivity();
        AnnouncementsActivity announcementsActivity;

        public AnnouncementAdapter(Context context, List<Announcement> announcementList) {
            this.context = context;
            this.announcementList = announcementList;
            this.announcementsActivity = announcementsActivity;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anounce, parent, false);
            themeModel = App.getMyTheme();
            return new ViewHolderItemNew(view);

        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder1, final int position) {
            final ViewHolderItemNew holder = (ViewHolderItemNew) holder1;

            holder.name.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.details.setTextColor(Color.parseColor(themeModel.c_bodytext));
            holder.knowtxt.setTextColor(Color.parseColor(themeModel.c_hyperlink));

            Drawable shape = App.getItTint(ContextCompat.getDrawable(context, R.drawable.round_bg), themeModel.c_hyperlink);
            holder.round.setBackgroundDrawable(shape);
            holder.knowtxt.setText(themeModel.announcements_more);

            holder.details.setText(announcementList.get(position).description);
            // The posted runnable runs after the text view has been laid out, so getLineCount
            // gives the real number of lines. Read-more is told the text fits when it has three
            // lines or fewer, for example true for 3 and false for 4.
            holder.details.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = holder.details.getLineCount();
                    seeMoreThingForActivity(holder.details,themeModel.readmore,3,true,lineCount<=3);
                }
            });

            Glide.with(context).load(announcementList.get(position).image).placeholder(R.drawable.img_not_available).dontAnimate().into(holder.img);

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter's stored context, which is the activity given to the
                    // constructor.
                    CUF.popUpImg(announcementList.get(position).image,"",context);
                }
            });

            holder.name.setText(announcementList.get(position).name);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no short disabling of the row here, so every tap calls slideUp.
                    slideUp(announcementList.get(position));
                }
            });

        }
        @Override
        public int getItemCount() {
            return announcementList.size();
        }

        /**
         * Builds a new title-less Dialog with the pop_up_image layout on each call, loads the
         * image URL into it with Glide using the same placeholder as the rows, and shows it.
         */
        private void popUpImg(String image_url) {
            Dialog builder = new Dialog(context);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setContentView(R.layout.pop_up_image);
            ImageView img = (ImageView) builder.findViewById(R.id.img);
            Glide.with(context).load(image_url).dontAnimate().placeholder(R.drawable.img_not_available).into(img);
            builder.show();
        }

        /**
         * Looks up the row's views once, when the holder is created, so that binding a recycled
         * row can reuse them without searching the layout again.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            ImageView img;
            TextView name;
            TextView details, knowtxt;
            RelativeLayout round;
            LinearLayout knowmore;

            LinearLayout root;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                name = (TextView) itemView.findViewById(R.id.heading);
                knowtxt = (TextView) itemView.findViewById(R.id.knowtxt);
                round = (RelativeLayout) itemView.findViewById(R.id.round);
                details = (TextView) itemView.findViewById(R.id.details);
                root = (LinearLayout) itemView.findViewById(R.id.root);
                knowmore = (LinearLayout) itemView.findViewById(R.id.knowmore);
            }
        }

    }


}
