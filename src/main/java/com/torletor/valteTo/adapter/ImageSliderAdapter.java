/*
 * Supplies pages to a ViewPager, one page per list entry. Each page is the inflated banner layout,
 * used directly as its own key.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.models.Bannaritem;

import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    private List<Bannaritem> mImages;

    public ImageSliderAdapter(List<Bannaritem> mImages, Context context){

        this.mImages = mImages;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View imageLayout = layoutInflater.inflate(R.layout.item_banar, container, false);



        ImageView img = imageLayout.findViewById(R.id.img);

        // Every page gets the same bundled drawable; the list decides only how many pages there
        // are.
        img.setImageResource(R.drawable.demo_img1);

        // The page is added to the container here, as PagerAdapter requires, and destroyItem
        // removes that same view.
        container.addView(imageLayout);

        return imageLayout;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
