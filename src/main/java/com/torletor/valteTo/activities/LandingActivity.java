package com.torletor.valteTo.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torletor.valteTo.R;
import com.torletor.valteTo.models.Bannaritem;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LandingActivity extends BaseActivity {
    ThemeModel themeModel;
    CircleImageView logo;
    List<Bannaritem> list = new ArrayList<>();
    TextView log_in;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_landing);
        themeModel = App.getMyTheme();
        logo = findViewById(R.id.logo);
        // The adapter is given this same list object below, so the banners shown are exactly these
        // copied items.
        list.addAll(themeModel.landingcontent);


        log_in = findViewById(R.id.log_in);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BookLetAdapter(this, list));


        log_in.setBackgroundColor(Color.parseColor(themeModel.c_button));
        log_in.setText(themeModel.landingsignupbtn);
        Glide.with(this).load(themeModel.landing_logo).dontAnimate().placeholder(R.drawable.logo).into(logo);

        // The logo shows only when the flag is exactly "1"; any other value hides it.
        if (themeModel.landinglogo_permission.equals("1"))
            logo.setVisibility(View.VISIBLE);
         else
            logo.setVisibility(View.GONE);


        log_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingActivity.this, LoginActivity.class);
                // Finishing first removes the landing screen from the back stack, so Back from
                // login does not return here.
                finish();
                startActivity(intent);
            }
        });
    }

    /**
     * Adapter for the banner rows. Binding and counting use the activity's list, which is the same
     * object passed in as booklets.
     */
    public class BookLetAdapter extends RecyclerView.Adapter {
        ThemeModel themeModel;
        Context context;
        List<Bannaritem> booklets;


        public BookLetAdapter(Context context, List<Bannaritem> booklets) {
            this.context = context;
            this.booklets = booklets;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_landing_img, parent, false);
            themeModel = App.getMyTheme();
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

            final ViewHolderItemNew holder1 = (ViewHolderItemNew) holder;
            holder1.imageView.layout(0,0,0,0);

            Glide.with(context).load(list.get(position).image).into(holder1.imageView);

            holder1.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner with an empty url does nothing when tapped.
                    if (list.get(position).url.equals(""))
                        return;
                    // The image stays disabled for 1000 ms after a tap, so a burst of taps starts
                    // at most one viewer. The handler re-enables it even when the launch failed.
                    holder1.imageView.setEnabled(false);
                    try {
                        // Any exception while parsing or starting the view intent, such as no app
                        // being able to open the link, is shown as a toast instead of crashing.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appendWeb(list.get(position).url)));
                        startActivity(i);
                    }
                    catch (Exception e)
                    {
                        showToast("Link Not valid");
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder1.imageView.setEnabled(true);
                        }
                    },1000);

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            ImageView imageView;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.img);

            }


        }


    }

    public String appendWeb(String url) {
        String newUrl = "";
        if (!url.startsWith("http")) {
            newUrl = "http://" + url;
        } else {
            newUrl = url;
        }
        return newUrl;
    }
}
