/*
 * Lists the outlet's rewards and lets the user claim one whose point cost fits the stored balance.
 * On creation the user, theme, outlet and balance are read from App, and getDAta fetches the
 * rewards into the shared list, which setData hands to PastPromoAdapter. Each row shows the cost
 * with a larger number, tinted active or inactive against the balance. Tapping the cost opens a
 * confirm dialog whose go button calls redeemReward, while tapping the row stores its details in
 * the static fields and opens a bottom sheet. A successful claim saves the new balance and
 * restarts the host activity.
 */
package com.torletor.valteTo.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.fragments.newFragment.HomeFragment;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.RewardModel;
import com.torletor.valteTo.models.RewardsMainModel;
import com.torletor.valteTo.models.SendOtpModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class RewardTAb extends BaseFragment
{

    RecyclerView recyclerView;
    TextView empty_view;
    public List<RewardModel> list = new ArrayList<>();
    Dialog dialog4;
    ThemeModel thememodel;
    /**
     * Loaded once from App under CURRENT_BAL in onCreateView and compared with each reward's
     * points, both when a row is bound and again on click.
     */
    public int mybalance = 0;
    UserDetailsMainMOdel mainMOdel;
    OutletModel outletModel;
    /**
     * These five statics are set together from the tapped reward in the row click handler, just
     * before slideUp shows the bottom sheet, so they hold the last tapped reward until another row
     * is tapped.
     */
    public static String validDay = "";
    public static String validYear = "";
    public static String validTym = "";
    public static String TnC = "";
    public static String coupon_name = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.activity_coupon, container, false);
        empty_view = (TextView) rootview.findViewById(R.id.empty_view);
        mainMOdel = App.getUserDetails();
        thememodel = App.getMyTheme();
        outletModel = App.getMyOulet();
        mybalance = App.getInteger(Constants.CURRENT_BAL);
        // The fetch is started before recyclerView is looked up, which works because the response
        // arrives later on the callback, by which time the view field is set.
        getDAta();
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootview;
    }

    /**
     * Builds the list in three cases: a null model shows a no-connection message, a non-error
     * model with no rewards shows the theme's no-data text, and otherwise the rows are shown; an
     * error model leaves the views unchanged.
     */
    private void getDAta()
    {
        new ApiManager().service.getRewardList(Constants.MERCHANT_ID, outletModel.id)
                .enqueue(new MyCallBack<BaseModel<RewardsMainModel>>(false)
                {
                    @Override
                    public void myResponse(BaseModel<RewardsMainModel> model)
                    {
                        super.myResponse(model);
                        hideDialog();

                        if (model == null)
                        {
                            empty_view.setText("No internet connection");
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }

                        if (!model.error)
                        {
                            // The list is cleared first, as a new view loads again into this same
                            // list instance, which the adapter is later given.
                            list.clear();
                            list.addAll(model.data.rewards);
                            if (list.size() == 0)
                            {
                                empty_view.setText(App.themeModel.No_data_found_text);
                                empty_view.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else
                                setData();
                        }
                    }
                });
    }

    /**
     * A new adapter is made on every successful load and is given the same list instance, so the
     * rows reflect the latest response.
     */
    private void setData()
    {
        empty_view.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        PastPromoAdapter adapter = new PastPromoAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rows are read from the outer fragment's list by position, while the item count comes from
     * promoList; both refer to the same instance as passed in setData.
     */
    public class PastPromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        Context context;
        public List<RewardModel> promoList = new ArrayList<>();


        public PastPromoAdapter(Context context, List<RewardModel> promoList)
        {
            this.context = context;
            this.promoList = promoList;

        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder
        {
            ImageView go;
            TextView rev;
            TextView rdm;
            TextView name;
            TextView knwTxt;
            LinearLayout tot_knwoview;
            RelativeLayout round;
            LinearLayout root;

            public ViewHolderItemNew(View itemView)
            {
                super(itemView);
                rdm = itemView.findViewById(R.id.redem);
                name = itemView.findViewById(R.id.txt);
                round = itemView.findViewById(R.id.round);
                tot_knwoview = itemView.findViewById(R.id.knowmore);
                knwTxt = itemView.findViewById(R.id.knw_more);
                root = itemView.findViewById(R.id.root);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rewards, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            ViewHolderItemNew holder = (ViewHolderItemNew) viewHolder;
            // model is final so the click handlers and the posted Runnable below can capture it.
            final RewardModel model = list.get(position);

            // Overwrites points in the model itself; since "05" parses back to 5, binding the same
            // row again gives the same string.
            model.points=get2DigitNumber(model.points);

            // For points "05" and credit_text_custom "Points", the text is "05\n Points" and the
            // span below enlarges only "05", its first points.length() characters, to 1.5 times.
            String myPointTxt = model.points + "\n "+thememodel.credit_text_custom;

            SpannableString str = new SpannableString(myPointTxt);
            str.setSpan(new RelativeSizeSpan(1.5f), 0, model.points.length(), 0);
            holder.rdm.setText(str);
            holder.name.setText(model.name);

            // Posted so the line count is read after the TextView has been laid out; before layout
            // getLineCount can report zero.
            holder.name.post(new Runnable()
            {
                @Override
                public void run()
                {
                    int noLine = holder.name.getLineCount();
                    // Two or fewer lines calls seeMoreThing with true, three or more with false,
                    // always with a limit of 2.
                    if (noLine <= 2)
                    {
                        seeMoreThing(holder.name, model.name, 2, true);
                    } else
                    {
                        seeMoreThing(holder.name, model.name, 2, false);
                    }
                }
            });

            // With a balance of 100, a reward of "50" gets the c_button tint and an enabled name,
            // while "150" gets c_inactive and a disabled name; both use the same drawable
            // resource.
            if (mybalance >= Integer.parseInt(model.points))
            {
                Drawable den = getItTint(ContextCompat.getDrawable(context, R.drawable.reward_bg_active), thememodel.c_button);
                holder.rdm.setBackgroundDrawable(den);
                holder.name.setEnabled(true);
            } else
            {
                Drawable den = getItTint(ContextCompat.getDrawable(context, R.drawable.reward_bg_active), thememodel.c_inactive);
                holder.rdm.setBackgroundDrawable(den);
                holder.name.setEnabled(false);
            }

            holder.rdm.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // The balance is checked again on click, so a reward only opens the claim
                    // dialog when mybalance covers its points; otherwise a toast names it.
                    if(mybalance>=Integer.parseInt(model.points))
                    {
                        showRedemPopUp(model);
                    }
                    else
                        showToast("You do not have enough balance to claim "+model.name);


                }
            });

            holder.name.setTextColor(Color.parseColor(App.themeModel.c_heading));

            holder.knwTxt.setTextColor(Color.parseColor(App.themeModel.c_hyperlink));
            holder.knwTxt.setText(App.themeModel.coupon_rewards_more);

            Drawable den = App.getItTint(ContextCompat.getDrawable(context, R.drawable.round_bg), App.themeModel.c_hyperlink);
            holder.round.setBackgroundDrawable(den);

            // A tap anywhere on the row copies the reward's validity, timing, terms and name into
            // the statics before the sheet is opened.
            holder.root.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    validDay = model.valid_on;
                    validTym = model.timing;
                    validYear = model.validity;
                    TnC = model.terms;
                    coupon_name = model.name;

                    slideUp();
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return promoList.size();
        }

        /**
         * Wraps the drawable with DrawableCompat and lays the parsed colour over it with SRC_ATOP,
         * so only its non-transparent pixels take the colour; Color.parseColor throws on a string
         * it cannot parse.
         */
        public Drawable getItTint(Drawable d, String clr)
        {
            d = DrawableCompat.wrap(d);
            d.setColorFilter(Color.parseColor(clr), PorterDuff.Mode.SRC_ATOP);
            d.setBounds(0, 0, d.getMinimumHeight(), d.getMinimumWidth());
            return d;
        }

    }

    /**
     * The dialog is kept in dialog4 so the redeem callback can dismiss it after a successful
     * claim; the dismiss text and the cross icon only close it.
     */
    private void showRedemPopUp(final RewardModel model)
    {

        dialog4 = new Dialog(getActivity());
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog4.setContentView(R.layout.popup_rdm);
        TextView pop_go_btn = (TextView) dialog4.findViewById(R.id.popup_go_button);
        TextView tv = (TextView) dialog4.findViewById(R.id.txt);
        TextView dont = (TextView) dialog4.findViewById(R.id.dismiss);
        ImageView cross = (ImageView) dialog4.findViewById(R.id.cnacel);

        Drawable drawText = ContextCompat.getDrawable(dialog4.getContext(), R.drawable.reward_bg_active);
        Drawable drawdont = ContextCompat.getDrawable(dialog4.getContext(), R.drawable.reward_bg_active);
        Drawable dText = App.getItTint(drawText, App.themeModel.c_button);
        Drawable ddot = App.getItTint(drawdont, App.themeModel.c_inactive);

        tv.setText("Do you want to claim " + model.name + "?");

        pop_go_btn.setBackgroundDrawable(dText);
        dont.setBackgroundDrawable(ddot);

        dont.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog4.dismiss();
            }
        });

        dialog4.show();


        cross.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog4.dismiss();
            }
        });

        pop_go_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog stays open while the claim runs and is closed only by a successful
                // response.
                redeemReward(model.id);
            }
        });

    }

    /**
     * On success the order is: toast, save the new balance, dismiss the dialog, flag HomeFragment
     * to reload user details, then finish the activity and start it again with its own intent, so
     * the screen is rebuilt with the new balance. A null model shows the API failure message and
     * an error model does nothing more.
     */
    private void redeemReward(final String id)
    {
        showDialog(getActivity());
        new ApiManager().service.rewardsRedeem(id,mainMOdel.users.id,Constants.MERCHANT_ID).enqueue(new MyCallBack<BaseModel<SendOtpModel>>(true)
        {
            @Override
            public void myResponse(BaseModel<SendOtpModel> model)
            {
                hideDialog();
                super.myResponse(model);
                
                if (model == null)
                {
                    showApiFailure();
                    return;
                }
                if (!model.error)
                {
                    showToast(model.message);
                    App.putInteger(Constants.CURRENT_BAL, model.data.currentpoints);
                    dialog4.dismiss();
                    HomeFragment.userDetailsReload = true;
                    getActivity().finish();
                    startActivity(getActivity().getIntent());
                }

            }
        });
    }

    /**
     * setCancelable(false) keeps the sheet from closing on back press or an outside touch.
     */
    public void slideUp()
    {
        BottomSheetFragmentReward fr = new BottomSheetFragmentReward();
        fr.setCancelable(false);
        fr.show(getActivity().getSupportFragmentManager(), fr.getTag());
    }


    /**
     * Pads a numeric string to at least two digits, so "5" becomes "05" and "120" stays "120"; any
     * string App.isNumber rejects is returned unchanged.
     */
    String get2DigitNumber(String no)
    {
        if (App.isNumber(no))
            return String.format("%02d", Integer.parseInt(no));
        else
            return no;
    }


}
