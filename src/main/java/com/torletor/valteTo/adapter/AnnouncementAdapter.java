/*
 * Binds a list of Announcement items into item_anounce rows. Text, link colour and the round badge
 * tint come from the cached theme. After layout, a description longer than four lines is handed to
 * the owning activity's seeMoreThing to collapse it. Tapping the image opens a popup through
 * CUF.popUpImg, and tapping the row reports the item to the listener given through setOnItemClick.
 */
package com.torletor.valteTo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import com.torletor.valteTo.activities.AnnouncementsActivity;
import com.torletor.valteTo.models.Announcement;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter {

    Context context;
    List<Announcement> announcementList;
    AnnouncementsActivity announcementsActivity;
    AnnouncementsActivity defaultActivity = new AnnouncementsActivity();

    ThemeModel themeModel;

    public AnnouncementAdapter(Context context, List<Announcement> announcementList, AnnouncementsActivity announcementsActivity) {
        this.context = context;
        this.announcementList = announcementList;
        this.announcementsActivity = announcementsActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_anounce, parent, false);
        // The theme is reloaded each time a holder is created. Binding relies on this, since
        // RecyclerView always creates a holder before its first bind.
        themeModel = App.getMyTheme();
        return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        final ViewHolderItemNew holder = (ViewHolderItemNew) holder1;

        // Each theme colour string goes through Color.parseColor, so a malformed value throws
        // while binding.
        holder.name.setTextColor(Color.parseColor(themeModel.c_heading));
        holder.details.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.knowtxt.setTextColor(Color.parseColor(themeModel.c_hyperlink));

        Drawable myIcon = ContextCompat.getDrawable(context, R.drawable.round_bg);
        // The shared round_bg drawable is tinted with the hyperlink colour through App.getItTint,
        // and the result becomes the badge background.
        final Drawable updatedIcon = App.getItTint(myIcon, themeModel.c_hyperlink);

        holder.round.setBackgroundDrawable(updatedIcon);
        holder.knowtxt.setText(themeModel.announcements_more);

        holder.details.setText(announcementList.get(position).description);

        // Line count is only known after layout, so the check is posted to run after it. A
        // description of, say, six lines is passed to seeMoreThing with 3 and the SEE_MORE label;
        // four lines or fewer stay as set.
        holder.details.post(new Runnable() {
            @Override
            public void run() {
                if (holder.details.getLineCount() > 4) {
                    announcementsActivity.seeMoreThing(holder.details, announcementList.get(position).description, 3, announcementsActivity.getString(R.string.SEE_MORE));
                }
            }
        });


        // The placeholder shows while the image loads, and dontAnimate stops the fade when a
        // recycled row gets a new image.
        Glide.with(context).load(announcementList.get(position).image).placeholder(R.drawable.img_not_available).dontAnimate().into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CUF.popUpImg(announcementList.get(position).image, "", context);
            }
        });

        holder.name.setText(announcementList.get(position).name);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setOnItemClick must be called before any row is tapped; otherwise
                // itemClickListner is still null here and the tap throws.
                itemClickListner.onClick(announcementList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return announcementList.size();
    }

    /**
     * Holds the row views. knowmore is looked up but not changed by the binding code.
     */
    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, details, knowtxt;
        LinearLayout knowmore, root;
        RelativeLayout round;


        public ViewHolderItemNew(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.heading);
            details = itemView.findViewById(R.id.details);
            root = itemView.findViewById(R.id.root);
            knowmore = itemView.findViewById(R.id.knowmore);
            knowtxt = itemView.findViewById(R.id.knowtxt);
            round = itemView.findViewById(R.id.round);
        }
    }

    private void popUpImg(String url) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_image);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        Glide.with(context).load(url).dontAnimate().placeholder(R.drawable.img_not_available).into(img);
        dialog.show();
    }

    /**
     * Receives row taps with the tapped Announcement; set through setOnItemClick.
     */
    ItemClickListner itemClickListner;

    public void setOnItemClick(ItemClickListner itemClickListner1) {
        this.itemClickListner = itemClickListner1;
    }

    public interface ItemClickListner {
        void onClick(Announcement model);
    }
}
