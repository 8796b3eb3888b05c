/*
 * Lists outlet photos, loading each into its row's ImageView with Glide and a placeholder. Tapping
 * a photo opens the shared preview dialog from CUF for that photo.
 */
package com.torletor.valteTo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torletor.valteTo.R;
import com.torletor.valteTo.models.OutletPhoto;
import com.torletor.valteTo.utilities.CUF;

import java.util.List;

public class PictureOutletAdapter extends RecyclerView.Adapter {

    Context context;

    List<OutletPhoto> photos;

    /**
     * Keeps a reference to the caller's list, whose size is the item count.
     */
    public PictureOutletAdapter(Context context , List<OutletPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outlet_pic, parent, false);
        return new NewViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        final NewViewHolder holder1 = (NewViewHolder) holder;
        // dontAnimate shows the image without a fade as soon as it is ready, and the placeholder
        // covers the time while it loads.
        Glide.with(context).load(photos.get(position).image).placeholder(R.drawable.img_not_available).dontAnimate().into(holder1.img);
        holder1.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list at the position captured when this row was bound.
                CUF.popUpImg(photos.get(position).image,"",context);
            }
        });

    }



    /**
     * Shows one photo in a plain dialog without a title, at the dialog's default size.
     */
    private void popUpImg(OutletPhoto outletPhoto) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_image);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        Glide.with(context).load(outletPhoto.image).dontAnimate().placeholder(R.drawable.img_not_available).into(img);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // Each photo gets exactly one row.
        return photos.size();
    }


    public class NewViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView img;

        public NewViewHolder(@NonNull View itemView) {
            super(itemView);


            root = itemView.findViewById(R.id.root);
            img = itemView.findViewById(R.id.img);
        }
    }

}
