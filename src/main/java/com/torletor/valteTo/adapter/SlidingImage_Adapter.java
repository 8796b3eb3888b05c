/*
 * Supplies a ViewPager with four identical pages inflated from item_slider. instantiateItem adds
 * each page to the container and returns the view itself as the page key, and destroyItem removes
 * that same view. The constructor keeps only the context and a LayoutInflater.
 */
package com.torletor.valteTo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torletor.valteTo.R;

public class SlidingImage_Adapter extends PagerAdapter {

    int[] images;
    int height, weght;
    LayoutInflater layoutInflater;
    Context context;

    public SlidingImage_Adapter(Context context, int s, int j) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view, so identity comparison is enough; the cast requires
        // item_slider's root to be a LinearLayout.
        return view == (LinearLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.item_slider, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the same view that instantiateItem added, cast to the LinearLayout root.
        container.removeView((LinearLayout) object);

    }

    @Override
    public int getCount() {
        // The page count is fixed at four.
        return 4;
    }
}
