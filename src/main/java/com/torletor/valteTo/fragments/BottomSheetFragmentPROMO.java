/*
 * Shows details of one promo code in a bottom sheet, read entirely from static fields of
 * `PromosTab`, which must be populated before the sheet is created. Text colors come from the
 * theme returned by `App.getMyTheme()`, and the cancel icon closes the sheet.
 */
package com.torletor.valteTo.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

public class BottomSheetFragmentPROMO extends BottomSheetDialogFragment {
  TextView day;
  TextView promo_name;
  TextView promo_code;
  TextView promo_tc;
  ImageView cancel;
  TextView time;
  TextView year;
  TextView tnc_name;

  public BottomSheetFragmentPROMO() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  ThemeModel themeModel;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_bottom_sheet_promo, container, false);
    themeModel = App.getMyTheme();
    promo_code = (TextView) contentView.findViewById(R.id.promo_code);
    promo_name = (TextView) contentView.findViewById(R.id.promo_name);
    tnc_name = (TextView) contentView.findViewById(R.id.tnc_name);
    cancel = (ImageView) contentView.findViewById(R.id.cancel);
    promo_tc = (TextView) contentView.findViewById(R.id.tnc);
    time = (TextView) contentView.findViewById(R.id.time);
    year = (TextView) contentView.findViewById(R.id.year);
    day = (TextView) contentView.findViewById(R.id.day);

    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    // These values come from `PromosTab` statics rather than fragment arguments, so the sheet
    // shows whatever promo was stored last.
    promo_code.setText(PromosTab.promoCode);
    promo_name.setText(PromosTab.promoName);
    promo_tc.setText(PromosTab.promoTC);
    time.setText(PromosTab.validTym);
    // The expiry date is formatted by `BaseActivity.getDateThFormat` and prefixed with "Expires on
    // ".
    year.setText("Expires on "+ BaseActivity.getDateThFormat(PromosTab.validYear));
    day.setText(PromosTab.validDay);

    // `Color.parseColor` throws `IllegalArgumentException` if a theme color string is not a valid
    // color.
    promo_name.setTextColor(Color.parseColor(themeModel.c_heading));
    promo_code.setTextColor(Color.parseColor(themeModel.c_heading));
    time.setTextColor(Color.parseColor(themeModel.c_bodytext));
    day.setTextColor(Color.parseColor(themeModel.c_bodytext));
    year.setTextColor(Color.parseColor(themeModel.c_bodytext));
    promo_tc.setTextColor(Color.parseColor(themeModel.c_bodytext));
    tnc_name.setTextColor(Color.parseColor(themeModel.c_heading));



    return contentView;

  }

}
