/*
 * Shows notifications with a formatted date and time, a title, a body and a fixed logo image. The
 * body is handed to the activity's see-more helper only once its line count is known, after a
 * queued main-thread Runnable and a View.post. getDateThFormat turns a yyyy-MM-dd date into a day
 * with an ordinal suffix, a short month name and the year.
 */
package com.torletor.valteTo.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.florent37.viewanimator.ViewAnimator;
import com.skyfishjy.library.RippleBackground;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.NotiModel;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationMainAdapter extends RecyclerView.Adapter {

    BaseActivity context;
    List<NotiModel> list;
    ThemeModel themeModel;
    /**
     * Output pattern: a 12-hour clock with an AM/PM marker.
     */
    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
    /**
     * Input pattern for the time part of created_at, read on a 24-hour clock, so 14:05:00 prints
     * as 02:05 PM through sdfs.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    ViewAnimator viewAnimator;

    public NotificationMainAdapter(BaseActivity context, List<NotiModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view1 = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_noti_main, viewGroup, false);
        themeModel = App.getMyTheme();
        return new OverviewMainCallViewHolder(view1);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder oholder, final int position) {
        final OverviewMainCallViewHolder holder = (OverviewMainCallViewHolder) oholder;
        NotiModel model = list.get(position);
        //date|time
        String date_time = model.created_at;
        // created_at is expected as a date and a time separated by a space. If splitting or
        // parsing fails, the exception is swallowed and overview_value keeps whatever text it had.
        try {
            String s1[] = date_time.split(" ");
            String date = getDateThFormat(s1[0]);
            Date sdfd = sdf.parse(s1[1]);
            holder.overview_value.setText(date + " | " + sdfs.format(sdfd));
        } catch (Exception e) {

        }
        holder.title.setText(model.title);
        holder.body.setText(model.body);
        // The time 11 is on the uptime clock, so it is already past. The Runnable runs as soon as
        // the main looper reaches it, after this bind returns.
        new Handler().postAtTime(new Runnable() {
            @Override
            public void run() {
                holder.body.post(new Runnable() {
                    @Override
                    public void run() {
                        // A holder rebound to another row, or no longer in the list, is left to
                        // its current bind.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        // Read before the text is reset, from the layout the body had when this
                        // Runnable ran.
                        int lineCount = holder.body.getLineCount();

                        // Resets the full body, since the see-more helper may have shortened a
                        // previous bind's text. The helper then gets 3 and whether the text took
                        // three lines or fewer.
                        holder.body.setText(list.get(position).body);
                        context.seeMoreThingForActivity(holder.body, themeModel.readmore, 3, true, lineCount <= 3);
                        holder.body.requestLayout();

                    }
                });
            }
        }, 11);
        holder.body.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder.title.setTextColor(Color.parseColor(themeModel.c_heading));
        Glide.with(context).load(R.drawable.logo).placeholder(R.drawable.logo).into(holder.img);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class OverviewMainCallViewHolder extends RecyclerView.ViewHolder {
        TextView overview_value, title, body;
        CircleImageView arrowImg;
        RippleBackground rippleBackground;
        CircleImageView img;
        LinearLayout rootView;
        RecyclerView recyclerView;

        public OverviewMainCallViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.overview_title);
            body = itemView.findViewById(R.id.body);
            overview_value = itemView.findViewById(R.id.txt);

        }
    }

    /**
     * For day 21, 21 % 20 == 1 gives "st"; 11, 12 and 13 match no test and get "th", and 31 is
     * caught by n % 30 == 1. On a ParseException the parts stay empty and n stays 0, so the result
     * is "th , ".
     */
    public static String getDateThFormat(String s) {
        String day = "";
        String month = "";
        String year = "";
        int n = 0;
        try {
            SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd");
            Date d = s1.parse(s);
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            day = sdf.format(d);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
            month = sdf1.format(d);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
            year = sdf2.format(d);
            n = Integer.parseInt(day);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return day
                + (n == 1 || n % 20 == 1 || n % 30 == 1 ? "st" : (n == 2 || n % 20 == 2 ? "nd" : (n == 3 || n % 20 == 3 ? "rd" : "th")))
                + " " + month + ", " + year;
    }
}
