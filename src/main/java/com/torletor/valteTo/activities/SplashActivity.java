/*
 * Shows a splash screen styled from the cached theme, then routes the user after 1.5 seconds. On a
 * first launch with no cached theme it fetches the theme at once and skips the delay. setMyTheme
 * stores the fetched theme, caches the logo and background bitmaps under the keys onCreate
 * decodes, sets the "v2" flag and calls goToActivity. goToActivity calls setMyTheme again until
 * "v2" is set. For logged-out users without fresh data it first runs checkBlock, which can lead
 * back to setMyTheme. The exits are MainHomeActivity, LandingActivity, LoginActivity or
 * BlockActivity. manageThemeData merges runs of type-3 home sections before storing them.
 */
package com.torletor.valteTo.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.newFragment.HomeFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.DynamicHomeMainModel;
import com.torletor.valteTo.models.DynamicHomeModel;
import com.torletor.valteTo.models.MerchantModel;
import com.torletor.valteTo.models.ThemeModelMainmodel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.ApiManagerDummy;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.ImageDownloader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Theme used for styling and for the landing-page choice in goToActivity(true), so it must be
     * set before that call. It is loaded from App on a cached start and reloaded in setMyTheme.
     */
    ThemeModel themeModel;

    /**
     * Full-screen image view; when no big image is shown, its background colour is set from the
     * theme.
     */
    ImageView root;
    CircleImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        root = findViewById(R.id.root);
        logo = findViewById(R.id.logo);

        // Firebase is initialised before any branch below can leave the activity.
        FirebaseApp.initializeApp(this);

        if (App.getMyTheme() == null) { // first time
            setMyTheme();
            // Returning here means the timer thread is never started; navigation waits for the
            // theme call.
            return;
        } else if (App.isHasTheme()) {
            themeModel = App.getMyTheme();
            // Type "1" asks for the full-screen image and hides the logo. If no big image decodes,
            // it falls back to the logo layout below. For example, with only ValSPLASH_LOGO
            // cached, the logo is shown on the logo_color background.
            if (themeModel.splace_type.equals("1")) {
                logo.setVisibility(View.GONE);
                // Each cached image is decoded twice, once for the null test and once to set the
                // view; a null result selects the fallback.
                if (ImageDownloader.decodeBase64(App.getDownloadedImage("ValSPLASH_BIG_IMAGE")) != null) {
                    root.setImageBitmap(ImageDownloader.decodeBase64(App.getDownloadedImage("ValSPLASH_BIG_IMAGE")));
                } else {
                    logo.setVisibility(View.VISIBLE);
                    if (ImageDownloader.decodeBase64(App.getDownloadedImage("ValSPLASH_LOGO")) != null) {
                        logo.setImageBitmap(ImageDownloader.decodeBase64(App.getDownloadedImage("ValSPLASH_LOGO")));
                        // logo_color must be a string Color.parseColor accepts, such as "#RRGGBB";
                        // any other value throws IllegalArgumentException during onCreate.
                        root.setBackgroundColor(Color.parseColor(themeModel.logo_color));
                    } else {
                        root.setBackgroundColor(Color.parseColor(themeModel.logo_color));
                        logo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo));
                    }
                }
            } else {
                logo.setVisibility(View.VISIBLE);
                if (ImageDownloader.decodeBase64(App.getDownloadedImage("ValSPLASH_LOGO")) != null) {
                    logo.setImageBitmap(ImageDownloader.decodeBase64(App.getDownloadedImage("ValSPLASH_LOGO")));
                    root.setBackgroundColor(Color.parseColor(themeModel.logo_color));
                } else {
                    logo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo));
                    root.setBackgroundColor(Color.parseColor(themeModel.logo_color));
                }
            }
        } else {
            // A cached theme that is switched off keeps the default layout with only the bundled
            // logo.
            logo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logo));
        }
        // The delay runs on a plain background thread, and the navigation calls below are made
        // from that thread.
        Thread timer = new Thread() {
            public void run() {

                try {
                    sleep(1500);

                    if (App.isHasTheme()) {
                        // false makes a logged-out user go through checkBlock before login or
                        // landing.
                        goToActivity(false);
                    } else {
                        setMyTheme();
                    }
                } catch (Exception e) {
                    // If the sleep or the routing throws, the trace is printed and no screen is
                    // opened.
                    e.printStackTrace();
                }
            }
        };
        timer.start();
    }

    //Api Call For Active Theme
    private void setMyTheme() {
        // Fetches the merchant's active theme and routes on the result.
        ApiManagerDummy apiManager = new ApiManagerDummy();
        // A null baseModel is handled as a failed call: a failure notice is shown and the splash
        // closes.
        apiManager.service.getAppTheme(Constants.MERCHANT_ID).enqueue(new MyCallBack<BaseModel<ThemeModelMainmodel>>(false) {
            @Override
            public void myResponse(BaseModel<ThemeModelMainmodel> baseModel) {
                super.myResponse(baseModel);

                if (baseModel == null) {
                    showApiFailure();
                    finish();
                    return;
                }
                if (!baseModel.error) {
                    // The theme is stored as JSON under Constants.THEME and then read back through
                    // App.getMyTheme into themeModel.
                    App.putString(Constants.THEME, new Gson().toJson(baseModel.data.theme));
                    App.setTheme(true);
                    themeModel = App.getMyTheme();

                    // Glide loads these bitmaps asynchronously and saves them under the keys
                    // onCreate decodes. goToActivity is not held back for them, so they take
                    // effect from the next launch.
                    Glide.with(getApplicationContext()).load(themeModel.logo_image).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            App.saveImageItem(resource, "ValSPLASH_LOGO", "muImage");
                        }
                    });

                    Glide.with(getApplicationContext()).load(themeModel.bg_image).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            App.saveImageItem(resource, "ValSPLASH_BIG_IMAGE", "muImage");
                        }
                    });

                    // Setting "v2" lets the goToActivity call below navigate instead of fetching
                    // the theme again.
                    App.putBoolean("v2", true);
                    // true skips checkBlock, and a logged-out user goes straight to landing or
                    // login by the fresh theme.
                    goToActivity(true);

                } else {
                    // On an error status the server message is shown, and a stored outlet decides
                    // whether the previously cached theme is reused.
                    showToast(baseModel.message);

                    try {
                        // Any exception in this block, including one from reading the outlet, ends
                        // in BlockActivity through the catch below.
                        if (App.getMyOulet().id != 0) {
                            themeModel = App.getMyTheme();
                            App.setTheme(true);

                            Glide.with(getApplicationContext()).load(themeModel.logo_image).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    App.saveImageItem(resource, "ValSPLASH_LOGO", "muImage");
                                }
                            });

                            Glide.with(getApplicationContext()).load(themeModel.bg_image).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    App.saveImageItem(resource, "ValSPLASH_BIG_IMAGE", "muImage");
                                }
                            });
                            // As on success: goToActivity would otherwise ask for the theme again
                            // and get the same error, without end.
                            App.putBoolean("v2", true);
                            // false sends a logged-out user through checkBlock before any other
                            // screen.
                            goToActivity(false);

                        } else {
                            // Outlet id 0 with no usable theme turns the theme flag off and opens
                            // BlockActivity. The splash is finished before the new activity
                            // starts.
                            App.setTheme(false);
                            Intent intent = new Intent(SplashActivity.this, BlockActivity.class);
                            finish();
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        App.setTheme(false);
                        Intent intent = new Intent(SplashActivity.this, BlockActivity.class);
                        finish();
                        startActivity(intent);

                    }
                }
            }
        });
    }


    /**
     * Merges consecutive sections of sectionType 3 and stores the result as JSON under
     * Constants.DYNAMIC_HOME_TILES. For example, types [3, 3, 1, 3] become [3, 1, 3], where the
     * first entry holds the items of both leading sections. Merging adds into the itemList of the
     * entry already in mainList, which is the same object as in the input list, so the input's
     * first section of each run grows too.
     */
    public void manageThemeData(DynamicHomeMainModel dynamicHomeMainModel) {

        List<DynamicHomeModel> mainList = new ArrayList<>();

        for (int i = 0; i < dynamicHomeMainModel.mainList.size(); i++) {

            // Merging needs a previous entry, an equal sectionType and that type being 3; any
            // other run, such as [1, 1], is kept as separate entries.
            if (mainList.size() > 0 && mainList.get(mainList.size() - 1).sectionType == dynamicHomeMainModel.mainList.get(i).sectionType && mainList.get(mainList.size() - 1).sectionType == 3) {
                mainList.get(mainList.size() - 1).itemList.addAll(dynamicHomeMainModel.mainList.get(i).itemList);
            } else {
                mainList.add(dynamicHomeMainModel.mainList.get(i));
            }
        }

        DynamicHomeMainModel mergedModel = new DynamicHomeMainModel();
        mergedModel.mainList = mainList;
        App.putString(Constants.DYNAMIC_HOME_TILES, new Gson().toJson(mergedModel));
    }

    /**
     * hasData true means a theme was just fetched or the block check passed; false asks for the
     * block check first. Logged-in users skip both checks.
     */
    void goToActivity(boolean hasData) {
        // Until "v2" is stored, every call fetches the theme, and setMyTheme calls back here once
        // the flag is set.
        if (!App.getBoolean("v2")) {
            setMyTheme();
            return;
        }
        if (!App.isUserLoggedIn()) {
            if (!hasData) {
                checkBlock();

            } else {

                // Reads themeModel, so a logged-out user reaching this branch needs a loaded
                // theme; "1" opens LandingActivity, any other value opens LoginActivity.
                if (themeModel.landingpage_permission.equals("1")) {
                    startActivity(new Intent(this, LandingActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
            }
        } else {

            Intent intent = new Intent(this, MainHomeActivity.class);
            // The static HomeFragment flag is set before the home activity starts.
            HomeFragment.isTOrefresh = true;
            startActivity(intent);
            finish();
        }
    }

    /**
     * Asks the server whether the merchant is blocked. A blocked merchant goes to BlockActivity.
     * An unblocked one continues to the theme fetch when the outlet id is 0, and straight on
     * otherwise. A network failure or an error status finishes the splash.
     */
    private void checkBlock() {

        // The progress dialog stays up until either callback runs, and each path hides it before
        // navigating.
        showDialog(this);
        // The merchant id is sent with a fixed 0 as the second argument.
        new ApiManager().service.checkMerChatBlocking(Constants.MERCHANT_ID, 0).enqueue(new Callback<BaseModel<MerchantModel>>() {
            @Override
            public void onResponse(Call<BaseModel<MerchantModel>> call, Response<BaseModel<MerchantModel>> response) {

                if (response.isSuccessful()) {
                    hideDialog();
                    // error false means not blocked; error true turns the theme off and opens
                    // BlockActivity.
                    if (!response.body().error) {
                        try {
                            // Outlet id 0 triggers a fresh theme fetch. A non-zero id, or an
                            // exception while reading the outlet, continues with
                            // goToActivity(true).
                            if (App.getMyOulet().id == 0) {
                                setMyTheme();
                            } else {
                                goToActivity(true);
                            }
                        } catch (Exception e) {
                            goToActivity(true);
                        }
                    } else {

                        App.setTheme(false);
                        Intent intent = new Intent(SplashActivity.this, BlockActivity.class);
                        finish();
                        startActivity(intent);
                    }
                } else {
                    // A non-2xx response is routed into onFailure with a null throwable, which
                    // that method never reads, so both failures end the same way.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<MerchantModel>> call, Throwable t) {
                hideDialog();
                showApiFailure();
                finish();
            }
        });
    }
}
