/*
 * Builds a screen with up to two tabs, coupons and rewards, shown in a ViewPager and styled from
 * the theme returned by App.getMyTheme(). onCreate adds a tab for each sub-section whose
 * permission flag is "1". It then sizes the pager adapter from the final tab count, so the tabs
 * must be added before the adapter is created. Swiping the pager moves the tab strip, and tapping
 * a tab moves the pager. With one tab the strip is hidden and that tab's title goes on the
 * toolbar; otherwise the toolbar shows the section name.
 */
package com.torletor.valteTo.activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.CouponTab;
import com.torletor.valteTo.fragments.RewardTAb;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

public class CouponRewards extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    ThemeModel themeModel;
    Toolbar toolbar;
    TextView toolbarText;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reward);
        viewPager = (ViewPager) findViewById(R.id.pager2);

        tabLayout = (TabLayout)findViewById(R.id.tab_layout_tknnew);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        back = (ImageView) findViewById(R.id.side_menu);
        themeModel = App.getMyTheme();
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.text);

        // Keeps the tab strip in step with pager swipes; the other direction is handled by the
        // tab-selected listener registered below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Only restyles tab views that exist at the moment of the call, and none have been added
        // yet, so the later call after setAdapter is the one that reaches the tabs.
        changeTabsFont();

        if (themeModel.coupon_reward_subone_permission.equals("1"))
            tabLayout.addTab(tabLayout.newTab().setText(themeModel.coupon_reward_subone));

        if (themeModel.coupon_reward_subtwo_permission.equals("1"))
            tabLayout.addTab(tabLayout.newTab().setText(themeModel.coupon_reward_subtwo));

        // One tab means exactly one permission was "1", and the toolbar title comes from that
        // sub-section. With zero tabs the else branch runs and the strip stays visible.
        if (tabLayout.getTabCount() == 1) {
            tabLayout.setVisibility(View.GONE);
            if (themeModel.coupon_reward_subone_permission.equals("1"))
                toolbarText.setText(themeModel.coupon_reward_subone);
            else
                toolbarText.setText(themeModel.coupon_reward_subtwo);
        }
        else {
            tabLayout.setVisibility(View.VISIBLE);
            toolbarText.setText(themeModel.coupon_reward_name);
        }

        tabLayout.setTabTextColors(ColorStateList.valueOf(Color.parseColor(themeModel.c_toolbar)));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(themeModel.c_toolbar));
        // Unselected tabs get the grey divider color and the selected tab gets the toolbar color,
        // replacing the single-color list set two lines up. Color.parseColor throws
        // IllegalArgumentException if a theme string is not a valid color.
        tabLayout.setTabTextColors(getResources().getColor(R.color.md_divider_grey),  Color. parseColor(themeModel.c_toolbar));
        tabLayout.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        toolbarText.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        // The page count is fixed here from the tabs added above.
        final TabSelectorAdaptor tabSelectorAdaptor = new TabSelectorAdaptor(getSupportFragmentManager(), tabLayout.getTabCount());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selectedTab) {
                viewPager.setCurrentItem(selectedTab.getPosition());
                switch (selectedTab.getPosition()) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselectedTab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselectedTab) {
                tabSelectorAdaptor.notifyDataSetChanged();
            }
        });

        viewPager.setAdapter(tabSelectorAdaptor);
        changeTabsFont();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Treats the TabLayout's first child as the strip of tab views and sets the font on each
     * TextView inside each tab. A Typeface is created from the asset path stored under
     * Constants.MY_FONT for every TextView found.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup)tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface face = Typeface.createFromAsset(getAssets(), App.getString(Constants.MY_FONT));
                    ((TextView) tabViewChild).setTypeface(face);
                }
            }
        }
    }

    private class TabSelectorAdaptor extends FragmentStatePagerAdapter {
        int noOFtab;

        public TabSelectorAdaptor(FragmentManager fm, int noOFtab) {
            super(fm);
            this.noOFtab = noOFtab;
        }

        @Override
        public Fragment getItem(int watch) {
            switch (watch) {

                case 0:
                    // With flags "1","1" position 0 gives CouponTab and position 1 gives
                    // RewardTAb. With "0","1" there is one tab, and position 0 gives RewardTAb.
                    if (themeModel.coupon_reward_subone_permission.equals("0"))
                         return new RewardTAb();
                    else
                        return new CouponTab();

                case 1:
                    return new RewardTAb();
            }
            return null;
        }

        @Override
        public int getCount() {
            return noOFtab;
        }

    }
}
