/*
 * Builds a tabbed announcement screen with up to three tabs, one for each announcement list whose
 * permission value in the theme is "1". onCreate reads the outlet and theme objects from App, adds
 * the enabled tabs in the fixed order first, second, third, colors the toolbar and tab strip, and
 * then creates a pager adapter sized to the final tab count. Two listeners keep the tabs and the
 * pager in step: taps move the pager and swipes move the tab selection. Each page is a new
 * AnnouncementFragment filled with the list for its tab, so onCreate and getItem must map tab
 * positions to lists the same way.
 */
package com.torletor.valteTo.activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.AnnouncementFragment;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

public class AnnouncementNew extends BaseActivity {

    ImageView back;
    TabLayout tabLayout;
    Toolbar toolbar;
    TextView toolbarText;
    ViewPager viewPager;
    ThemeModel themeModel;
    OutletModel outletModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outletModel = App.getMyOulet();
        setContentView(R.layout.layout_reward);
        viewPager = (ViewPager) findViewById(R.id.pager2);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_tknnew);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        back = (ImageView) findViewById(R.id.side_menu);
        themeModel = App.getMyTheme();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarText = (TextView) findViewById(R.id.text);
        // Makes a swipe in the pager select the matching tab. The tab listener added further down
        // does the reverse, moving the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        changeTabsFont();
        // A disabled list adds no tab, so later lists move to lower positions. For example, with
        // the second list disabled, tab 0 shows the first list and tab 1 shows the third.
        if (themeModel.announcement_permission.equals("1")) {
            tabLayout.addTab(tabLayout.newTab().setText(themeModel.announcement_name));
        }

        if (themeModel.announcement_permission_second.equals("1")) {
            tabLayout.addTab(tabLayout.newTab().setText(themeModel.announcement_second_heading));
        }

        if (themeModel.announcement_permission_third.equals("1")) {
            tabLayout.addTab(tabLayout.newTab().setText(themeModel.announcement_third_heading));
        }

        // With exactly one tab the strip is hidden and the toolbar takes that list's heading. Any
        // other count, including zero, keeps the strip visible and uses the first heading.
        if (tabLayout.getTabCount() == 1) {
            tabLayout.setVisibility(View.GONE);
            if (themeModel.announcement_permission.equals("1")) {
                toolbarText.setText(themeModel.announcement_name);
            } else if (themeModel.announcement_permission_second.equals("1")) {
                toolbarText.setText(themeModel.announcement_second_heading);
            } else if (themeModel.announcement_permission_third.equals("1")) {
                toolbarText.setText(themeModel.announcement_third_heading);
            }
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            toolbarText.setText(themeModel.announcement_name);
        }

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every
        // theme color used here must be a valid color string.
        tabLayout.setTabTextColors(ColorStateList.valueOf(Color.parseColor(themeModel.c_toolbar)));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(themeModel.c_toolbar));
        // Replaces the text colors set two lines above: unselected tabs use the grey divider color
        // and the selected tab uses the toolbar color.
        tabLayout.setTabTextColors(getResources().getColor(R.color.md_divider_grey), Color.parseColor(themeModel.c_toolbar));
        tabLayout.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        toolbarText.setTextColor(Color.parseColor(themeModel.c_toolbar));
        back.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        // Created only after every tab has been added, because the page count is fixed to
        // getTabCount() at this point and is not read again.
        final TabSelectorAdaptor tabSelectorAdaptor = new TabSelectorAdaptor(getSupportFragmentManager(), tabLayout.getTabCount());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                int taposition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected asks the adapter to refresh its pages.
                tabSelectorAdaptor.notifyDataSetChanged();
            }
        });


        viewPager.setAdapter(tabSelectorAdaptor);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });


    }

    private void changeTabsFont() {

    }

    /**
     * Supplies a fresh AnnouncementFragment for each page. It copies one of the outlet's three
     * lists into the fragment and sets claass to "1", "2" or "3" to record which list that was.
     */
    private class TabSelectorAdaptor extends FragmentStatePagerAdapter {

        int noOFtab;

        public TabSelectorAdaptor(FragmentManager fm, int noOFtab) {
            super(fm);
            this.noOFtab = noOFtab;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 takes the first enabled list, checked in the order first, second, third.
            // The final else is reached only when the first two lists are disabled, which leaves
            // the third list as the only tab.
            switch (position) {
                case 0:
                    AnnouncementFragment tab0 = new AnnouncementFragment();
                    if (themeModel.announcement_permission.equals("1")) {
                        tab0.announcement.addAll(outletModel.announcement);
                        tab0.claass = "1";
                    } else if (themeModel.announcement_permission_second.equals("1")) {
                        tab0.announcement.addAll(outletModel.announcement2);
                        tab0.claass = "2";
                    } else {
                        tab0.announcement.addAll(outletModel.announcement3);
                        tab0.claass = "3";
                    }
                    return tab0;


                case 1:
                    AnnouncementFragment tab1 = new AnnouncementFragment();
                    // With two tabs, position 1 is the later of the two enabled lists: the second
                    // list only when the first and second are the two. Position 0 takes the first.
                    if (tabLayout.getTabCount() == 2) {
                        if (themeModel.announcement_permission.equals("1") && themeModel.announcement_permission_second.equals("1")) {
                            tab1.announcement.addAll(outletModel.announcement2);
                            tab1.claass = "2";

                        } else {
                            tab1.announcement.addAll(outletModel.announcement3);
                            tab1.claass = "3";
                        }

                    } else {
                        // all three tabs are shown, so the second one is the second announcement list
                        tab1.announcement.addAll(outletModel.announcement2);
                        tab1.claass = "2";
                    }

                    return tab1;

                // A third page exists only when all three lists are enabled, so it always holds
                // the third list.
                case 2:
                    AnnouncementFragment tab2 = new AnnouncementFragment();


                    tab2.announcement.addAll(outletModel.announcement3);
                    tab2.claass = "3";

                    return tab2;

            }

            // Not reached in practice: getCount is the number of tabs, which is at most three, so
            // positions stay within 0 to 2.
            return null;
        }

        @Override
        public int getCount() {
            return noOFtab;
        }
    }


}
