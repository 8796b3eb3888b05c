/*
 * When a tapped banner has no link that can be opened, shows its image full-screen. popUpImg logs
 * the URL and asks App.isToOpenUrl to open it. Only when the URL is empty or blank does it build a
 * dialog from the pop_up_image layout, load the image with Glide and size the window to a square
 * the width of the screen.
 */
package com.torletor.valteTo.utilities;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletor.valteTo.R;

public class CUF {

    /**
     * url must not be null. An empty url skips isToOpenUrl entirely; whitespace-only text reaches
     * it, gets false back, and also shows the dialog.
     */
    public static void popUpImg(String img, String url, Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(url);
        Log.e("Model Value Image popup", json);
        // Show the image only when no link could be opened
        if (url.equals("") || !App.isToOpenUrl(url)) {
            final Dialog dialog = new Dialog(context,R.style.banner_popup);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.pop_up_image);

            ImageView img_dialog = (ImageView) dialog.findViewById(R.id.img);

            // The img_not_available placeholder shows while Glide loads the image and stays if the
            // load fails; dontAnimate turns off the fade when the image appears.
            Glide.with(context)
                    .load(img)
                    .dontAnimate()
                    .placeholder(R.drawable.img_not_available)
                    .into(img_dialog);
            dialog.show();

            // Runs after show so it changes the window already on screen: width and height are
            // both set to the screen width, which makes the image window square.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }
}
