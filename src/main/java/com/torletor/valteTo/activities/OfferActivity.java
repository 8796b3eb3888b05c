/*
 * Shows up to three offer tabs in a swipeable pager, choosing them from the theme's permission
 * flags. Each flag equal to "1" adds a tab title and its fragment in the same order, so tab
 * position i and fragmentList index i stay paired. The pager and the tab strip follow each other
 * through a page-change listener and a tab-selected listener. With exactly one tab, the strip is
 * hidden and the toolbar shows that tab's title; otherwise it shows the offer name.
 */
package com.torletor.valteTo.activities;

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
import com.torletor.valteTo.fragments.BookletTab;
import com.torletor.valteTo.fragments.PromosTab;
import com.torletor.valteTo.fragments.TopUpTab;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class OfferActivity extends BaseActivity {
    TabLayout tabLayout;
    /**
     * Filled in the same order as the tabs, so its indices match tab positions.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    ImageView back;
    ViewPager viewPager;
    ThemeModel themeModel;
    Toolbar toolbar;
    TextView toolbarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_offer);
        viewPager = (ViewPager) findViewById(R.id.pager2);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_tknnew);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        back = findViewById(R.id.side_menu);
        // Swiping the pager updates the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        themeModel = App.getMyTheme();
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.text);
        toolbarText.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(themeModel.c_toolbar));
        tabLayout.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        // Unselected labels are grey, and the selected label uses the toolbar colour.
        tabLayout.setTabTextColors(getResources().getColor(R.color.md_divider_grey),
                Color.parseColor(themeModel.c_toolbar));
        if (themeModel.offer_subtitileone_permission.equals("1")) {
            tabLayout.addTab(tabLayout.newTab().setText(themeModel.offer_subtitileone));
            fragmentList.add(new PromosTab());
        }
        if (themeModel.offer_subtitletwo_permission.equals("1")) {
            tabLayout.addTab(tabLayout.newTab().setText(themeModel.offer_subtitletwo));
            fragmentList.add(new TopUpTab());
        }
        if (themeModel.offer_subtitlethree_permission.equals("1")) {
            tabLayout.addTab(tabLayout.newTab().setText(themeModel.offer_subtitlethree));
            fragmentList.add(new BookletTab());
        }
        // With a single tab the strip is hidden and its title goes to the toolbar
        if (fragmentList.size() == 1) {
            tabLayout.setVisibility(View.GONE);
            // Checks the flags in the same order as above, so the title belongs to the only
            // fragment added; for example, if only the second flag is "1", the toolbar shows
            // offer_subtitletwo.
            if (themeModel.offer_subtitileone_permission.equals("1")) {
                toolbarText.setText(themeModel.offer_subtitileone);
            } else if (themeModel.offer_subtitletwo_permission.equals("1")) {
                toolbarText.setText(themeModel.offer_subtitletwo);
            } else {
                toolbarText.setText(themeModel.offer_subtitlethree);
            }
        } else {
            toolbarText.setText(themeModel.offer_name);
            tabLayout.setVisibility(View.VISIBLE);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same position.
                viewPager.setCurrentItem(tab.getPosition());
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The page count equals the tab count, which equals fragmentList's size.
        TabSelectorAdaptor adapter = new TabSelectorAdaptor(getSupportFragmentManager(), tabLayout.getTabCount(),
                fragmentList);
        viewPager.setAdapter(adapter);
        changeTabsFont();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * Applies the font whose asset path is stored under Constants.MY_FONT to every TextView in
     * each tab. It relies on the tab strip being the TabLayout's first child, so it must run after
     * the tabs are added.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(),
                            App.getString(Constants.MY_FONT));
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }

    private class TabSelectorAdaptor extends FragmentStatePagerAdapter {
        int noOFtab;
        List<Fragment> fragmentList;

        public TabSelectorAdaptor(FragmentManager fm, int noOFtab, List<Fragment> fragmentList) {
            super(fm);
            this.noOFtab = noOFtab;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            // Positions 0 to 2 map to fragmentList; at most three tabs are ever added, so getCount
            // never asks for more.
            switch (i) {
                case 0:
                    return fragmentList.get(0);
                case 1:
                    return fragmentList.get(1);
                case 2:
                    return fragmentList.get(2);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return noOFtab;
        }
    }

}
