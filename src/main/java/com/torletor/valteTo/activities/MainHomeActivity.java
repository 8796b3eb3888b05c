/*
 * Hosts a four-tab footer that swaps fragments into one container. On start it restores the
 * persisted cart into static fields shared with the rest of the app, then makes two network calls:
 * one applies the merchant block flag and compares app versions, the other caches the theme and
 * home tiles. When shouldDataChangeListen is set, the three tab fragments are told through
 * DataChangedListener that the theme data changed. Views must be mapped before listeners are
 * attached, and themeModel must be loaded before any tab coloring, because setIconColor reads its
 * colors.
 */
package com.torletor.valteTo.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.torletor.valteTo.OrderModule.MenuFragmentV2;
import com.torletor.valteTo.OrderModule.Model.MenuItemModel;
import com.torletor.valteTo.OrderModule.Model.MyCartModel;
import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.newFragment.HomeFragment;
import com.torletor.valteTo.fragments.newFragment.OutletFragment;
import com.torletor.valteTo.fragments.newFragment.ProfileFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.DynamicHomeMainModel;
import com.torletor.valteTo.models.DynamicHomeModel;
import com.torletor.valteTo.models.MerchantModel;
import com.torletor.valteTo.models.ThemeModelMainmodel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.ApiManagerDummy;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.DataChangedListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainHomeActivity extends BaseActivity {
    AppCompatButton homeBtn, outLetBtn, menuBtn, profileBtn;
    LinearLayout footer, footer_bg;
    FrameLayout frame_container;
    /**
     * Set by the first back press and cleared again 2000 ms later by a posted Runnable in
     * onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * The same instance is reused on every home tab click, so its state survives tab switches. It
     * also receives hideDialog calls and forwarded activity results.
     */
    public HomeFragment homeFragment = new HomeFragment();
    public String versionName = "";
    public String packageName = "";
    /**
     * When true, setMyTheme shows its progress dialog and notifies all three listeners. It is
     * reset to false only after a successful, non-error theme response.
     */
    public boolean shouldDataChangeListen = false;
    OutletFragment outletFragment = new OutletFragment();
    MenuFragmentV2 menuFragment = new MenuFragmentV2();
    ThemeModel themeModel;
    UserDetailsMainMOdel mainMOdel;
    /**
     * Assigned in onCreate to the same fragment instances the footer shows, so dataChanged reaches
     * the fragments the user actually sees.
     */
    DataChangedListener listener, listener1, listener2;
    /**
     * Static, so it survives across activity instances. It is set true in onCreate when the
     * "rept3de" flag is absent, and again in onDestroy.
     */
    public static boolean istoShowPop = true;
    RelativeLayout block;
    /**
     * True from the start of setMyTheme until 1000 ms after the theme response arrives.
     */
    boolean isLoadingTheme = false;
    /**
     * Static cart state shared across the app: restored from storage in onCreate and written back
     * by saveToCart.
     */
    static public List<MenuItemModel> cartItemList = new ArrayList<>();
    static public Double totPrice = 0.0;
    static public int totalQty = 0;
    static public int savedOutletId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_new);
        // Must run before setCLickListener, which attaches listeners to these views and
        // dereferences block.
        mapAllViews();
        setCLickListener();
        // Loaded before setIconColor at the end of onCreate, which reads c_toolbar and c_inactive
        // from it.
        themeModel = App.getMyTheme();
        mainMOdel = App.getUserDetails();

        // Only whether a token exists is logged, never the token itself.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.e("mytoken", token != null ? "available" : "unavailable");

        // Any exception while restoring the cart, such as a missing saved cart or a null list,
        // resets all four cart fields to an empty cart.
        try {
            MyCartModel mycart = new MyCartModel();
            mycart = App.getMycart();
            totPrice = mycart.totPrice;
            totalQty = mycart.totalQty;
            savedOutletId = mycart.outletId;
            // The list is static and outlives the activity, so it is cleared before refilling to
            // avoid doubling items when the activity is recreated.
            cartItemList.clear();
            cartItemList.addAll(mycart.cartItemList);
        } catch (Exception e) {
            cartItemList.clear();
            totPrice = 0.0;
            savedOutletId = 0;
            totalQty = 0;
        }

        listener = homeFragment;
        listener1 = outletFragment;
        listener2 = menuFragment;
        // setTheme also places homeFragment in the container. Without a stored theme, no fragment
        // is set here, and the container stays empty until a footer button is clicked.
        if (App.isHasTheme()) {
            setTheme();
        }
        // "rept3de" is stored as true by setMyTheme after the first successful theme response.
        if (!App.getBoolean("rept3de")) {
            istoShowPop = true;
        }
        Log.d("token", FirebaseInstanceId.getInstance().getToken() != null ? "available" : "unavailable");
        // Uses the last stored block flag for immediate feedback; checkBlock overwrites it once
        // the server answers.
        if (App.isUserBlocked()) {
            block.setVisibility(View.VISIBLE);
        } else {
            block.setVisibility(View.GONE);
        }

        try {
            // versionName is parsed as a double later in checkBlock to compare against the store
            // version.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
            packageName = getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setIconColor(true, false, false, false);
        checkBlock();
        setMyTheme();
    }

    /**
     * Applies the stored app_theme color to the four buttons and the footer background. Labels
     * footer_1 to footer_4 map to home, outlet, menu and profile. Color.parseColor throws
     * IllegalArgumentException on a malformed color string.
     */
    private void setTheme() {
        themeModel = App.getMyTheme();
        menuBtn.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        homeBtn.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        profileBtn.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        outLetBtn.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        footer_bg.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        menuBtn.setText(themeModel.footer_3);
        homeBtn.setText(themeModel.footer_1);
        profileBtn.setText(themeModel.footer_4);
        outLetBtn.setText(themeModel.footer_2);
        setFragment(homeFragment);
    }

    /**
     * Restyles the footer like setTheme but does not swap fragments. type selects the active tab:
     * 1 home, 2 outlet, 3 menu, 4 profile; any other value leaves every tab inactive.
     */
    public void setUpFooter(int type) {
        themeModel = App.getMyTheme();
        menuBtn.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        homeBtn.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        profileBtn.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        outLetBtn.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        footer_bg.setBackgroundColor(Color.parseColor(themeModel.app_theme));

        menuBtn.setText(themeModel.footer_3);
        homeBtn.setText(themeModel.footer_1);
        profileBtn.setText(themeModel.footer_4);
        outLetBtn.setText(themeModel.footer_2);
        setIconColor(type == 1, type == 2, type == 3, type == 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog left open by the inherited hideDialog each time the activity returns
        // to the foreground.
        hideDialog();
    }

    private void checkBlock() {
        // mainMOdel.users.id is read directly, so user details must already be stored when this
        // activity starts.
        Call<BaseModel<MerchantModel>> call = new ApiManager().service.checkMerChatBlocking(Constants.MERCHANT_ID,mainMOdel.users.id);
        call.enqueue(new Callback<BaseModel<MerchantModel>>() {
            @Override
            public void onResponse(Call<BaseModel<MerchantModel>> call, Response<BaseModel<MerchantModel>> response) {
                // Responses without a success HTTP status leave the block flag and overlay
                // untouched.
                if (response.isSuccessful()) {
                    hideDialog();
                    if (!response.body().error) {
                        // The user counts as unblocked only when white_label_permission is "1" and
                        // user_blocked is "0"; any other pair, including null-safe mismatches,
                        // blocks.
                        if (response.body().data.white_label_permission.equals("1") && response.body().data.user_blocked.equals("0")) {
                            Constants.isBLOCK = false;
                        } else {
                            Constants.isBLOCK = true;
                        }
                        App.setUserBlocked(Constants.isBLOCK);
                        // Both versions start at 0 and playStoreVersion is assigned only after
                        // parsing succeeds. Example: versionName "1.5" against 1.6 shows the
                        // popup; "1.2.3" fails to parse, leaves both at 0, and shows nothing.
                        double appVersion = 0;
                        double playStoreVersion = 0;
                        try {
                            appVersion = Double.parseDouble(versionName);
                            playStoreVersion = response.body().data.update_version_android;
                            Log.e("appVersion==", String.valueOf(appVersion));
                            Log.e("playStoreVersion==", String.valueOf(playStoreVersion));
                        } catch (Exception e) {
                        }
                        if (appVersion < playStoreVersion) {
                            showPOPupUPdate();
                        }
                    }
                    // Runs even when body.error is true, in which case it reflects whatever static
                    // value Constants.isBLOCK already held.
                    if (Constants.isBLOCK) {
                        block.setVisibility(View.VISIBLE);
                    } else {
                        block.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<MerchantModel>> call, Throwable t) {
                hideDialog();
            }
        });
    }


    @Override
    void mapAllViews() {
        homeBtn = (AppCompatButton) findViewById(R.id.footer_menu_home_btn);
        outLetBtn = (AppCompatButton) findViewById(R.id.footer_menu_outlet_details_btn);
        menuBtn = (AppCompatButton) findViewById(R.id.footer_menu_card__btn);
        block = (RelativeLayout) findViewById(R.id.block);
        frame_container = (FrameLayout) findViewById(R.id.card_detail_frame_container);
        profileBtn = (AppCompatButton) findViewById(R.id.footer_menu_profile_btn);
        footer = (LinearLayout) findViewById(R.id.card_detail_footer);
        footer_bg = (LinearLayout) findViewById(R.id.footer_bg);
        // The base class maps its own views after this class maps the footer and container.
        super.mapAllViews();
    }

    @Override
    void setCLickListener() {
        // Base listeners are attached first, then the footer buttons.
        super.setCLickListener();

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllBtn();
                setFragment(homeFragment);
                setIconColor(true, false, false, false);
            }
        });
        profileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllBtn();
                // Unlike the other tabs, a fresh ProfileFragment is created on each click, so it
                // keeps no state between visits.
                setFragment(new ProfileFragment());
                setIconColor(false, false, false, true);
            }
        });
        outLetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllBtn();
                setFragment(outletFragment);
                setIconColor(false, true, false, false);
            }
        });
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllBtn();
                setFragment(menuFragment);
                setIconColor(false, false, true, false);
            }
        });

        block.setVisibility(View.GONE);
        // consume clicks so the views beneath the block overlay stay inactive
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Disables the footer layout and re-enables it 1000 ms later through a Runnable posted on the
     * same view.
     */
    public void disableAllBtn() {
        footer.setEnabled(false);
        footer.postDelayed(new Runnable() {
            @Override
            public void run() {
                footer.setEnabled(true);
            }
        }, 1000);
    }

    //set active inactive
    private void setIconColor(boolean home, boolean outlet, boolean menu, boolean profile) {
        // Each tab gets a freshly loaded drawable tinted c_toolbar when its flag is true and
        // c_inactive otherwise. The label text takes the same color, so the active tab is set by
        // the flag order home, outlet, menu, profile.
        if (home) {//c_toolbar

            Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_foot_haome);
            icon = getItTint(icon, themeModel.c_toolbar);
            // setCompoundDrawables draws only with bounds set, which getItTint supplies.
            homeBtn.setCompoundDrawables(null, icon, null, null);
            homeBtn.setTextColor(Color.parseColor(themeModel.c_toolbar));
        } else {
            Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_foot_haome);
            icon = getItTint(icon, themeModel.c_inactive);
            homeBtn.setCompoundDrawables(null, icon, null, null);
            homeBtn.setTextColor(Color.parseColor(themeModel.c_inactive));
        }
        if (outlet) {

            Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_foot_location);
            icon = getItTint(icon, themeModel.c_toolbar);
            outLetBtn.setCompoundDrawables(null, icon, null, null);
            outLetBtn.setTextColor(Color.parseColor(themeModel.c_toolbar));
        } else {
            Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_foot_location);
            icon = getItTint(icon, themeModel.c_inactive);
            outLetBtn.setCompoundDrawables(null, icon, null, null);
            outLetBtn.setTextColor(Color.parseColor(themeModel.c_inactive));
        }
        if (menu) {
            Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_foot_cart);
            icon = getItTint(icon, themeModel.c_toolbar);
            menuBtn.setCompoundDrawables(null, icon, null, null);
            menuBtn.setTextColor(Color.parseColor(themeModel.c_toolbar));
        } else {
            Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_foot_cart);
            icon = getItTint(icon, themeModel.c_inactive);
            menuBtn.setCompoundDrawables(null, icon, null, null);
            menuBtn.setTextColor(Color.parseColor(themeModel.c_inactive));
        }
        if (profile) {
            Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_footprofile);
            icon = getItTint(icon, themeModel.c_toolbar);
            profileBtn.setCompoundDrawables(null, icon, null, null);
            profileBtn.setTextColor(Color.parseColor(themeModel.c_toolbar));
        } else {
            Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_footprofile);
            icon = getItTint(icon, themeModel.c_inactive);
            profileBtn.setCompoundDrawables(null, icon, null, null);
            profileBtn.setTextColor(Color.parseColor(themeModel.c_inactive));
        }
    }

    /**
     * Replaces the container content without adding to the back stack, so back presses go to
     * onBackPressed instead of earlier tabs. commit() throws IllegalStateException if called after
     * the state is saved.
     */
    protected void setFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.card_detail_frame_container, fragment);
        ft.commit();
    }

    /**
     * Wraps the drawable so tinting works through DrawableCompat on all API levels, tints with
     * SRC_ATOP so only opaque pixels take the color, and sets bounds to the minimum size.
     */
    public Drawable getItTint(Drawable icon, String color) {
        icon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(icon, Color.parseColor(color));
        DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_ATOP);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        return icon;
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 0 s and 1.5 s close every activity in the task affinity. Presses at
        // 0 s and 2.5 s only show the toast again and re-arm the window.
        if (doubleBackToExitPressedOnce) {
            ActivityCompat.finishAffinity(this);
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Lets callers tell whether a theme request is still in flight or within its 1000 ms settle
     * time.
     */
    public boolean isLoadingTheme() {
        return isLoadingTheme;
    }

    public void setMyTheme() {
        isLoadingTheme = true;
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content("Applying Theme...")
                .cancelable(true)
                .typeface(App.getString(Constants.MY_FONT_DIOLOG), App.getString(Constants.MY_FONT_DIOLOG))
                .progress(true, 0)
                .build();
        // The progress dialog is shown only when listeners are to be notified; otherwise the theme
        // refreshes silently.
        if (shouldDataChangeListen)
            dialog.show();
        Call<BaseModel<ThemeModelMainmodel>> call = new ApiManagerDummy().service.getAppTheme(Constants.MERCHANT_ID);
        call.enqueue(new MyCallBack<BaseModel<ThemeModelMainmodel>>(false) {
            @Override
            public void myResponse(final BaseModel<ThemeModelMainmodel> baseModel) {
                // The loading flag is cleared only from this callback, so it stays true if
                // myResponse is never invoked.
                notifyThemeLoaded();
                try {
                    dialog.hide();
                } catch (Exception ignored) {
                }
                if (shouldDataChangeListen)
                    homeFragment.hideDialog();
                super.myResponse(baseModel);
                // A null model still notifies the listeners so they can fall back to previously
                // cached data. shouldDataChangeListen stays true in that case.
                if (baseModel == null) {
                    if (shouldDataChangeListen) {
                        listener.dataChanged(1);
                        listener1.dataChanged(1);
                        listener2.dataChanged(1);
                    }
                } else {
                    if (!baseModel.error) {

                        App.putBoolean("rept3de", true);
                        // Both images download asynchronously and may be saved after the listeners
                        // below have already been notified.
                        Glide.with(App.context)
                                .load(baseModel.data.theme.logo_image)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        App.saveImageItem(bitmap, "ValSPLASH_LOGO", "muImage");
                                    }
                                });

                        Glide.with(App.context)
                                .load(baseModel.data.theme.bg_image)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        App.saveImageItem(bitmap, "ValSPLASH_BIG_IMAGE", "muImage");
                                    }
                                });

                        // The theme JSON and the tiles are cached before the listeners fire, so
                        // fragments reading App on dataChanged see the new data.
                        App.setTheme(true);
                        Gson gson = new Gson();
                        App.putString(Constants.THEME, gson.toJson(baseModel.data.theme));
                        manageThemeData(baseModel.data.homeTiles);
                        if (shouldDataChangeListen) {
                            listener.dataChanged(1);
                            listener1.dataChanged(1);
                            listener2.dataChanged(1);
                            shouldDataChangeListen = false;
                        }
                    } else {
                        // An error response marks no theme but leaves cached data and
                        // shouldDataChangeListen unchanged.
                        App.setTheme(false);
                    }
                }
            }
        });
    }

    void notifyThemeLoaded() {
        // The 1000 ms delay keeps isLoadingTheme true briefly after the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadingTheme = false;
            }
        }, 1000);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 1 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // user granted
                    call_action();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // merges consecutive tiles of section type 3 into one section before caching them
    public void manageThemeData(DynamicHomeMainModel dynamicHomeMainModel) {
        List<DynamicHomeModel> list = new ArrayList<>();
        for (int i = 0; i < dynamicHomeMainModel.mainList.size(); i++) {
            // Merges only adjacent tiles that both have section type 3. Example: types [3, 3, 1,
            // 3] become [3 holding both item lists, 1, 3]. Items are appended to the first tile's
            // own itemList, so the input model is changed too.
            if (list.size() > 0 && list.get(list.size() - 1).sectionType == dynamicHomeMainModel.mainList.get(i).sectionType
                    && list.get(list.size() - 1).sectionType == 3) {
                list.get(list.size() - 1).itemList.addAll(dynamicHomeMainModel.mainList.get(i).itemList);
            } else {
                list.add(dynamicHomeMainModel.mainList.get(i));
            }
        }
        // The merged list is cached with the original paging fields under DYNAMIC_HOME_TILES.
        DynamicHomeMainModel mergedModel = new DynamicHomeMainModel();
        mergedModel.mainList = list;
        mergedModel.currentPage = dynamicHomeMainModel.currentPage;
        mergedModel.totalPage = dynamicHomeMainModel.totalPage;
        App.putString(Constants.DYNAMIC_HOME_TILES, new Gson().toJson(mergedModel));
    }

    /**
     * Dials OutletFragment.phnum. It returns silently without CALL_PHONE permission, which is why
     * onRequestPermissionsResult calls it again after a grant.
     */
    public void call_action() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + OutletFragment.phnum));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);

    }

    //popup for appupdate
    public void showPOPupUPdate() {
        // Not cancelable, so only the two buttons close it. Update opens the store page for this
        // package name.
        final Dialog dialog = new AppCompatDialog(MainHomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_appverson);
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        dialog.setCancelable(false);
        TextView cncl = (TextView) dialog.findViewById(R.id.button_cncl);
        TextView updt = (TextView) dialog.findViewById(R.id.button_updt);
        TextView msg = (TextView) dialog.findViewById(R.id.name_message_);
        msg.setText("A new update for the app is now available");
        dialog.show();
        cncl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        updt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static popup flag so the next activity instance starts with it set.
        istoShowPop = true;
    }


    /**
     * Stores the static cart as JSON. An empty list always writes a zeroed cart with outletId 0,
     * whatever outletId is passed. For example, saveToCart(7) with no items stores outlet 0.
     */
    public static void saveToCart(int outletId){
        if(cartItemList.size()>0){
            MyCartModel mycart = new MyCartModel();
            mycart.cartItemList.addAll(cartItemList);
            mycart.totalQty = totalQty;
            mycart.totPrice = totPrice;
            mycart.outletId = outletId;
            App.putString(Constants.MY_CART, new Gson().toJson(mycart));
        }else{
            MyCartModel mycart = new MyCartModel();
            mycart.cartItemList = new ArrayList<>();
            mycart.totalQty = 0;
            mycart.totPrice = 0.0;
            mycart.outletId = 0;
            App.putString(Constants.MY_CART, new Gson().toJson(mycart));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the home fragment instance, whichever tab is currently
        // showing.
        homeFragment.onActivityResult(requestCode,resultCode,data);
    }
}
