/*
 * Drives the home screen. On the first view it starts a timer that shakes the notification icon,
 * loads the cached user, outlet and theme from App, applies the theme, binds listeners and asks
 * for the recent OTP. If no outlet is stored, it also fetches the outlet list. getAllData writes
 * outlet data into App storage; setdata then reads the stored outlet and the cached tile JSON and
 * passes the tiles to resetData, which rebuilds the DynamicHomeAdapter on the grid. Overscrolling
 * the grid past its bottom calls loadMore, which fetches the next page, merges it into the cached
 * JSON and appends it to the adapter. onResume checks the public static flags and reloads what
 * they ask for.
 */
package com.torletor.valteTo.fragments.newFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.torletor.valteTo.Interfaces.DynamicPaginationInterface;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.AnnouncementNew;
import com.torletor.valteTo.activities.CouponRewards;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.MemeberShip;
import com.torletor.valteTo.activities.NotificationActivity;
import com.torletor.valteTo.activities.OfferActivity;
import com.torletor.valteTo.activities.OutLetSelection;
import com.torletor.valteTo.activities.ScanActivity;
import com.torletor.valteTo.adapter.BanarAdapter;
import com.torletor.valteTo.adapter.DynamicHomeAdapter;
import com.torletor.valteTo.adapter.HomeBoxAdapter;
import com.torletor.valteTo.adapter.OurSpecialitiesAdapter;
import com.torletor.valteTo.fragments.BaseFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.DynamicHomeMainModel;
import com.torletor.valteTo.models.DynamicHomeModel;
import com.torletor.valteTo.models.OutletMainmodel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.RecentOptMainmodel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.DataChangedListener;
import com.torletor.valteTo.utilities.SpeedyLinearLayoutManager;
import com.torletor.valteTo.utilities.TestClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click handler for the four cards and, through the interfaces it implements, receives
 * a no-argument onClick (which refetches outlets), loadMore for tile paging and dataChanged for
 * app-wide change codes. Most state lives in fields shared between the network callbacks and the
 * view setup, so callbacks that arrive later overwrite whatever an earlier path left there.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, OurSpecialitiesAdapter.ItemClickListner, DynamicPaginationInterface, DataChangedListener {
    CardView offer_card, membership, Announcements,
            coupon;
    RecyclerView recyclerView, recyclerViewBanar;
    List<String> listOfOutlet = new ArrayList<>();
    UserDetailsMainMOdel mainMOdel;
    TextView point;
    BanarAdapter adapter2;
    /**
     * Banner list, refilled from the stored outlet's banners by setdata and by the error branch of
     * getAllData; its size also sets the length of one autoScrollRecyclerView cycle.
     */
    private List<Object> imagesArray = new ArrayList<>();
    OutletModel outletModel;
    TextView header_user_name_txt;
    OurSpecialitiesAdapter adapter;
    TextView outletname;
    TextView specialtiy_txt;
    RecyclerView grid;
    ImageView scan, noti_icon;
    HomeBoxAdapter gridAdapter;
    ViewPager pager;
    LinearLayout panel, hiddenPanel;
    Timer timer;
    TextView user_id;
    LinearLayout box1, box2;
    LinearLayout cView;
    ImageView cView1, cView2, cView3;
    RelativeLayout block, noti_lay;
    Handler handlerAnimate;
    SwipeRefreshLayout refreshLayout;
    /**
     * myTimer polls a stored flag and shakes the notification icon; refreshingViewData replaces it
     * on every call and onResume cancels it once the flag is clear.
     */
    private CountDownTimer myTimer, animateTimer;
    ImageView scan_image;
    Handler handlerAuto;
    LinearLayoutManager linearLayoutManager;
    boolean isFirstTime = true;
    Animation anim;
    /**
     * Filled from the stored outlet by setdata; setTheme shows the speciality row only while this
     * list is non-empty.
     */
    List<Object> specilitys = new ArrayList<>();
    LinearLayout member_details;
    CircleImageView logo_outlet;
    LinearLayout out_let_select, toolbar, otp_lay;
    Animation shakeAnim;
    Animation shakeAnim2;
    Dialog dialog;
    List<Object> boxContentModelArrayList = new ArrayList<>();
    public Bitmap qrImageBitmap;
    TextView otp, otpTime, redemption_req_lay;
    CountDownTimer myTimerA;
    RecentOptMainmodel optMainmodel;
    /**
     * Public static switches that onResume checks: isTOrefresh refetches user details and outlets,
     * userDetailsReload refetches user details, and reloadScreen reruns refreshingViewData; each
     * is cleared once handled.
     */
    public static boolean reloadScreen, isTOrefresh, userDetailsReload;
    /**
     * Outlets known to the screen, loaded from the cached list in setTheme and replaced by the
     * network list in getAllData; the outlet picker and the hint animation both need at least two
     * entries here.
     */
    public List<OutletModel> outLetList = new ArrayList<>();
    private ProgressBar progress_bar;
    private DynamicHomeAdapter dynamicHomeAdapter;
    /**
     * Marital choice made in the anniversary popup; only "Single" and "Married" are ever assigned,
     * and showAniPOPup resets it each time it opens.
     */
    String selelctedMArital = "Single";
    /**
     * Anniversary picked in the popup as yyyy-MM-dd; an empty string means nothing picked yet. It
     * is a field, so a date picked earlier is kept the next time the popup opens.
     */
    String selectANi = "";
    /**
     * Shared yyyy-MM-dd formatter used for the picked birthday and anniversary values, for example
     * 15 March 1990 becomes "1990-03-15", the same pattern showDOBDatePicker parses back.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Birthday picked in the popup as yyyy-MM-dd; an empty string means nothing picked, and the go
     * button refuses to submit in that case.
     */
    String selectDOb = "";
    ThemeModel themeModel;
    /**
     * Paging state kept as strings from the server model; loadMore stops once currentPage equals
     * totalPage, and reCalculateTheme resets both to "0".
     */
    String currentPage = "0";
    String totalPage = "0";
    /**
     * Layout manager the banner auto scroll uses to find the last fully visible banner and to
     * smooth-scroll to the next one.
     */
    private SpeedyLinearLayoutManager linearLayout;
    /**
     * Created once in onCreateView and handed to every resetData call, so each rebuilt adapter
     * reuses the same vertical layout manager.
     */
    private LinearLayoutManager gridLayoutManager;
    private boolean isDataRefereshed = false;
    /**
     * Index of the banner the auto scroll moves to next; it wraps to 0 at the last banner.
     */
    int pos = 0;
    /**
     * Set while a page request is in flight so repeated overscroll updates cannot start a second
     * request for the same page.
     */
    private boolean isLoading = false;

    public HomeFragment() {
    }


    /**
     * Inflates the layout and looks up every view into fields. The first call on this fragment
     * object runs the full setup; later calls only re-bind listeners, reload the OTP and re-apply
     * theme and data. The notification and scan icons get their click handlers on every call.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerViewBanar = (RecyclerView) view.findViewById(R.id.banr_rv);
        logo_outlet = (CircleImageView) view.findViewById(R.id.logo);
        scan_image = (ImageView) view.findViewById(R.id.scan_image);
        grid = (RecyclerView) view.findViewById(R.id.grid);
        scan = (ImageView) view.findViewById(R.id.scan);
        noti_lay = (RelativeLayout) view.findViewById(R.id.noti_lay);
        noti_icon = (ImageView) view.findViewById(R.id.noti_icon);
        pager = (ViewPager) view.findViewById(R.id.viewPager);
        block = (RelativeLayout) view.findViewById(R.id.block);
        coupon = (CardView) view.findViewById(R.id.coupon);
        box1 = (LinearLayout) view.findViewById(R.id.box1);
        box2 = (LinearLayout) view.findViewById(R.id.box2);

        offer_card = (CardView) view.findViewById(R.id.offer_card);
        Announcements = (CardView) view.findViewById(R.id.announcements);
        membership = (CardView) view.findViewById(R.id.membership);
        point = (TextView) view.findViewById(R.id.credits_tv);
        specialtiy_txt = (TextView) view.findViewById(R.id.txt);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        out_let_select = (LinearLayout) view.findViewById(R.id.out_let_select);

        outletname = (TextView) view.findViewById(R.id.outletname);
        toolbar = (LinearLayout) view.findViewById(R.id.toolbar);
        otp = (TextView) view.findViewById(R.id.otp);
        otpTime = (TextView) view.findViewById(R.id.time_otp);
        otp_lay = (LinearLayout) view.findViewById(R.id.otp_lay);


        cView = (LinearLayout) view.findViewById(R.id.color_view);
        cView1 = (ImageView) view.findViewById(R.id.color_view_1);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // Must exist before setdata runs in the else branch below, because resetData attaches this
        // manager to the grid.
        gridLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);


        // isDataRefereshed lives on the fragment object, not the view. The full setup therefore
        // runs only for the first view. Later views re-bind the view listeners, reload the OTP
        // and re-apply theme and data.
        if (!isDataRefereshed) {
            refreshingViewData();
            isDataRefereshed = true;
        } else {
            setViewListeners();
            getOtp();
            outletSelectionClick();
            // Without a stored theme the same calls run inside a try, so an exception from them,
            // such as a colour string Color.parseColor rejects, does not stop the view from being
            // returned.
            if (App.isHasTheme()) {
                setTheme();
            } else {
                try {
                    setTheme();
                    setdata();
                } catch (Exception e) {

                }

            }
        }


        noti_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag myTimer polls, so the icon stops shaking once the user opens the
                // notifications.
                App.putBoolean("notisjncnvk", false);
                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                startActivity(intent);
            }
        });

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScanner();
            }
        });

        return view;
    }


    /**
     * Builds the icon shake and its timer, reloads user, outlet and theme from App, applies the
     * theme, binds listeners, asks for the OTP, wires the outlet picker, may show a profile popup,
     * and fetches outlets when none is stored. It runs on the first view, from onResume when
     * reloadScreen is set, and from dataChanged(1). Each call creates and starts a fresh myTimer.
     */
    public void refreshingViewData() {


        // Rocks the icon between -15 and +15 degrees about its centre; REVERSE with 7 repeats
        // gives 8 passes of 70 ms, about 560 ms for each shake.
        anim = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        interpolator.getInterpolation(50);
        anim.setInterpolator(interpolator);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(7);
        anim.setDuration(70);

        // shakes the notification icon every two seconds while there are unread notifications
        myTimer = new CountDownTimer(3600000L, 2000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (App.getBoolean("notisjncnvk")) {

                    noti_icon.startAnimation(anim);
                }
            }

            @Override
            public void onFinish() {

            }
        };

        myTimer.start();

        // These reads must come before setTheme, getOtp and manageDobPopup, which all dereference
        // themeModel and mainMOdel.
        outletModel = App.getMyOulet();
        mainMOdel = App.getUserDetails();
        themeModel = App.getMyTheme();
        boxContentModelArrayList.clear();
        //setting the theme first
        if (App.isHasTheme()) {
            setTheme();
        }
        setViewListeners();

        getOtp();

        outletSelectionClick();
        // Any exception while reading the user or theme fields for the popup is dropped, so the
        // outlet fetch below still runs.
        try {
            manageDobPopup();
        } catch (Exception e) {

        }

        // With an outlet already stored, the cached data is used and the server is asked again
        // only on swipe refresh or when a flag requests it.
        if (!App.hasOutletData()) {
            getAllData();
        }
    }

    /**
     * Safe to call once per new view, because each setter replaces the listener bound to the
     * previous view.
     */
    private void setViewListeners() {
        // The three requests run independently; the spinner is turned off only in the OTP
        // response, so it stops when that request returns, even if the other two are still
        // running.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOtp();

                refreshUserDetails();

                getAllData();
            }
        });

        // Posting defers the read until after layout, when box1 has a measured height; read
        // directly in onCreateView it would be 0. box2 is then given the same height at full
        // parent width.
        box1.post(new Runnable() {
            @Override
            public void run() {
                int height = box1.getHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                box2.setLayoutParams(params);
            }
        });

        coupon.setOnClickListener(this);
        offer_card.setOnClickListener(this);
        Announcements.setOnClickListener(this);
        membership.setOnClickListener(this);
    }

    /**
     * Binds the outlet name tap that opens the outlet selection screen, guarded against theme
     * loading, single-outlet lists and double taps.
     */
    private void outletSelectionClick() {
        out_let_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Ignores taps while MainHomeActivity reports a theme load in progress; if the
                    // cast or the call throws, the tap goes ahead.
                    if (((MainHomeActivity) getActivity()).isLoadingTheme()) {
                        return;
                    }
                } catch (Exception e) {

                }
                // Clears the flag that drives the hint animation, so after the first real tap
                // getAllData keeps the hint hidden.
                App.putBoolean("myshek", false);
                // With zero or one outlet there is nothing to choose, so the tap does nothing.
                if (outLetList.size() < 2) {
                    return;
                }
                // Re-enabled 1000 ms later below, so a double tap cannot open the selection screen
                // twice.
                out_let_select.setEnabled(false);
                cView.clearAnimation();
                cView.setVisibility(View.GONE);
                // Removes the pending restart that shakeAnim2's end listener posted; without this
                // the loop would keep animating the now hidden view.
                if (handlerAnimate != null) {
                    handlerAnimate.removeCallbacksAndMessages(null);
                    handlerAnimate = null;
                }

                if (outLetList.size() > 1) {
                    try {
                        // Puts the right arrow, tinted with the toolbar colour, on the outlet
                        // name, the same icon setTheme and getAllData show when the hint flag is
                        // clear.
                        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.right_icon);
                        drawable = App.getItTint(drawable, themeModel.c_toolbar);
                        outletname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    } catch (Exception e) {

                    }
                } else {
                    outletname.setCompoundDrawables(null, null, null, null);
                }


                // The selection screen opens 30 ms later with request code
                // Constants.OUTLETS_SELECTION; onActivityResult reacts when it returns result code
                // 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(getActivity(), OutLetSelection.class);
                        startActivityForResult(intent, Constants.OUTLETS_SELECTION);
                    }
                }, 30);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        out_let_select.setEnabled(true);
                    }
                }, 1000);

            }
        });


    }

    /**
     * Picks which profile popup to offer after login. It works only when the activity's intent
     * lacks a true fromSign extra and MainHomeActivity.istoShowPop is set. It clears that static
     * flag afterwards, so at most one popup appears until something sets the flag again.
     */
    private void manageDobPopup() {
        Log.e("AnniVal", String.valueOf(App.isAniDone()));
        if (!getActivity().getIntent().getBooleanExtra("fromSign",false)&&MainHomeActivity.istoShowPop)
        {

            // the anniversary popup is only offered when the birthday popup is not shown
            if (!mainMOdel.users.dob.equals("") && !mainMOdel.users.dob.contains("0000") || App.isDobDOne()
                    || !themeModel.profile_parameter_list.contains("dobpopup")) {
                // Needs marital other than "Single" (any case), an empty or "0000" anniversary,
                // isAniDone false and "annipopup" in the theme list; for example "Married" with
                // "0000-00-00" opens showAniPOPup.
                if (!mainMOdel.users.marital.equalsIgnoreCase("Single") && (mainMOdel.users.anniversary_date.contains("0000")
                        || mainMOdel.users.anniversary_date.equals("")) && !App.isAniDone()
                        && themeModel.profile_parameter_list.contains("annipopup")) {
                    showAniPOPup();
                }
            } else {
                showdobPOPup();
            }

            MainHomeActivity.istoShowPop=false;
        }



    }

    /**
     * Cycles the banner list every 3 seconds. Any running timer is cancelled first and pos goes
     * back to 0. One cycle lasts imagesArray.size() * 3000 ms, and onFinish restarts the same
     * timer, so the cycle repeats for as long as myTimerA is set.
     */
    public void autoScrollRecyclerView() {


        if (myTimerA != null) {
            myTimerA.cancel();
            myTimerA = null;
            pos = 0;
        }

        myTimerA = new CountDownTimer(imagesArray.size() * 3000, 3000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example with 4 banners: starting with banner 0 fully visible, the ticks move to
                // 1, 2 and 3; once pos is 3 (size minus one) the next tick returns to 0.
                if (pos >= imagesArray.size() - 1) {
                    pos = 0;
                } else {
                    pos = linearLayout.findLastCompletelyVisibleItemPosition() + 1;
                }
                linearLayout.smoothScrollToPosition(recyclerViewBanar, new RecyclerView.State(),
                        pos);


            }

            @Override
            public void onFinish() {
                Log.e("timer", "onfinish");
                if (myTimerA != null) {
                    myTimerA.start();
                }
            }
        };
        myTimerA.start();

    }


    /**
     * Shows a non-cancelable birthday dialog with three exits. Minimize only dismisses it, so the
     * popup logic may offer it again. "Don't ask" dismisses and sets Constants.IsDob. Go requires
     * a picked date, sets IsDob and sends the update.
     */
    private void showdobPOPup() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_dob);
        dialog.setCancelable(false);
        TextView cancel = (TextView) dialog.findViewById(R.id.popup_minimize);
        TextView go = (TextView) dialog.findViewById(R.id.popup_go_button);
        TextView done = (TextView) dialog.findViewById(R.id.popup_dontask_button);
        TextView dob = (TextView) dialog.findViewById(R.id.popup_otp_edt);
        TextView txt = (TextView) dialog.findViewById(R.id.txt);

        txt.setText(themeModel.bdaypopup);


        go.setBackgroundDrawable(App.getItTint(ContextCompat.getDrawable(getActivity(), R.drawable.reward_bg_active), themeModel.c_button));
        dob.setHintTextColor(Color.parseColor(themeModel.c_hint));
        dob.setTextColor(Color.parseColor(themeModel.c_bodytext));
        // Keeps the yyyy-MM-dd value for sending in selectDOb and shows the date through
        // App.getDataTHformat.
        SlideDateTimeListener listener = new SlideDateTimeListener() {

            @Override
            public void onDateTimeSet(Date date) {
                selectDOb = sdfSend.format(date);
                dob.setText(App.getDataTHformat(sdfSend.format(date)));
            }

            // Optional cancel listener
            @Override
            public void onDateTimeCancel() {

            }
        };

        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at 1990-01-01 until a date has been picked, then reopens at
                // that date.
                if (selectDOb.equals("")) {
                    showDOBDatePicker(listener, "1990-01-01");
                } else {
                    showDOBDatePicker(listener, selectDOb);
                }

            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectDOb.equals("")) {
                    dialog.dismiss();
                    App.putBoolean(Constants.IsDob, true);
                    // Passing isDob true makes changesDBnAni ignore the empty marital and
                    // anniversary arguments and resend the stored ones.
                    changesDBnAni(selectDOb, "", "", true);
                } else {
                    showToast("Please select a date");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                App.putBoolean(Constants.IsDob, true);
            }
        });


        dialog.show();
    }


    /**
     * Shows a non-cancelable dialog to set marital status and anniversary. The date row appears
     * only for Married. Go submits, "don't ask" sets Constants.IsAni without sending anything, and
     * minimize only dismisses.
     */
    private void showAniPOPup() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_ani);
        dialog.setCancelable(false);
        TextView txt = (TextView) dialog.findViewById(R.id.txt);
        TextView cancel = (TextView) dialog.findViewById(R.id.popup_minimize);
        TextView go = (TextView) dialog.findViewById(R.id.popup_go_button);
        TextView done = (TextView) dialog.findViewById(R.id.popup_dontask_button);
        TextView dob = (TextView) dialog.findViewById(R.id.popup_otp_edt);
        RadioGroup singer = (RadioGroup) dialog.findViewById(R.id.group_ani);
        LinearLayout ani_lay = (LinearLayout) dialog.findViewById(R.id.ani_lay);
        RadioButton rad_single = (RadioButton) dialog.findViewById(R.id.rad_single);
        RadioButton rad_married = (RadioButton) dialog.findViewById(R.id.rad_married);


        go.setBackgroundDrawable(App.getItTint(ContextCompat.getDrawable(getActivity(), R.drawable.reward_bg_active), themeModel.c_button));
        dob.setHintTextColor(Color.parseColor(themeModel.c_hint));
        dob.setTextColor(Color.parseColor(themeModel.c_bodytext));

        // An empty stored marital value pre-selects Single with the date row hidden; any other
        // value pre-selects Married with the row shown.
        if (mainMOdel.users.marital.equals("")) {
            ani_lay.setVisibility(View.GONE);
            selelctedMArital = "Single";
            rad_single.setChecked(true);
        } else {

            ani_lay.setVisibility(View.VISIBLE);
            selelctedMArital = "Married";
            rad_married.setChecked(true);
        }

        txt.setText(themeModel.anniversary_popup);


        // Keeps selelctedMArital and the date row in step with whichever radio button is checked.
        singer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (rad_single.isChecked()) {
                    selelctedMArital = "Single";
                    ani_lay.setVisibility(View.GONE);
                } else if (rad_married.isChecked()) {
                    selelctedMArital = "Married";
                    ani_lay.setVisibility(View.VISIBLE);
                }
            }
        });


        SlideDateTimeListener listener = new SlideDateTimeListener() {

            @Override
            public void onDateTimeSet(Date date) {
                selectANi = sdfSend.format(date);
                dob.setText(App.getDataTHformat(sdfSend.format(date)));
            }

            // Optional cancel listener
            @Override
            public void onDateTimeCancel() {
            }
        };

        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectANi.equals("")) {
                    showDOBDatePicker(listener, "1990-01-01");
                } else {
                    showDOBDatePicker(listener, selectANi);
                }
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Reads as (date picked and Married) or Single: Single submits without a date,
                // Married needs one; for example Married with an empty selectANi only shows the
                // toast.
                if (!selectANi.equals("") && selelctedMArital.equals("Married") || selelctedMArital.equals("Single")) {
                    dialog.dismiss();
                    // Only the Married choice marks the anniversary popup as done; submitting
                    // Single sends the update without setting IsAni.
                    if (selelctedMArital.equals("Married")) {
                        App.putBoolean(Constants.IsAni, true);
                    }
                    // isDob false makes changesDBnAni resend the stored birthday with the new
                    // marital status and anniversary.
                    changesDBnAni("", selelctedMArital, selectANi, false);
                } else {
                    showToast("Please select a date");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                App.putBoolean(Constants.IsAni, true);
            }
        });


        dialog.show();
    }

    /**
     * Opens the slide picker starting at selectDate, parsed as yyyy-MM-dd, with today as the
     * latest allowed date. A string that fails to parse throws ParseException, which is caught, so
     * no picker appears.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String selectDate) {
        try {

            Calendar myCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker picker = new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setListener(listener)
                    .setInitialDate(sdf.parse(selectDate))
                    .setMaxDate(new Date())
                    .setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                    .build();
            myCal.add(Calendar.YEAR, -99);
            picker.show();
        } catch (ParseException e) {
        }
    }


    /**
     * Asks the server for the user's most recent OTP and shows it through setOpt.
     */
    private void getOtp() {

        ApiManager apiManager = new ApiManager();
        Call<BaseModel<RecentOptMainmodel>> baseModelCall = apiManager.service.getRecentOtP(Constants.MERCHANT_ID, mainMOdel.users.id);
        baseModelCall.enqueue(new MyCallBack<BaseModel<RecentOptMainmodel>>(false) {
            @Override
            public void myResponse(BaseModel<RecentOptMainmodel> model) {
                // Both the progress bar and the swipe spinner are cleared before the null check,
                // so a failed call still stops both indicators.
                progress_bar.setVisibility(View.GONE);
                super.myResponse(model);

                refreshLayout.setRefreshing(false);
                if (model == null) {
                    return;
                }

                optMainmodel = model.data;
                setOpt();

            }
        });


    }

    /**
     * An empty OTP hides the OTP row and shows a placeholder; otherwise the text reads, for
     * example, "Your OTP is 1234". The time line is filled in both cases as " ( date | time )".
     */
    private void setOpt() {

        if (optMainmodel.otp.equals("")) {
            otp_lay.setVisibility(View.GONE);
            otpTime.setVisibility(View.INVISIBLE);
            otp.setText("[ No recent OTP ]");
        } else {
            otp.setText("Your OTP is " + optMainmodel.otp);
            otpTime.setVisibility(View.VISIBLE);
            otp_lay.setVisibility(View.VISIBLE);
        }

        otpTime.setText(" ( " + App.getDataTHformat(optMainmodel.date) + " | " + optMainmodel.time + " )");

    }

    /**
     * Fetches the outlet list and stores it under Constants.ALL_OUTLET, then keeps or chooses the
     * selected outlet under Constants.OUTLET, may ask MainHomeActivity to reload the theme, sets
     * up the outlet hint animation and, when a theme exists, refreshes the screen. An error
     * response replaces the selection with a blank outlet and resets the grid.
     */
    private void getAllData() {
        ApiManager apiManager = new ApiManager();
        Call<BaseModel<OutletMainmodel>> baseModelCall = apiManager.service.getOutlets(Constants.MERCHANT_ID, String.valueOf(App.getUserDetails().users.id));
        baseModelCall.enqueue(new MyCallBack<BaseModel<OutletMainmodel>>(false) {
            @Override
            public void myResponse(BaseModel<OutletMainmodel> model) {
                super.myResponse(model);
                if (model == null) {
                    return;
                }

                if (!model.error) {
                    // Counts outlets cached before this response; it stays 0 when none are cached
                    // or the read throws, and 0 then means this is the first load, which triggers
                    // a theme reload.
                    int sizeofOldOutlets = 0;
                    try {
                        sizeofOldOutlets = App.getAllOulet().outlets.size();
                    } catch (Exception e) {

                    }
                    // Stored before the selection logic, so any later App.getAllOulet read sees
                    // the new list.
                    App.putString(Constants.ALL_OUTLET, new Gson().toJson(model.data));

                    outLetList.clear();
                    outLetList.addAll(model.data.outlets);
                    // With no outlet selected, the first outlet in the new list becomes the
                    // selection.
                    if (!App.hasOutletData()) {

                        App.putString(Constants.OUTLET, new Gson().toJson(model.data.outlets.get(0)));
                        App.setOutLetEnabled(true);

                        if (sizeofOldOutlets == 0) {
                            try {
                                ((MainHomeActivity) getActivity()).shouldDataChangeListen = true;
                                ((MainHomeActivity) getActivity()).setMyTheme();
                            } catch (NullPointerException e) {

                            }
                        }
                    } else {
                        // The stored selection is matched by id against the new list; on a match
                        // the stored copy is replaced by the server's version of the same outlet.
                        OutletModel outlet = new OutletModel();
                        outlet = App.getMyOulet();
                        String outletname = outlet.outletname;
                        App.setOutLetEnabled(false);
                        boolean isOutletrealced = false;
                        for (int i = 0; i < outLetList.size(); i++) {
                            if (outLetList.get(i).id == outlet.id) {
                                App.putString(Constants.OUTLET, new Gson().toJson(outLetList.get(i)));
                                App.setOutLetEnabled(true);
                                isOutletrealced = true;
                                break;
                            }
                        }

                        // The selected outlet is no longer in the list: the first outlet takes its
                        // place, a toast names the old one, the cached tiles are redrawn and the
                        // activity is asked to reload the theme.
                        if (!isOutletrealced) {
                            App.putString(Constants.OUTLET, new Gson().toJson(outLetList.get(0)));
                            App.setOutLetEnabled(true);
                            showToast(outletname + " does not exist any more");

                            try {
                                DynamicHomeMainModel dynamicHomeMainModel = new Gson().fromJson(App.getString(Constants.DYNAMIC_HOME_TILES), DynamicHomeMainModel.class);
                                List<DynamicHomeModel> dynamicHomeModels = new ArrayList<>();
                                if (dynamicHomeMainModel != null) {
                                    dynamicHomeModels = dynamicHomeMainModel.mainList;
                                    currentPage = dynamicHomeMainModel.currentPage;
                                    totalPage = dynamicHomeMainModel.totalPage;
                                }

                                resetData(dynamicHomeModels);
                            } catch (Exception e) {

                            }


                            try {
                                ((MainHomeActivity) getActivity()).shouldDataChangeListen = true;
                                ((MainHomeActivity) getActivity()).setMyTheme();
                            } catch (NullPointerException e) {

                            }
                        } else {
                            // The selection still exists, so the theme reload happens only on a
                            // first load (no outlets cached before).
                            try {
                                if (sizeofOldOutlets == 0) {
                                    ((MainHomeActivity) getActivity()).shouldDataChangeListen = true;
                                    ((MainHomeActivity) getActivity()).setMyTheme();
                                }
                            } catch (NullPointerException e) {

                            }
                        }
                    }
                    Drawable drawable = ContextCompat.getDrawable(App.context, R.drawable.right_icon);
                    drawable = App.getItTint(drawable, themeModel.c_toolbar);
                    cView1.setImageDrawable(drawable);
                    shakeAnim = AnimationUtils.loadAnimation(App.context, R.anim.shake);
                    shakeAnim.setInterpolator(new LinearInterpolator());
                    shakeAnim2 = AnimationUtils.loadAnimation(App.context, R.anim.custom_rotate);
                    shakeAnim2.setInterpolator(new LinearInterpolator());
                    // Each end of shakeAnim2 posts a restart 600 ms later on a new Handler stored
                    // in handlerAnimate, forming a loop that outletSelectionClick breaks by
                    // removing its callbacks.
                    shakeAnim2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            handlerAnimate = new Handler();
                            handlerAnimate.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cView.startAnimation(shakeAnim2);
                                }
                            }, 600);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The hint view animates only while its flag is set and there are at least two
                    // outlets to choose from.
                    if (App.getBoolean("myshek") && outLetList.size() > 1) {
                        cView.setVisibility(View.VISIBLE);
                        cView.startAnimation(shakeAnim2);
                    } else {
                        cView.clearAnimation();
                        cView.setVisibility(View.GONE);
                    }


                    // The arrow on the outlet name is managed only while the hint flag is clear,
                    // so the hint and the arrow are not set up together.
                    if (!App.getBoolean("myshek")) {
                        if (outLetList.size() > 1) {
                            try {
                                Drawable drawable_ = ContextCompat.getDrawable(getActivity(), R.drawable.right_icon);
                                drawable_ = App.getItTint(drawable_, themeModel.c_toolbar);
                                outletname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_, null);
                            } catch (Exception e) {

                            }
                        } else {
                            outletname.setCompoundDrawables(null, null, null, null);
                        }
                    }


                    if (App.isHasTheme()) {
                        setdata();
                    }
                } else {
                    // On an error the response payload still replaces the cached list, and a blank
                    // OutletModel becomes the selection with outlets marked disabled.
                    App.putString(Constants.ALL_OUTLET, new Gson().toJson(model.data));
                    OutletModel noOutlet = new OutletModel();
                    App.putString(Constants.OUTLET, new Gson().toJson(noOutlet));
                    App.setOutLetEnabled(false);

                    // Falls back to the blank outlet if the stored one reads back as null.
                    outletModel = App.getMyOulet() == null ? noOutlet : App.getMyOulet();
                    outletname.setText(outletModel.outletname + "  ");

                    imagesArray.clear();
                    imagesArray.addAll(outletModel.banners);
                    if (!App.hasOutletData()) {
                        logo_outlet.setVisibility(View.INVISIBLE);
                    } else {
                        logo_outlet.setVisibility(View.VISIBLE);
                    }
                    try {
                        Glide.with(getContext()).load(outletModel.outlet_image).
                                placeholder(R.drawable.img_not_available)
                                .dontAnimate()
                                .into(logo_outlet);
                    } catch (Exception e) {

                    }

                    // Resets the grid and the paging strings to whatever a new
                    // DynamicHomeMainModel holds, then switches the footer to index 1.
                    DynamicHomeMainModel dynamicHomeMainModel = new DynamicHomeMainModel();
                    List<DynamicHomeModel> dynamicHomeModels = new ArrayList<>();

                    dynamicHomeModels = dynamicHomeMainModel.mainList;
                    currentPage = dynamicHomeMainModel.currentPage;
                    totalPage = dynamicHomeMainModel.totalPage;

                    resetData(dynamicHomeModels);

                    try {
                        ((MainHomeActivity) getActivity()).setUpFooter(1);
                    } catch (Exception e) {

                    }

                }
            }
        });
    }

    /**
     * Reloads outLetList from the cached outlet list and paints the toolbar, outlet name, OTP
     * text, icons and speciality heading with the theme's colours. It shows the banner and
     * speciality rows only when their permissions are "1".
     */
    private void setTheme() {

        outLetList.clear();

        if (App.getAllOulet() != null) {
            outLetList.addAll(App.getAllOulet().outlets);
        }

        if (!App.getBoolean("myshek")) {
            if (outLetList.size() > 1) {
                try {
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.right_icon);
                    drawable = App.getItTint(drawable, themeModel.c_toolbar);
                    outletname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } catch (Exception e) {

                }
            } else {
                outletname.setCompoundDrawables(null, null, null, null);
            }
        }

        specialtiy_txt.setTextColor(Color.parseColor(themeModel.c_heading));
        specialtiy_txt.setText(themeModel.speciality_name);
        if (themeModel.banner_permission.equals("1")) {
            recyclerViewBanar.setVisibility(View.VISIBLE);
        } else {
            recyclerViewBanar.setVisibility(View.GONE);
        }

        // specilitys is filled by setdata, so this check sees whatever the last setdata call left
        // in it.
        if (themeModel.speciality_permission.equals("1") && specilitys.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            specialtiy_txt.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            specialtiy_txt.setVisibility(View.GONE);
        }

        // Color.parseColor accepts strings like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else, which is why several callers wrap setTheme in
        // a try.
        otp.setTextColor(Color.parseColor(themeModel.c_toolbar));
        otpTime.setTextColor(Color.parseColor(themeModel.c_toolbar));
        outletname.setTextColor(Color.parseColor(themeModel.c_toolbar));
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        scan.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        noti_icon.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Fills the screen from storage: the outlet name (with two trailing spaces), banners, logo and
     * specialities from the stored outlet, then the cached tile list and page strings, which go to
     * resetData.
     */
    private void setdata() {


        outletModel = App.getMyOulet();
        outletname.setText(outletModel.outletname + "  ");

        imagesArray.clear();
        imagesArray.addAll(outletModel.banners);

        // INVISIBLE keeps the logo's space in the layout while no outlet is stored.
        if (!App.hasOutletData()) {
            logo_outlet.setVisibility(View.INVISIBLE);
        } else {
            logo_outlet.setVisibility(View.VISIBLE);
        }
        try {
            Glide.with(this).load(outletModel.outlet_image).
                    placeholder(R.drawable.img_not_available)
                    .dontAnimate()
                    .into(logo_outlet);
        } catch (Exception e) {

        }

        specilitys.clear();
        specilitys.addAll(outletModel.specilitys);

        List<DynamicHomeModel> dynamicHomeModels = new ArrayList<>();
        // Gson returns null when the stored string is null, so without a cache the grid gets an
        // empty list and the page strings keep their current values.
        DynamicHomeMainModel dynamicHomeMainModel = new Gson().fromJson(App.getString(Constants.DYNAMIC_HOME_TILES), DynamicHomeMainModel.class);
        if (dynamicHomeMainModel != null) {
            dynamicHomeModels = dynamicHomeMainModel.mainList;
            currentPage = dynamicHomeMainModel.currentPage;
            totalPage = dynamicHomeMainModel.totalPage;
        }

        resetData(dynamicHomeModels);
    }

    /**
     * Builds a new DynamicHomeAdapter for the given list each time, attaches it with the shared
     * layout manager, registers this fragment for pagination, adds the overscroll handling and
     * closes any loading dialog.
     */
    void resetData(List<DynamicHomeModel> dynamicHomeModels) {
        dynamicHomeAdapter = new DynamicHomeAdapter(dynamicHomeModels, getActivity(), this);

        grid.setLayoutManager(gridLayoutManager);
        grid.setAdapter(dynamicHomeAdapter);
        dynamicHomeAdapter.setInterface(this);

        manageScroll(gridLayoutManager, dynamicHomeModels.size());
        hideDialog();
    }


    /**
     * Routes card taps by view id to the matching screen; ids without a case are ignored.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.coupon:
                startActivity(new Intent(getActivity(), CouponRewards.class));
                break;

            case R.id.offer_card:
                startActivity(new Intent(getActivity(), OfferActivity.class));
                break;

            case R.id.announcements:
                startActivity(new Intent(getActivity(), AnnouncementNew.class));
                break;

            case R.id.membership:
                startActivity(new Intent(getActivity(), MemeberShip.class));
                break;

            case R.id.noti_lay:
                startActivity(new Intent(getActivity(), NotificationActivity.class));
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {

        // Once the notification flag is clear the shake timer is cancelled; only
        // refreshingViewData creates a new one.
        if (!App.getBoolean("notisjncnvk")) {
            if (myTimer != null) {
                myTimer.cancel();
            }

        }

        if (!App.getBoolean("myshek")) {
            if (outLetList.size() > 1) {
                try {
                    cView.setVisibility(View.GONE);
                    cView.clearAnimation();
                } catch (Exception e) {

                }
            }
        }

        // isTOrefresh triggers a full refetch of user details and outlets and is then cleared.
        if (isTOrefresh) {
            isFirstTime = true;
            refreshUserDetails();
            getAllData();
        }
        if (isTOrefresh) {
            isTOrefresh = false;

        }
        if (userDetailsReload) {
            refreshUserDetails();
            userDetailsReload = false;
        }
        hideDialog();
        // With an outlet and a theme stored, setdata is posted to the main looper, so it runs
        // after the rest of onResume, including super.onResume.
        if (App.hasOutletData()) {
            if (App.isHasTheme()) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        setdata();
                    }
                });
            }
        }

        if (reloadScreen) {
            refreshingViewData();
            reloadScreen = false;
        }
        super.onResume();
    }

    /**
     * Requests fresh user details by mobile number, sending "Android" and the Firebase instance
     * token. On success it replaces mainMOdel and the stored user JSON, marks the user logged in,
     * stores the balance, redraws when an outlet exists and notifies App.dataChangedListener with
     * code 2.
     */
    private void refreshUserDetails() {
        ApiManager apiManager = new ApiManager();
        Call<BaseModel<UserDetailsMainMOdel>> baseModelCall = apiManager.service.userDataRefresh(Constants.MERCHANT_ID,
                mainMOdel.users.mobile, "Android", FirebaseInstanceId.getInstance().getToken());
        baseModelCall.enqueue(new MyCallBack<BaseModel<UserDetailsMainMOdel>>(false) {
            @Override
            public void myResponse(BaseModel<UserDetailsMainMOdel> model) {
                super.myResponse(model);
                if (model == null) {
                    return;
                }
                if (!model.error) {
                    mainMOdel = model.data;
                    App.putString("user_data_valteto", new Gson().toJson(model.data));
                    App.setUserLoggedIn(true);
                    App.userDetailsMainMOdel = model.data;
                    // current_balance must be a plain integer string; a value such as "12.50"
                    // makes Integer.parseInt throw NumberFormatException.
                    App.putInteger(Constants.CURRENT_BAL, Integer.parseInt(mainMOdel.current_balance));

                    if (App.hasOutletData()) {
                        setdata();
                    }
                    // This fragment's own dataChanged acts only on code 1, so code 2 changes
                    // nothing here if this fragment is the registered listener.
                    if (App.dataChangedListener != null) {
                        App.dataChangedListener.dataChanged(2);
                    }

                }
            }
        });

    }


    public void showScanner() {
        Log.e("Scan Working", "Yes");

        startActivity(new Intent(getActivity(), ScanActivity.class));

        TestClass<String> testClass = new TestClass<String>();

    }


    /**
     * Sends a full profile update in which only one part changes. For a birthday (isDob true) the
     * stored marital status and anniversary are resent. Otherwise the stored birthday is resent
     * with the new marital status and anniversary. On success only the stored JSON is updated;
     * mainMOdel keeps its old values until refreshUserDetails replaces it.
     */
    private void changesDBnAni(String dates, String maritial, String anni, boolean isDob) {

        if (!isDob) {
            dates = mainMOdel.users.dob;
        } else {
            maritial = mainMOdel.users.marital;
            anni = mainMOdel.users.anniversary_date;
        }

        showDialog(getActivity(), "Updating..");
        ApiManager apiManager = new ApiManager();

        Call<BaseModel<UserDetailsMainMOdel>> baseModelCall = apiManager.service.updateUserHome(Constants.MERCHANT_ID,
                mainMOdel.users.id,
                mainMOdel.users.name,
                mainMOdel.users.address,
                mainMOdel.users.pincode,
                maritial,
                dates,
                anni,
                mainMOdel.users.email,
                mainMOdel.users.gender);
        baseModelCall.enqueue(new MyCallBack<BaseModel<UserDetailsMainMOdel>>(true) {
            @Override
            public void myResponse(BaseModel<UserDetailsMainMOdel> model) {
                super.myResponse(model);
                hideDialog();
                if (model == null) {
                    return;
                }
                if (!model.error) {
                    App.putString("user_data_valteto", new Gson().toJson(model.data));

                }
                // The server message is shown for both success and error responses.
                showToast(model.message);
            }
        });


    }

    /**
     * Refetches the outlet list and rebuilds the screen through getAllData.
     */
    @Override
    public void onClick() {
        getAllData();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Requests the next page only while the page strings differ, for example currentPage "2" and
     * totalPage "5", and not while a request is already running.
     */
    @Override
    public void loadMore() {

        if(!currentPage.equals(totalPage)){
            if(isLoading){
                return;
            }
            getMoreData();
        }
    }

    /**
     * Fetches the next tile page for the selected outlet and user with tile type "1". pageNo is
     * currentPage + 1, with an empty string treated as "1": "0" gives "1", "" gives "2", "3" gives
     * "4". A non-numeric page string throws NumberFormatException.
     */
    private void getMoreData() {

        showDialog(getActivity());
        isLoading = true;

        String merchantId = Constants.MERCHANT_ID;
        String outletId = String.valueOf(App.getMyOulet().id);
        String userId = String.valueOf(App.getUserDetails().users.id);
        String tiletype = "1";
        String pageNo = String.valueOf(Integer.parseInt(currentPage.isEmpty() ? "1" : currentPage) + 1);

        ApiManager apiManager = new ApiManager();
        Call<BaseModel<DynamicHomeMainModel>> homeTilePagination = apiManager.service.getDynamicHomeTilePagination(merchantId, outletId, userId, tiletype, pageNo);
        homeTilePagination.enqueue(new Callback<BaseModel<DynamicHomeMainModel>>() {
            @Override
            public void onResponse(Call<BaseModel<DynamicHomeMainModel>> call, Response<BaseModel<DynamicHomeMainModel>> response) {
                hideDialog();
                isLoading = false;
                // On a successful, non-error response the page strings are updated even when the
                // list is empty, but only a non-empty list is merged. isLoading is cleared on
                // every path so the next overscroll can retry.
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        currentPage = response.body().data.currentPage;
                        totalPage = response.body().data.totalPage;
                        if (response.body().data.mainList.size() > 0) {
                            managePagination(response.body().data);
                        }
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<DynamicHomeMainModel>> call, Throwable t) {
                showToast(R.string.network_error);
                hideDialog();
                isLoading = false;
            }
        });
    }

    // merges consecutive section-type-3 entries so that each row holds up to two items
    List<DynamicHomeModel> manageData(DynamicHomeMainModel dynamicHomeMainModel) {
        // Example by section type and item count: [3(1), 3(1), 3(1)] becomes [3(2), 3(1)], while
        // [3(2), 3(1)] stays as it is. A merge adds items into an entry taken from the input list,
        // so that input entry is changed in place.
        List<DynamicHomeModel> dynamicHomeModelList = new ArrayList<>();
        for (int i = 0; i < dynamicHomeMainModel.mainList.size(); i++) {
            if (dynamicHomeModelList.size() > 0 && dynamicHomeModelList.get(dynamicHomeModelList.size() - 1).sectionType == dynamicHomeMainModel.mainList.get(i).sectionType
                    && dynamicHomeModelList.get(dynamicHomeModelList.size() - 1).sectionType == 3
                    && dynamicHomeModelList.get(dynamicHomeModelList.size() - 1).itemList.size() < 2) {
                dynamicHomeModelList.get(dynamicHomeModelList.size() - 1).itemList.addAll(dynamicHomeMainModel.mainList.get(i).itemList);
            } else {
                dynamicHomeModelList.add(dynamicHomeMainModel.mainList.get(i));
            }
        }
        new DynamicHomeMainModel().mainList = dynamicHomeModelList;
        return dynamicHomeModelList;
    }

    /**
     * Merges the new page on its own, appends it to the cached tile list, and merges the whole
     * list again so a half-filled row at the end of the old list can take the first item of the
     * new page. It expects the cached tile JSON to exist, then stores the result with the new page
     * strings and updates the adapter.
     */
    void managePagination(DynamicHomeMainModel currentData) {
        DynamicHomeMainModel modifiedData = new DynamicHomeMainModel();
        modifiedData.mainList = manageData(currentData);
        DynamicHomeMainModel oldData = new Gson().fromJson(App.getString(Constants.DYNAMIC_HOME_TILES), DynamicHomeMainModel.class);
        oldData.mainList.addAll(oldData.mainList.size(), modifiedData.mainList);
        modifiedData.mainList = manageData(oldData);
        oldData.mainList = modifiedData.mainList;
        oldData.currentPage = currentData.currentPage;
        oldData.totalPage = currentData.totalPage;
        App.putString(Constants.DYNAMIC_HOME_TILES, new Gson().toJson(oldData));
        reInsertData(oldData.mainList);
    }

    /**
     * Swaps in the merged list and notifies the adapter: the last old row is marked changed
     * because it may have taken a merged item, and each new index is marked inserted. Example: 5
     * rows before and 8 after gives change at 4 and inserts at 5, 6 and 7.
     */
    void reInsertData(List<DynamicHomeModel> dynamicHomeModels) {
        int previousSize = dynamicHomeAdapter.itemList.size();
        dynamicHomeAdapter.itemList = dynamicHomeModels;
        dynamicHomeAdapter.notifyItemChanged(previousSize - 1);
        for (int i = previousSize; i < dynamicHomeModels.size(); i++) {
            dynamicHomeAdapter.notifyItemInserted(i);
        }

        hideDialog();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 1 from the outlet selection screen starts a reset of the tiles and theme.
        if (requestCode == Constants.OUTLETS_SELECTION && resultCode == 1) {
            reCalculateTheme();
        }
    }

    /**
     * On the next main-loop turn it resets both page strings to "0", which stops loadMore, stores
     * an empty tile model, rebuilds the grid from it and asks MainHomeActivity to reload the
     * theme.
     */
    public void reCalculateTheme() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DynamicHomeMainModel dynamicHomeMainModel = new DynamicHomeMainModel();
                ThemeModel themeModel = new ThemeModel();

                currentPage = "0";
                totalPage = "0";
                App.putString(Constants.DYNAMIC_HOME_TILES, new Gson().toJson(dynamicHomeMainModel));
                resetData(dynamicHomeMainModel.mainList);

                try {
                    ((MainHomeActivity) getActivity()).shouldDataChangeListen = true;
                    ((MainHomeActivity) getActivity()).setMyTheme();
                } catch (NullPointerException e) {

                }

            }
        });
    }

    @Override
    public void dataChanged(int isToChange) {
        // Only code 1 is handled: the cached tiles are redrawn (when attached to a context),
        // refreshingViewData runs again with a new shake timer, theme and data are re-applied and
        // the footer is set to index 1.
        if (isToChange == 1) {
            List<DynamicHomeModel> dynamicHomeModels = new ArrayList<>();
            DynamicHomeMainModel dynamicHomeMainModel = new Gson().fromJson(App.getString(Constants.DYNAMIC_HOME_TILES), DynamicHomeMainModel.class);
            if (dynamicHomeMainModel != null) {
                dynamicHomeModels = dynamicHomeMainModel.mainList;
                currentPage = dynamicHomeMainModel.currentPage;
                totalPage = dynamicHomeMainModel.totalPage;
            }
            if (getContext() != null) {
                try {
                    DynamicHomeMainModel dynamicHomeMainModel3 = new Gson().fromJson(App.getString(Constants.DYNAMIC_HOME_TILES), DynamicHomeMainModel.class);
                    List<DynamicHomeModel> list2 = new ArrayList<>();
                    if (dynamicHomeMainModel3 != null) {
                        list2 = dynamicHomeMainModel3.mainList;
                        currentPage = dynamicHomeMainModel3.currentPage;
                        totalPage = dynamicHomeMainModel3.totalPage;
                    }

                    resetData(list2);
                } catch (Exception e) {

                }
            }

            refreshingViewData();
            try {
                setTheme();
                setdata();
            } catch (Exception e) {

            }
            try {
                ((MainHomeActivity) getActivity()).setUpFooter(1);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Adds a bounce effect to the grid and an ItemTouchHelper whose movement flags are 0, so rows
     * cannot be dragged or swiped. The same callback is passed to the overscroll adapter.
     */
    void manageScroll(LinearLayoutManager layoutManager, int itemCount) {
        OverScrollDecoratorHelper.setUpOverScroll(grid, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                return 0;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };

        new ItemTouchHelper(callback).attachToRecyclerView(grid);
        VerticalOverScrollBounceEffectDecorator verticalOverScrollBounceEffectDecorator = new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(grid, callback));
        verticalOverScrollBounceEffectDecorator.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                // One gesture can report many negative offsets; loadMore filters them through
                // isLoading and the page comparison.
                if (offset < 0) {
                    // reached end
                    loadMore();
                }
            }
        });
    }
}
