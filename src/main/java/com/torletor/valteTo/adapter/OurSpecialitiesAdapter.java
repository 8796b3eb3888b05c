/*
 * Shows a list of specialities as themed cards and lets the user rate or comment on one. Each list
 * element is converted to a ScplalitiesItem through Gson in onBindViewHolder. The card shows the
 * item's name, description, rating badge and image, on a background that is either a solid colour
 * or a downloaded picture. Tapping the card's "more" view opens showPopUpRAte, a dialog whose
 * submit button calls sendRating. sendRating posts the rating and comment through ApiManager
 * behind a progress dialog. onCreateViewHolder fills the theme, user-details and progress-dialog
 * fields that binding and sending read later, so it has to run before them; RecyclerView always
 * creates a holder before it binds one.
 */
package com.torletor.valteTo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.fragments.newFragment.HomeFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.ScplalitiesItem;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OurSpecialitiesAdapter extends RecyclerView.Adapter {

    Context context;
    OutletModel outletModel;
    /**
     * Elements may be of any type whose JSON form matches ScplalitiesItem, and the list's size
     * sets the item count.
     */
    List<Object> listOfOutlet;
    /**
     * Filled from App in onCreateViewHolder; binding and the rating dialog both take their colours
     * from it.
     */
    ThemeModel themeModel;
    ItemClickListner itemClickListner;
    /**
     * Provides users.id for the rating request.
     */
    UserDetailsMainMOdel mainMOdel;
    /**
     * The progress dialog for sendRating; it is rebuilt for every holder created, so the most
     * recent one is used.
     */
    Dialog dialog;
    /**
     * Its activity is cast to BaseActivity in showPopUpRAte.
     */
    HomeFragment fragment;

    /**
     * Keeps a reference to the caller's list, so later changes to that list need a notify call to
     * show up.
     */
    public OurSpecialitiesAdapter(Context context, List<Object> listOfOutlet, HomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.listOfOutlet = listOfOutlet;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outlet, parent, false);

        // Refreshed on every holder creation, so a theme change is picked up by newly created
        // rows.
        themeModel = App.getMyTheme();
        mainMOdel = App.getUserDetails();
        // Not cancelable and indeterminate, so it stays up until sendRating's callback dismisses
        // it.
        dialog = new MaterialDialog.Builder(context).content("Sending Feedback...")
                .typeface(App.getString(Constants.MY_FONT_DIOLOG), App.getString(Constants.MY_FONT_DIOLOG)).cancelable(false).progress(true, 0).build();
        return new NewViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Serialising the element and parsing it back turns whatever object the list holds, such
        // as a generic map, into a typed item; JSON fields it lacks get Java defaults.
        final ScplalitiesItem speciality = new Gson().fromJson(new Gson().toJson(listOfOutlet.get(position)), ScplalitiesItem.class);

        final NewViewHolder holder1 = (NewViewHolder) holder;

        holder1.heading.setText(speciality.name);
        holder1.details_txt.setText(speciality.description);
        holder1.rated.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder1.rated.setText(speciality.countrating + " Ratings");
        // US symbols make the decimal separator '.', which Double.parseDouble needs below; a comma
        // would make it throw.
        final DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        // "1" selects the solid colour background and anything else the image; a null value throws
        // here.
        if (speciality.speciality_col_image_permission.equals("1")) {
            // A load still running for the row's previous item is cancelled.
            Glide.clear(holder1.wholeVIew);
            // A colour string that cannot be parsed is ignored, and the row keeps whatever
            // background it had before.
            try {
                holder1.wholeVIew.setBackgroundColor(Color.parseColor(speciality.speciality_color_value));
            } catch (Exception e) {
            }
        } else {
            // The image is loaded as a bitmap into a ViewTarget because it becomes the
            // background of a layout rather than the content of an ImageView. The target is tied
            // to the view, so a new load for a recycled row cancels the previous item's one.
            Glide.with(context).load(speciality.speciality_image_value).asBitmap().into(new ViewTarget<LinearLayout, Bitmap>(holder1.wholeVIew) {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> anim) {
                    BitmapDrawable background = new BitmapDrawable(loadedImage);
                    holder1.wholeVIew.setBackground(background);
                }
            });
        }
        // Buckets use the rounded value so the badge colour matches its text: rating 1.96 is shown
        // as "2.0" and falls in the 2–3 bucket. A negative value matches no branch and keeps the
        // recycled colour.
        Double aDouble = Double.parseDouble(df.format(speciality.rating));
        if (0.0 <= aDouble && aDouble < 1.0) {
            holder1.rating_val.setBackgroundColor(Color.parseColor("#e02151"));
        } else if (1.0 <= aDouble && aDouble < 2.0) {
            holder1.rating_val.setBackgroundColor(Color.parseColor("#f4a004"));
        } else if (2.0 <= aDouble && aDouble < 3.0) {
            holder1.rating_val.setBackgroundColor(Color.parseColor("#f2db10"));
        } else if (3.0 <= aDouble && aDouble < 4.0) {
            holder1.rating_val.setBackgroundColor(Color.parseColor("#c1ea59"));
        } else if (4.0 <= aDouble) {
            holder1.rating_val.setBackgroundColor(Color.parseColor("#5baa3f"));
        }


        // The badge, the count and their layout are shown only when both flags equal 1.
        if (speciality.rating_permission == 1 && speciality.speciality_rating_show_hide == 1) {
            holder1.rating_val.setVisibility(View.VISIBLE);
            holder1.rated.setVisibility(View.VISIBLE);
            holder1.show_rating_lay.setVisibility(View.VISIBLE);

        } else {
            holder1.rating_val.setVisibility(View.GONE);
            holder1.rated.setVisibility(View.GONE);
            holder1.show_rating_lay.setVisibility(View.GONE);
        }
        holder1.rating_val.setText(df.format(speciality.rating));
        holder1.heading.setTextColor(Color.parseColor(themeModel.c_heading));
        holder1.details_txt.setTextColor(Color.parseColor(themeModel.c_bodytext));
        holder1.knowmore.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        holder1.knowmore.setText(speciality.knowmore);
        // round_bg is tinted with the hyperlink colour to form the arrow's background.
        Drawable it = App.getItTint(ContextCompat.getDrawable(context, R.drawable.round_bg), themeModel.c_hyperlink);
        holder1.arraow.setBackgroundDrawable(it);
        holder1.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the view for 500 ms keeps a quick double tap from opening two rating
                // dialogs.
                holder1.more.setEnabled(false);
                showPopUpRAte(speciality);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder1.more.setEnabled(true);
                    }
                }, 500);
            }
        });
        // The placeholder is shown while the image is loading.
        Glide.with(context).load(speciality.image).
                placeholder(R.drawable.img_not_available).dontAnimate().into(holder1.img);

        holder1.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shared image preview for this item's picture.
                CUF.popUpImg(speciality.image, "", context);
            }
        });


    }


    /**
     * Builds a new rating dialog on each call and fills it from the item. Submit starts disabled
     * and becomes enabled once the rating is above 0 or the comment is non-empty. Pressing it
     * sends the rating and closes the dialog.
     */
    private void showPopUpRAte(ScplalitiesItem speciality) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_rating);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        TextView heading = (TextView) dialog.findViewById(R.id.heading);
        TextView date = (TextView) dialog.findViewById(R.id.date);
        TextView details_txt = (TextView) dialog.findViewById(R.id.details_txt);

        TextView rate_it = (TextView) dialog.findViewById(R.id.rate_it);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        final TextView comment_txt = (TextView) dialog.findViewById(R.id.comment_txt);
        final LinearLayout comment_lay = (LinearLayout) dialog.findViewById(R.id.comment_lay);
        RatingBar ratting = (RatingBar) dialog.findViewById(R.id.ratting);
        final EditText comment_box = (EditText) dialog.findViewById(R.id.comment_box);
        LinearLayout show_rating_lay = (LinearLayout) dialog.findViewById(R.id.show_rating_lay);
        LinearLayout rating_lay = (LinearLayout) dialog.findViewById(R.id.rating_lay);
        View rating_top_margin = (View) dialog.findViewById(R.id.rating_top_margin);
        heading.setText(speciality.name);
        LinearLayout submit_lay = (LinearLayout) dialog.findViewById(R.id.submit_lay);

        TextView rating_val = (TextView) dialog.findViewById(R.id.rating_val);
        details_txt.setText(speciality.description);
        // Layers 1 and 2 of the standard rating bar drawable are the partial and full star layers;
        // both take the button colour.
        LayerDrawable stars = (LayerDrawable) ratting.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor(themeModel.c_button), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.parseColor(themeModel.c_button), PorterDuff.Mode.SRC_ATOP);

        // Posting waits for layout, because getLineCount returns 0 before the text has been laid
        // out; the last argument tells whether the description fits in 3 lines.
        details_txt.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = details_txt.getLineCount();
                ((BaseActivity) fragment.getActivity()).seeMoreThingForActivity(details_txt, themeModel.readmore , 3, true, lineCount <=3 );
            }
        });
        date.setText(App.getDataTHformat(speciality.current_date));
        heading.setText(speciality.name);
        TextView rated = (TextView) dialog.findViewById(R.id.rated);
        comment_txt.setText(speciality.comment_heading);
        rated.setTextColor(Color.parseColor(themeModel.c_bodytext));
        rated.setText(speciality.countrating + " Ratings");
        final DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

        // This block and the next both set show_rating_lay, and the later one wins. Example:
        // rating_permission 1 with show_hide 0 hides the badge and count, but the next block shows
        // the layout again.
        if (speciality.rating_permission == 1 && speciality.speciality_rating_show_hide == 1) {
            rating_val.setVisibility(View.VISIBLE);
            show_rating_lay.setVisibility(View.VISIBLE);
            rated.setVisibility(View.VISIBLE);
        } else {
            rating_val.setVisibility(View.GONE);
            show_rating_lay.setVisibility(View.GONE);
            rated.setVisibility(View.GONE);

        }

        // The rating input row appears whenever rating is allowed, whether or not the current
        // average is displayed.
        if (speciality.rating_permission == 1) {
            rating_lay.setVisibility(View.VISIBLE);
            show_rating_lay.setVisibility(View.VISIBLE);
            rating_top_margin.setVisibility(View.VISIBLE);
        } else {
            rating_lay.setVisibility(View.GONE);
            show_rating_lay.setVisibility(View.GONE);
            rating_top_margin.setVisibility(View.GONE);
        }
        if (speciality.comment_permission == 1) {
            comment_lay.setVisibility(View.VISIBLE);
        } else {
            comment_lay.setVisibility(View.GONE);
        }
        // Submit is hidden only when neither rating nor commenting is allowed.
        if (speciality.comment_permission == 0 && speciality.rating_permission == 0) {
            submit.setVisibility(View.GONE);
        } else {
            submit.setVisibility(View.VISIBLE);
        }
        rate_it.setText(speciality.rating_heading);
        Double aDouble = Double.parseDouble(df.format(speciality.rating));
        if (0.0 <= aDouble && aDouble < 1.0) {
            rating_val.setBackgroundColor(Color.parseColor("#e02151"));
        } else if (1.0 <= aDouble && aDouble < 2.0) {
            rating_val.setBackgroundColor(Color.parseColor("#f4a004"));
        } else if (2.0 <= aDouble && aDouble < 3.0) {
            rating_val.setBackgroundColor(Color.parseColor("#f2db10"));
        } else if (3.0 <= aDouble && aDouble < 4.0) {
            rating_val.setBackgroundColor(Color.parseColor("#c1ea59"));
        } else if (4.0 <= aDouble) {
            rating_val.setBackgroundColor(Color.parseColor("#5baa3f"));
        }

        rating_val.setText(df.format(speciality.rating));

        Glide.with(context).load(speciality.image).
                placeholder(R.drawable.img_not_available).dontAnimate().into(img);
        rate_it.setTextColor(Color.parseColor(themeModel.c_heading));
        details_txt.setTextColor(Color.parseColor(themeModel.c_bodytext));
        heading.setTextColor(Color.parseColor(themeModel.c_heading));
        comment_txt.setTextColor(Color.parseColor(themeModel.c_heading));
        comment_box.setHintTextColor(Color.parseColor(themeModel.c_hint));
        comment_box.setTextColor(Color.parseColor(themeModel.c_bodytext));
        date.setTextColor(Color.parseColor(themeModel.c_heading));
        final Drawable drawableB = App.getItTint(ContextCompat.getDrawable(context, R.drawable.reward_bg_active), themeModel.c_button);
        final Drawable drawable_inactive = App.getItTint(ContextCompat.getDrawable(context, R.drawable.reward_bg_active), themeModel.c_inactive);
        // Starts in the inactive tint and disabled; only the listeners below can enable it.
        submit.setBackgroundDrawable(drawable_inactive);
        submit.setEnabled(false);
        // The listener also checks the comment text, so either input alone enables submit.
        // Clearing the stars with an empty comment disables it again.
        if ( speciality.rating_permission == 1) {

            final TextView submit1 = submit;
            {
                ratting.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                        if (v > 0 || comment_box.getText().toString().length() > 0) {
                            submit1.setBackground(drawableB);
                            submit1.setEnabled(true);
                        } else {
                            submit1.setBackgroundDrawable(drawable_inactive);
                            submit1.setEnabled(false);
                        }
                    }
                });
            }
        }
        // Without comment permission no watcher is added and the hidden box stays empty, so only
        // the rating decides whether submit is enabled.
        if (speciality.comment_permission == 1) {
            final RatingBar ratting1 = ratting;
            final TextView submit1 = submit;
            comment_box.addTextChangedListener(new TextWatcher() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (charSequence.length() > 0 || ratting1.getRating() > 0) {
                        submit1.setBackground(drawableB);
                        submit1.setEnabled(true);
                    } else {
                        submit1.setBackgroundDrawable(drawable_inactive);
                        submit1.setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        final RatingBar ratting1 = ratting;
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An untouched bar sends 0. The rating dialog closes at once, and the progress
                // dialog shown in sendRating takes over until the reply arrives.
                sendRating(speciality, ratting1.getRating(), comment_box.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Sends the merchant id, user id, item id, rating, outlet id, comment, the literal "4" and the
     * structure id as text, then reports the result in a toast.
     */
    private void sendRating(ScplalitiesItem data, final float rating, String comment) {
        // The reply closes the progress dialog shown here, even if a later holder has replaced the
        // field by then.
        final Dialog dialog = this.dialog;
        dialog.show();
        Call<BaseModel<BaseModel>> sendRating = new ApiManager().service.sendRating(Constants.MERCHANT_ID, mainMOdel.users.id,
                data.id,
                rating, data.outlet_id, comment, "4", String.valueOf(data.structure_id));
        sendRating.enqueue(new Callback<BaseModel<BaseModel>>() {
            @Override
            public void onResponse(Call<BaseModel<BaseModel>> call, Response<BaseModel<BaseModel>> response) {
                dialog.dismiss();
                // On a successful HTTP reply the server's message is shown whatever its error
                // flag, and any other status gets a generic web error text.
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        Toast.makeText(context, response.body().message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.api_web_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel<BaseModel>> call, @NonNull Throwable t) {
                // Covers transport failures such as no connection, where no response body exists.
                dialog.dismiss();
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listOfOutlet.size();
    }

    /**
     * Wraps the drawable, draws the colour over its opaque pixels with SRC_ATOP, and sets its
     * bounds from the drawable's minimum size.
     */
    public Drawable getItTint1(Drawable loveIcon, int drawColor) {
        Drawable drawable = DrawableCompat.wrap(loveIcon);
        drawable.setColorFilter(drawColor, PorterDuff.Mode.SRC_ATOP);
        drawable.setBounds(0, 0, drawable.getMinimumHeight(), drawable.getMinimumWidth());
        return drawable;
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the layout again.
     */
    public class NewViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root, wholeVIew;
        TextView heading, details_txt, knowmore, rating_val, rated;
        CardView more;
        ImageView img;
        RelativeLayout arraow;
        LinearLayout show_rating_lay;

        public NewViewHolder(@NonNull View itemView) {
            super(itemView);


            root = itemView.findViewById(R.id.root);
            img = itemView.findViewById(R.id.img);
            more = itemView.findViewById(R.id.more);
            heading = itemView.findViewById(R.id.heading);
            details_txt = itemView.findViewById(R.id.details_txt);
            knowmore = itemView.findViewById(R.id.knowmore);
            rated = itemView.findViewById(R.id.rated);
            arraow = itemView.findViewById(R.id.arraow);
            wholeVIew = itemView.findViewById(R.id.whole_view);
            rating_val = itemView.findViewById(R.id.rating_val);
            show_rating_lay = itemView.findViewById(R.id.show_rating_lay);
        }
    }

    /**
     * Stores the listener in itemClickListner.
     */
    public void setOnItemClick(ItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public interface ItemClickListner {
        void onClick();
    }


    /**
     * Shows an image in a dialog styled banner_popup. After show() the window is resized to a
     * square with the screen's width on each side, so a 1080-pixel-wide screen gives a 1080 × 1080
     * window.
     */
    private void popUpImg(String image) {
        final Dialog dialog = new Dialog(context, R.style.banner_popup);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.pop_up_image);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        Glide.with(context).load(image).dontAnimate().placeholder(R.drawable.img_not_available).into(img);
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // square window sized to the screen width
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings when only the
        // size is replaced.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = width;
        params.height = width;
        dialog.getWindow().setAttributes(params);

    }

}
