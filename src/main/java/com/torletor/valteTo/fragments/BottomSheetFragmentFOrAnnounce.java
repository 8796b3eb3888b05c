/*
 * Shows one announcement in a bottom sheet and lets the user rate it and/or comment on it, then
 * posts that feedback to the server. The caller assigns `model` (and optionally `structureId` and
 * `ismant`) before the sheet is shown, and `onCreateView` builds everything from them. Permission
 * flags on the model decide which sections appear. Theme colors from `App.getMyTheme()` tint the
 * text and stars. Two listeners keep the submit button enabled only while there is a rating or
 * some comment text. Pressing submit runs `sendRating`, which shows a blocking progress dialog
 * until the network call returns.
 */
package com.torletor.valteTo.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.Announcement;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BottomSheetFragmentFOrAnnounce extends BottomSheetDialogFragment {
  TextView day;
  TextView year;
  ImageView qr;
  ImageView cancel;
  RatingBar ratting;
  View ratingTopMargin;
  TextView name;
  TextView time;
  TextView details_txt;
  TextView tnc_name;
  TextView tnc;
  TextView submit;
  EditText comment_box;
  UserDetailsMainMOdel mainMOdel;
  LinearLayout rate_lay;
  LinearLayout mant_lay;
  /**
   * Must be set before `onCreateView` runs, since every field shown is read from it without a null
   * check.
   */
  public Announcement model;
  Dialog dialog;
  /**
   * Passed through unchanged as the last argument of the `sendRating` request; it stays empty
   * unless the caller sets it.
   */
  public String structureId = "";
  /**
   * When true, `mant_lay` is hidden; otherwise it is shown.
   */
  public boolean ismant= false;
  ThemeModel themeModel;

  public BottomSheetFragmentFOrAnnounce() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);

    qr = (ImageView) contentView.findViewById(R.id.qr);
    time = (TextView) contentView.findViewById(R.id.time);
    themeModel = App.getMyTheme();
mant_lay= (LinearLayout) contentView.findViewById(R.id.mant_lay);
    year = (TextView) contentView.findViewById(R.id.year);
    rate_lay = (LinearLayout) contentView.findViewById(R.id.rating_lay);
    LinearLayout comment_lay = (LinearLayout) contentView.findViewById(R.id.comment_lay);
    TextView comment_txt= (TextView) contentView.findViewById(R.id.comment_txt);
    cancel = (ImageView) contentView.findViewById(R.id.cancel);
    mainMOdel = App.getUserDetails();
    comment_box = (EditText) contentView.findViewById(R.id.comment_box);
    details_txt = (TextView) contentView.findViewById(R.id.details_txt);
    ratting = (RatingBar) contentView.findViewById(R.id.ratting);
    submit = (TextView) contentView.findViewById(R.id.submit);
    name = (TextView) contentView.findViewById(R.id.name);
    day = (TextView) contentView.findViewById(R.id.day);
    LinearLayout rating_lay = (LinearLayout) contentView.findViewById(R.id.rating_lay);
    tnc_name = (TextView) contentView.findViewById(R.id.tnc_name);
    tnc = (TextView) contentView.findViewById(R.id.tnc);
    ratingTopMargin = contentView.findViewById(R.id.ratingTopMargin);
    TextView rateIt = (TextView) contentView.findViewById(R.id.rate_it);

    // Only the exact string "1" enables rating; any other value, including null-safe alternatives
    // like "true", hides the rating row and its spacer.
    if (model.rating_permission.equals("1")) {
      rating_lay.setVisibility(View.VISIBLE);
      ratingTopMargin.setVisibility(View.VISIBLE);
    } else {
      rating_lay.setVisibility(View.GONE);
      ratingTopMargin.setVisibility(View.GONE);
    }

    if (model.comment_permission.equals("1")) {
      comment_lay.setVisibility(View.VISIBLE);

    } else {
      comment_lay.setVisibility(View.GONE);
    }

    if (ismant){
      mant_lay.setVisibility(View.GONE);
    }else {
      mant_lay.setVisibility(View.VISIBLE);

    }


    // Submit is hidden only when both permissions are exactly "0". For example, rating "1" with
    // comment "0" keeps it visible.
    if (model.comment_permission.equals("0") && model.rating_permission.equals("0"))
      submit.setVisibility(View.GONE);
    else
      submit.setVisibility(View.VISIBLE);

    rateIt.setText(model.rating_heading);
    comment_txt.setText(model.comment_heading);

    time.setText(model.timing);
    // A one-day announcement shows a single formatted date; otherwise both ends are joined with "
    // - ".
    if (model.start_date.equals(model.end_date))
      year.setText(BaseActivity.getDateThFormat(model.start_date));
    else
      year.setText(BaseActivity.getDateThFormat(model.start_date) + " - " + BaseActivity.getDateThFormat(model.end_date));

    // Only layers 1 and 2 of the star drawable take the button color; layer 0 keeps its own color.
    LayerDrawable stars = (LayerDrawable) ratting.getProgressDrawable();

    stars.getDrawable(2).setColorFilter(Color.parseColor(themeModel.c_button), PorterDuff.Mode.SRC_ATOP);
    stars.getDrawable(1).setColorFilter(Color.parseColor(themeModel.c_button), PorterDuff.Mode.SRC_ATOP);
    name.setTextColor(Color.parseColor(themeModel.c_heading));
    time.setTextColor(Color.parseColor(themeModel.c_bodytext));
    day.setTextColor(Color.parseColor(themeModel.c_bodytext));
    year.setTextColor(Color.parseColor(themeModel.c_bodytext));
    tnc.setTextColor(Color.parseColor(themeModel.c_bodytext));
    tnc_name.setTextColor(Color.parseColor(themeModel.c_heading));
    details_txt.setTextColor(Color.parseColor(themeModel.c_heading));
    comment_box.setTextColor(Color.parseColor(themeModel.c_bodytext));
    comment_box.setHintTextColor(Color.parseColor(themeModel.c_hint));
    rateIt.setTextColor(Color.parseColor(themeModel.c_heading));
    comment_txt.setTextColor(Color.parseColor(themeModel.c_heading));

    day.setText(model.valid_days);
    // The mask is set before `setText` so links and phone numbers in the terms are detected when
    // the text is applied.
    tnc.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
    tnc.setText(model.terms);
    name.setText(model.name);
    details_txt.setText(model.description);
    tnc_name.setText(model.tnc_heading);
    if (model.rating_permission.equals("1")) {
      rate_lay.setVisibility(View.VISIBLE);
    } else {
      rate_lay.setVisibility(View.GONE);
    }
    // Two drawables are built from the same resource, one tinted with the button color and one
    // with the inactive color. The listeners below swap between them.
    final Drawable drawableB = App.getItTint(ContextCompat.getDrawable(getActivity(), R.drawable.reward_bg_active), themeModel.c_button);
    final Drawable drawable_inactive = App.getItTint(ContextCompat.getDrawable(getActivity(), R.drawable.reward_bg_active), themeModel.c_inactive);
    // Submit starts disabled and stays so until a listener sees a rating above 0 or a non-empty
    // comment.
    submit.setBackgroundDrawable(drawable_inactive);
    submit.setEnabled(false);
    if (model.rating_permission.equals("1")) {
      ratting.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
        // `setBackground` needs API 16, hence the annotation; the disabled branch uses the older
        // `setBackgroundDrawable`.
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

          // Each listener also checks the other input, so the button reflects both. For example, a
          // rating of 3 keeps submit enabled even after the comment is cleared.
          if (v > 0 || comment_box.getText().toString().length() > 0) {
            submit.setBackground(drawableB);
            submit.setEnabled(true);
          }else{
            submit.setBackgroundDrawable(drawable_inactive);
            submit.setEnabled(false);

          }
        }
      });
    }

    if (model.comment_permission.equals("1")) {
      comment_box.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

          // Mirrors the rating listener: a non-empty comment or any rating above 0 enables submit.
          if (charSequence.length() > 0 || ratting.getRating() > 0) {
            submit.setBackground(drawableB);
            submit.setEnabled(true);
          }else{
            submit.setBackgroundDrawable(drawable_inactive);
            submit.setEnabled(false);
          }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
      });
    }

    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Sends whatever the bar holds (0 if untouched or rating is hidden) together with the raw
        // comment text.
        sendRating(ratting.getRating(), comment_box.getText().toString());
      }
    });

    // Lets the terms text scroll inside its own view.
    tnc.setMovementMethod(new ScrollingMovementMethod());
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    // Loads the announcement image into `qr`, showing the placeholder until it arrives;
    // `dontAnimate` skips Glide's transition.
    Glide.with(getActivity()).
            load(model.image).
            placeholder(R.drawable.img_not_available).
            dontAnimate().
            into(qr);

    return contentView;
  }

  private void sendRating(float rating, String message) {
    // The progress dialog is stored in `dialog` so both callbacks can close it.
    showDialog(getActivity());

    // `outlet_id` is parsed with `Integer.parseInt`, so it must be a decimal integer string or a
    // `NumberFormatException` is thrown before the request is sent. The merchant id is converted
    // to a String; the other ids are passed as held.
    new ApiManager().service.sendRating(String.valueOf(mainMOdel.cards.merchant_id), mainMOdel.users.id, model.id, rating, Integer.parseInt(model.outlet_id), message, model.class_rating,structureId).enqueue(new Callback<BaseModel<BaseModel>>() {
      @Override
      public void onResponse(Call<BaseModel<BaseModel>> call, Response<BaseModel<BaseModel>> response) {
        // The progress dialog closes first on every response.
        dialog.dismiss();
        if (response.isSuccessful()) {
          // Any 2xx response closes the sheet. Whether the body's `error` flag is set or not, the
          // server's message is toasted.
          dismiss();
          if (response.body().error) {

            Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();
          }
        } else {
          // On a non-2xx response the sheet stays open, so the user's input remains for another
          // try.
          Toast.makeText(getActivity(), R.string.api_web_error, Toast.LENGTH_SHORT).show();

        }
      }

      @Override
      public void onFailure(Call<BaseModel<BaseModel>> call, Throwable t) {
        // A transport failure closes both the sheet and the progress dialog and reports a network
        // error.
        dismiss();
        dialog.dismiss();
        Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
      }
    });
  }

  public void showDialog(Context context) {
    // The dialog is indeterminate and cannot be cancelled by the user; each call replaces the
    // stored reference.
    dialog = new MaterialDialog.Builder(context).content("Sending Feedback...").cancelable(false).progress(true, 0).build();
    dialog.show();
  }

}
