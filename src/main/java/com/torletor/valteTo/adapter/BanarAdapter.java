/*
 * Shows banner images in item_banar rows, with one of three layouts chosen by the bannerSize
 * passed in. Items arrive as plain Objects, and each bind converts one to a Bannaritem by a Gson
 * round trip. The image is loaded with Glide, and a tap opens CUF.popUpImg with the banner's image
 * and url.
 */
package com.torletor.valteTo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletor.valteTo.R;
import com.torletor.valteTo.models.Bannaritem;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.CUF;

import java.util.List;

public class BanarAdapter extends RecyclerView.Adapter {

    Context context;
    List<Object> imagesArray;
    /**
     * Selects the layout: 3 uses root/img, 2 uses root1/img1, 1 uses root2/img2. Any other value
     * leaves a recycled row's visibility as it was and loads no image. The constructor always
     * overwrites the default of 1.
     */
    int bannerSize = 1;

    public BanarAdapter(Context context, List<Object> imagesArray, int bannerSize) {
        this.context = context;
        this.imagesArray = imagesArray;
        this.bannerSize = bannerSize;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_banar, parent, false);

        return new NewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position1) {

        // Serialising the element and parsing it back gives a typed Bannaritem from any object
        // whose JSON has matching field names. Fields that are missing stay null.
        Bannaritem bannaritem = new Gson().fromJson(new Gson().toJson(imagesArray.get(position1)), Bannaritem.class);

        NewViewHolder newViewHolder = (NewViewHolder) holder;

        // All six visibilities are set in each branch because a recycled holder may still show the
        // views of an earlier layout.
        if (bannerSize == 3) {
            newViewHolder.root.setVisibility(View.VISIBLE);
            newViewHolder.root1.setVisibility(View.GONE);
            newViewHolder.root2.setVisibility(View.GONE);
            newViewHolder.img.setVisibility(View.VISIBLE);
            newViewHolder.img1.setVisibility(View.GONE);
            newViewHolder.img2.setVisibility(View.GONE);
            applyData(bannaritem, newViewHolder.img);
        } else if (bannerSize == 2) {
            newViewHolder.root.setVisibility(View.GONE);
            newViewHolder.root1.setVisibility(View.VISIBLE);
            newViewHolder.root2.setVisibility(View.GONE);
            newViewHolder.img.setVisibility(View.GONE);
            newViewHolder.img1.setVisibility(View.VISIBLE);
            newViewHolder.img2.setVisibility(View.GONE);
            applyData(bannaritem, newViewHolder.img1);
        } else if (bannerSize == 1) {
            newViewHolder.root.setVisibility(View.GONE);
            newViewHolder.root1.setVisibility(View.GONE);
            newViewHolder.root2.setVisibility(View.VISIBLE);
            newViewHolder.img.setVisibility(View.GONE);
            newViewHolder.img1.setVisibility(View.GONE);
            newViewHolder.img2.setVisibility(View.VISIBLE);
            applyData(bannaritem, newViewHolder.img2);
        }
    }

    /**
     * Loads the banner into the chosen view through App.context and replaces that view's click
     * listener on every bind, so a tap always uses the currently bound model.
     */
    private void applyData(Bannaritem model, ImageView img) {
        Glide.with(App.context).load(model.banner_image).placeholder(R.drawable.img_not_available).dontAnimate().into(img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CUF.popUpImg(model.banner_image, model.url, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagesArray.size();
    }


    /**
     * A non-empty url is first offered to App.isToOpenUrl; when that returns true, no dialog is
     * shown. Otherwise the banner opens in a borderless popup dialog.
     */
    private void popUpImg(Bannaritem bannaritem) {

        Log.e("Model Value Image popup", new Gson().toJson(bannaritem));

        if (!bannaritem.url.equals("")) {
            if (App.isToOpenUrl(bannaritem.url)) {
                return;
            }
        }


        Dialog dialog = new Dialog(context, R.style.banner_popup);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.setContentView(R.layout.pop_up_image);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        Glide.with(context).load(bannaritem.banner_image).dontAnimate().placeholder(R.drawable.img_not_available).into(img);
        dialog.show();


        // After show, the window is resized to a square as wide as the display. For example, a
        // 1080-pixel-wide screen gives a 1080 × 1080 popup.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());

        params.width = width;
        params.height = width;

        dialog.getWindow().setAttributes(params);
    }

    /**
     * Holds all three root/image pairs, and onBindViewHolder shows exactly one of them for
     * bannerSize 1, 2 or 3.
     */
    public class NewViewHolder extends RecyclerView.ViewHolder {

        ImageView img, img1, img2;
        RelativeLayout root, root1, root2;

        public NewViewHolder(@NonNull View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.img);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);

            root = itemView.findViewById(R.id.root);
            root1 = itemView.findViewById(R.id.root1);
            root2 = itemView.findViewById(R.id.root2);
        }
    }


}
