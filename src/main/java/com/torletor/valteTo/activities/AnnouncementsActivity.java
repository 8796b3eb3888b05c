/*
 * Shows the announcements for a tile type passed in the intent, fetched from the server and listed
 * in a RecyclerView. onCreate applies the theme to the toolbar, attaches an adapter to the
 * activity's announcement list, and then calls getAnnouncementData. That method fills the same
 * list, sorts it by priority and notifies the adapter. After each of these steps, the empty view
 * and the list swap visibility depending on whether the list has items. Tapping a row opens
 * BottomSheetFragmentFOrAnnounce with that announcement and the tile type.
 */
package com.torletor.valteTo.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.BottomSheetFragmentFOrAnnounce;
import com.torletor.valteTo.models.Announcement;
import com.torletor.valteTo.models.AnnouncementMainModel;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementsActivity extends BaseActivity {

    private static final String TAG = "AnnouncementsActivity";

    private RecyclerView recyclerView;
    TextView toolbar_titel;
    ImageView back;
    /**
     * The same list object is handed to the adapter, so the network callback must change it in
     * place with clear and addAll. Assigning a new list here would leave the adapter showing the
     * old one.
     */
    public List<Announcement> announcement = new ArrayList<>();
    private AnnouncementAdapter adpter;
    TextView empty_view;
    Toolbar toolbar;

    ThemeModel themeModel;
    OutletModel outletModel;

    /**
     * Read from the "tileType" extra, with 0 when that extra is absent. It is sent with the
     * announcements request and passed as a string to each bottom sheet.
     */
    private int structureId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_anounce);

        back = (ImageView) findViewById(R.id.side_menu);
        toolbar_titel = (TextView) findViewById(R.id.toolbar_titel);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        empty_view = (TextView) findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        outletModel = App.getMyOulet();
        themeModel = App.getMyTheme();

        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));

        // Any exception from reading the extras is ignored. A missing extra yields null, and for
        // KNOW_MORE that null overwrites announcements_more on the theme object, which every row
        // then uses for its link text.
        try {
            toolbar_titel.setText(getIntent().getStringExtra("TOOLBAR_TITLE"));
            themeModel.announcements_more = getIntent().getStringExtra("KNOW_MORE");
        }catch (Exception e){

        }

        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        structureId = getIntent().getIntExtra("tileType", 0);

        // The list is still empty at this point, so the empty view shows until the request returns
        // data.
        if (announcement.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        empty_view.setText(themeModel.No_data_found_text);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new AnnouncementAdapter(AnnouncementsActivity.this, announcement);
        recyclerView.setAdapter(adpter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnouncementsActivity.this.onBackPressed();
            }
        });

        // Called last, after the adapter is attached, so the notifyDataSetChanged in the callback
        // reaches an adapter that is already on the RecyclerView.
        getAnnouncementData();

    }

    /**
     * Sets class_rating to "1" on the announcement object itself before handing it to the bottom
     * sheet. AnnouncementsActivity2 sets "2" instead, so the sheet can tell which screen opened
     * it.
     */
    public void slideUp(Announcement announcement) {
        announcement.class_rating = "1";
        BottomSheetFragmentFOrAnnounce bottomSheetFragment = new BottomSheetFragmentFOrAnnounce();
        bottomSheetFragment.model = announcement;

        // The flag is true only when hideDateTime equals 1; any other value, such as 0 or 2, gives
        // false.
        bottomSheetFragment.ismant = (announcement.hideDateTime == 1);

        bottomSheetFragment.structureId = String.valueOf(structureId);
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
        // A non-cancelable DialogFragment cannot be dismissed with the back key or by touching
        // outside it, so the sheet has to close itself.
        bottomSheetFragment.setCancelable(false);

    }


    /**
     * Binds rows from the activity's list and calls the enclosing activity's slideUp, so it only
     * works as an inner adapter of a live AnnouncementsActivity.
     */
    public class AnnouncementAdapter extends RecyclerView.Adapter {

        Context context;
        List<Announcement> announcementList;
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
            return new ViewHolderItemNew(view);

        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder1, final int position) {
            final ViewHolderItemNew holder = (ViewHolderItemNew) holder1;

            // The colors are parsed again on every bind, so an invalid theme color fails as soon
            // as the first row is shown.
            holder.name.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.details.setTextColor(Color.parseColor(themeModel.c_bodytext));
            holder.knowtxt.setTextColor(Color.parseColor(themeModel.c_hyperlink));

            Drawable shape = App.getItTint(ContextCompat.getDrawable(context, R.drawable.round_bg), themeModel.c_hyperlink);
            holder.round.setBackgroundDrawable(shape);
            holder.knowtxt.setText(themeModel.announcements_more);

            holder.details.setText(announcementList.get(position).description);
            final Handler handler = new Handler();
            // postAtTime expects an absolute uptime in milliseconds. The value 11 is already in
            // the past, so the runnable runs on the next pass of the main message queue.
            handler.postAtTime(new Runnable() {

                @Override
                public void run() {
                    // line count is only known once the text view has been laid out
                    holder.details.post(new Runnable() {
                        @Override
                        public void run() {
                            int lineCount = holder.details.getLineCount();
                            // Sets this row's description again just before the read-more call, so
                            // the call works on the full text of the item bound at this position.
                            holder.details.setText(announcementList.get(position).description);
                            // The last argument is true when the text fits in three lines or
                            // fewer. For example, 2 lines gives true and 5 lines gives false.
                            seeMoreThingForActivity(holder.details, themeModel.readmore, 3, true, lineCount>3?false:true);
                            holder.details.requestLayout();
                        }
                    });
                }
            }, 11);

            // Glide shows img_not_available while the image is loading.
            Glide.with(context).load(announcementList.get(position).image).placeholder(R.drawable.img_not_available).dontAnimate().into(holder.img);

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CUF.popUpImg(announcementList.get(position).image,"",AnnouncementsActivity.this);
                }
            });

            holder.name.setText(announcementList.get(position).name);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables the row for 100 ms so that a quick second tap cannot call slideUp
                    // again and open a second bottom sheet.
                    holder.root.setEnabled(false);
                    slideUp(announcementList.get(position));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.root.setEnabled(true);
                        }
                    }, 100);

                }
            });

        }
        @Override
        public int getItemCount() {
            return announcementList.size();
        }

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

    /**
     * Requests announcements for this merchant and structureId. It shows a progress dialog first,
     * then updates the list and the empty view when the asynchronous Retrofit call completes.
     */
    void getAnnouncementData() {

        String merchantId = Constants.MERCHANT_ID;
        showDialog(AnnouncementsActivity.this);
        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, which is why the callbacks can change views directly.
        new ApiManager().service.getAnnouncements(merchantId, String.valueOf(structureId)).enqueue(new Callback<BaseModel<AnnouncementMainModel>>() {
            @Override
            public void onResponse(Call<BaseModel<AnnouncementMainModel>> call, Response<BaseModel<AnnouncementMainModel>> response) {
                if (response.isSuccessful()) {
                    hideDialog();
                    // A body whose error flag is set clears the list, so the empty view is shown.
                    if (response.body().error) {
                        announcement.clear();
                        if (announcement.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // New items are appended to whatever the list already holds. Only onCreate
                        // calls this method, and the list starts empty then.
                        announcement.addAll(response.body().data.announcement);
                        // Sorts by ascending priority, so priorities 3, 1, 2 end up in the order
                        // 1, 2, 3. Collections.sort is stable, so items with equal priority keep
                        // the order the server sent.
                        Collections.sort(announcement, new Comparator<Announcement>() {


                            @Override
                            public int compare(Announcement s1, Announcement s2) {
                                if (s1.priority > s2.priority)
                                    return 1;
                                if (s1.priority < s2.priority)
                                    return -1;
                                return 0;
                            }
                        });

                        adpter.notifyDataSetChanged();
                    }

                } else {
                    showMyError();
                }

                // Runs for every response, successful or not, so the visibility always matches the
                // final size of the list.
                if (announcement.size() == 0) {
                    empty_view.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    empty_view.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<BaseModel<AnnouncementMainModel>> call, Throwable t) {
                // On a network or parsing failure the list keeps its earlier contents, and the
                // visibility check below decides what is shown.
                hideDialog();
                showApiFailure();
                if (announcement.size() == 0) {
                    empty_view.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    empty_view.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }
        });


    }


}
