/*
 * Shows a list of announcements and opens a detail bottom sheet for the one tapped. onCreateView
 * reads the public announcement list as it stands, chooses between the empty-state text and the
 * list, and hands that same list object to the inner adapter. Each row is styled from the theme
 * returned by App.getMyTheme, has its description trimmed by the inherited seeMoreThing, and opens
 * a popup image when its picture is tapped. A row tap calls slideUp, which copies the announcement
 * into the shared static strings and shows a non-cancelable BottomSheetFragmentFOrAnnounce
 * carrying the model.
 */
package com.torletor.valteTo.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.torletor.valteTo.activities.AnnouncementNew;
import com.torletor.valteTo.activities.AnnouncementsActivity;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.Announcement;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementFragment  extends BaseFragment {
  ImageView back;
  TextView empty_view;
    /**
     * This class never assigns it; slideUp copies whatever it holds into each tapped model and
     * into class_rating.
     */
    public String claass;
    /**
     * The adapter receives this same list object, not a copy, so it reads whatever the list holds
     * at bind time.
     */
    public List<Announcement> announcement = new ArrayList<>();
    AnnouncementNew announcementsActivity;
    /**
     * Static, so every instance shares one set; each slideUp call overwrites all twelve with the
     * tapped announcement's values, and they keep them after the fragment is gone.
     */
    public static String validDay = "";
    public static String validTym = "";
    public static String name = "";
    public static String validYear = "";
    public static String image = "";
    public static String TnC = "";
    public static String id = "";
    public static String tnc_txt = "";
    public static String out_let = "";
    public static String class_rating = "";
    public static String rating_permission = "";
    public static String rating_txt = "";
    OutletModel outletModel;
    ThemeModel themeModel;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcemnt, container, false);

        empty_view=view.findViewById(R.id.empty_view);
        RecyclerView recyclerView =(RecyclerView) view.findViewById(R.id.recyclerView);
        outletModel = App.getMyOulet();
        // The empty-state text below reads this theme, so App.getMyTheme must return a value here.
        themeModel = App.getMyTheme();
        // The choice is made once, from the list size at view creation; a list filled later still
        // shows the empty view until the view is recreated.
        if(announcement.size()==0){
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
        empty_view.setText(themeModel.No_data_found_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AnnouncementAdapter(getActivity(),announcement));
        return view;

    }


   public void slideUp(Announcement model) {
       validDay = model.valid_days;
       validTym = model.timing;
       name = model.name;

       // Builds a range as the formatted start date, then " - ", then the formatted end date, each
       // passed through BaseActivity.getDateThFormat.
       validYear = BaseActivity.getDateThFormat(model.start_date) + " - " + BaseActivity.getDateThFormat(model.end_date);
       image = model.image;
       TnC = model.terms;
       // Concatenating with "" gives the id's string form, e.g. 42 becomes "42".
       id = model.id + "";
       tnc_txt = model.tnc_heading;
       out_let = model.outlet_id;
       class_rating = this.claass;
       rating_permission = model.rating_permission;
       rating_txt = model.rating_heading;
       BottomSheetFragmentFOrAnnounce bottomSheetFragment = new BottomSheetFragmentFOrAnnounce();
       // The model handed to the sheet carries claass as well, alongside the static copy.
       model.class_rating = this.claass;
       bottomSheetFragment.model = model;
       // Only a hideDateTime of exactly 1 sets ismant true; 0 or any other value sets it false.
       bottomSheetFragment.ismant = (model.hideDateTime == 1);
       // getActivity() must return an attached activity here, or this call throws a
       // NullPointerException.
       bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
         // With cancelable false, a back press or an outside tap does not dismiss the sheet.
         bottomSheetFragment.setCancelable(false);
   }




    // Opening a popup image dialog
    private void popUpImg(String image) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_image);

        ImageView img = dialog.findViewById(R.id.img);
        // The placeholder shows while the image loads, and dontAnimate drops Glide's default
        // fade-in.
        Glide.with(getActivity())
                .load(image)
                .dontAnimate()

                .placeholder(R.drawable.img_not_available)
                .into(img);

        dialog.show();
    }


   /**
    * An inner, non-static class, so its rows can call the fragment's slideUp and the inherited
    * seeMoreThing.
    */
   public class AnnouncementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        List<Announcement> announcementList;
        AnnouncementsActivity announcementsActivity=new AnnouncementsActivity();
        com.torletor.valteTo.adapter.AnnouncementAdapter.ItemClickListner itemClickListner;
        ThemeModel themeModel;
        public AnnouncementAdapter(Context context, List<Announcement> announcementList) {
            this.context = context;
            this.announcementList = announcementList;

        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anounce, parent, false);
            // onBindViewHolder relies on this field; it is set before any bind because
            // RecyclerView always creates a holder before binding it.
            themeModel = App.getMyTheme();
            return new ViewHolderItemNew(v);
        }
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder1, final int position) {

            // The cast holds because onCreateViewHolder only ever returns ViewHolderItemNew.
            final ViewHolderItemNew holder =(ViewHolderItemNew) holder1;

            // Color.parseColor throws IllegalArgumentException on an unparseable string, so each
            // theme color must be a valid color such as "#RRGGBB".
            holder.name.setTextColor(Color.parseColor(themeModel.c_heading));
            holder.details.setTextColor(Color.parseColor(themeModel.c_bodytext));
            holder.knowtxt.setTextColor(Color.parseColor(themeModel.c_hyperlink));
            // The round background is tinted with the hyperlink color so that it matches the
            // "more" text.
            final Drawable push = App.getItTint(ContextCompat.getDrawable(context, R.drawable.round_bg), themeModel.c_hyperlink);
            holder.round.setBackgroundDrawable(push);
            holder.knowtxt.setText(themeModel. announcements_more);
            holder.details.setText(announcementList.get(position).description);

            // Posting waits until the row is laid out; before layout getLineCount returns 0.
            holder.details.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = holder.details.getLineCount();
                    // When the description fits in four lines, needMoreText is true and a tap on
                    // it opens the full-text popup; longer text gets a clickable read-more label
                    // from seeMoreThing instead.
                    seeMoreThing(holder.details, announcementList.get(position).description, 4, lineCount <= 4);
                }
            });

            // Glide replaces any earlier request on this recycled ImageView, so an old row's image
            // does not land here.
            Glide.with(context).load(announcementList.get(position).image).placeholder(R.drawable.img_not_available).dontAnimate().into(holder.img);

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   CUF.popUpImg(announcement.get(position).image,"",context);
                }
            });
            holder.name.setText(announcementList.get(position).name);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to pick the announcement.
                    slideUp(announcementList.get(position));
                }
            });

        }

        @Override
        public int getItemCount() {
            return announcementList.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name,details,knowtxt;
            LinearLayout root;
            RelativeLayout round;
            LinearLayout knowmore;
            public ViewHolderItemNew(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                name = (TextView) itemView.findViewById(R.id.heading);
                knowtxt = (TextView) itemView.findViewById(R.id.knowtxt);
                round =(RelativeLayout) itemView.findViewById(R.id.round);
                details =(TextView) itemView.findViewById(R.id.details);
                root =(LinearLayout) itemView.findViewById(R.id.root);
                knowmore= (LinearLayout) itemView.findViewById(R.id.knowmore);
            }
        }
    }
}
