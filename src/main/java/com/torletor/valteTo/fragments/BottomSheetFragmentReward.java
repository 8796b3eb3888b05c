/*
 * Shows the details of one reward coupon in a bottom sheet. The data comes from static fields of
 * `RewardTAb`, which must be set before the sheet is created. Headings and body text take their
 * colors from the theme returned by `App.getMyTheme()`, and the cancel icon closes the sheet.
 */
package com.torletor.valteTo.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

public class BottomSheetFragmentReward extends BottomSheetDialogFragment
{
  ImageView cancel;
  TextView tnc_name;
  TextView coupon_name;
  TextView tnc;
  TextView tym;
  TextView year;
  TextView day;
  ThemeModel themeModel;
  public BottomSheetFragmentReward(){
  }



  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_bottom_sheet_rewards, container, false);
    coupon_name = (TextView) contentView.findViewById(R.id.coupon_name);
    themeModel = App.getMyTheme();
    tnc = (TextView) contentView.findViewById(R.id.tnc);
    tym = (TextView) contentView.findViewById(R.id.time);
    tnc_name = (TextView) contentView.findViewById(R.id.tnc_name);
    year = (TextView) contentView.findViewById(R.id.year);
    day = (TextView) contentView.findViewById(R.id.day);
    cancel = (ImageView) contentView.findViewById(R.id.cancel);
    // The mask is applied before `setText` so URLs and phone numbers in the terms become links.
    tnc.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
    tnc.setText(RewardTAb.TnC);
    day.setText(RewardTAb.validDay);
    // `validYear` is shown as a day count. For example, "30" displays as "Valid for 30 Days".
    year.setText("Valid for "+ RewardTAb.validYear+" Days");
    tym.setText(RewardTAb.validTym);
    coupon_name.setText(RewardTAb.coupon_name);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    // `Color.parseColor` throws `IllegalArgumentException` if a theme color string is not a valid
    // color, which would stop the view from being created.
    coupon_name.setTextColor(Color.parseColor(themeModel.c_heading));
    tym.setTextColor(Color.parseColor(themeModel.c_bodytext));
    day.setTextColor(Color.parseColor(themeModel.c_bodytext));
    year.setTextColor(Color.parseColor(themeModel.c_bodytext));
    tnc.setTextColor(Color.parseColor(themeModel.c_bodytext));
    tnc_name.setTextColor(Color.parseColor(themeModel.c_heading));
   return contentView;

  }

}
