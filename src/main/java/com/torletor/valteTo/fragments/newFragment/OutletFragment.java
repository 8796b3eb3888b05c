/*
 * Shows the currently chosen outlet's profile screen: name, address, about text, photos, contact
 * actions, delivery-order links and social links, all colored from the app theme. onCreateView
 * only binds views and sets up three referral mail shortcuts, which start hidden. setData fills
 * the screen: it reads the outlet list and the chosen outlet from App, rebuilds the order and link
 * lists, and wires every click handler. onResume calls setData unless a refresh is pending.
 * Choosing another outlet goes through OutLetSelection via startActivityForResult. A result code
 * of 1 sets toRefreshData, so the next onResume asks MainHomeActivity to reload instead of calling
 * setData.
 */
package com.torletor.valteTo.fragments.newFragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.activities.OutLetSelection;
import com.torletor.valteTo.adapter.MenuHighLightAdapter;
import com.torletor.valteTo.adapter.OrderAdapter;
import com.torletor.valteTo.adapter.PictureOutletAdapter;
import com.torletor.valteTo.fragments.BaseFragment;
import com.torletor.valteTo.models.OderModel;
import com.torletor.valteTo.models.OutletMainmodel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.OutletPhoto;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.DataChangedListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing DataChangedListener lets the host activity push a refresh through dataChanged,
 * which re-runs setData.
 */
public class OutletFragment extends BaseFragment implements DataChangedListener {

    /**
     * Working copy of all outlets, cleared and refilled on each setData. Its size decides whether
     * the outlet picker opens: it needs two or more.
     */
    public List<OutletModel> outLetList = new ArrayList<>();
    /**
     * Number dialled by call_action. It is static, so every instance shares it; setData sets it
     * and onDetach resets it to empty.
     */
    public static String phnum = "";
    TextView outletname, order, tv_address, detailsText, about_us_txt, tv_call, photo_text, tv_mail, tv_web, tv_extra_tool1, tv_extra_tool2, tv_extra_tool3;
    ImageView location;
    OutletModel outletModel;
    RecyclerView recyclerView, recyclerView_quick_menu, grid, recyclerViewStater, recyclerViewHighLight;
    PictureOutletAdapter adapter;
    MenuHighLightAdapter adapter2;
    ThemeModel themeModel;
    OutletMainmodel allappModel;
    /**
     * Delivery-order entries for the order popup. setData rebuilds this list, and each time the
     * popup opens it passes this same list to a new OrderAdapter.
     */
    List<OderModel> oderModelList = new ArrayList<>();
    /**
     * Social links shown in the grid. setData clears and rebuilds it before handing it to a new
     * LinkAdpter.
     */
    List<OderModel> linklList = new ArrayList<>();
    List<OutletPhoto> photos = new ArrayList<>();
    LinearLayout about_us_lay, photot_lay, out_let_select;
    private Toolbar toolbar;
    private final int CALL_REQUEST = 100;
    ImageView back, outlet_img, fb_link, insta_link, zomato_link;
    CircleImageView logo;
    /**
     * Overwritten with the outlet's normalized map link on each tap of the location icon, right
     * before it is opened.
     */
    String url = "https://maps.example/outlet";
    /**
     * Set by onActivityResult when OutLetSelection reports a change. onResume reads and clears it,
     * and it steers that one resume to a host reload instead of setData.
     */
    private boolean toRefreshData = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only views are bound here. Content comes later from setData, called in onResume once the
        // view exists.
        View v = inflater.inflate(R.layout.fragment_outlet, container, false);
        back = v.findViewById(R.id.side_menu);
        themeModel = App.getMyTheme();
        outletname = (TextView) v.findViewById(R.id.outletname);
        order = (TextView) v.findViewById(R.id.order);
        location = v.findViewById(R.id.location);
        detailsText = (TextView) v.findViewById(R.id.details_txt);
        tv_address = (TextView) v.findViewById(R.id.tv_address);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        about_us_txt = (TextView) v.findViewById(R.id.about_us_txt);
        photo_text = (TextView) v.findViewById(R.id.photo_text);
        tv_call = v.findViewById(R.id.tv_call);
        tv_mail = v.findViewById(R.id.tv_mail);
        tv_web = v.findViewById(R.id.tv_web);
        outlet_img = v.findViewById(R.id.outlet_img);
        photot_lay = v.findViewById(R.id.photot_lay);
        logo = v.findViewById(R.id.logo);
        grid = v.findViewById(R.id.recyclerView_link);
        tv_extra_tool1 = v.findViewById(R.id.tv_extra_tool1);
        tv_extra_tool2 = v.findViewById(R.id.tv_extra_tool2);
        tv_extra_tool3 = v.findViewById(R.id.tv_extra_tool3);
        about_us_lay = v.findViewById(R.id.about_us_lay);
        out_let_select = v.findViewById(R.id.out_let_select);
        toolbar = v.findViewById(R.id.toolbar);

        // Each referral shortcut opens a mail draft with a fixed subject, body and recipient
        // through sentMAilForMAnt.
        tv_extra_tool1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sentMAilForMAnt("I would like to refer a member", "Hello,\nI would like to refer\n", new String[]{"membership@referrals.example"});
            }
        });

        tv_extra_tool2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sentMAilForMAnt("I would like to refer a startup", "Hello,\nI would like to refer\n", new String[]{"pitch@referrals.example"});
            }
        });
        tv_extra_tool3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sentMAilForMAnt("I would like to refer a partner", "Hello,\nI would like to refer\n", new String[]{"contact@referrals.example"});

            }
        });

        // The shortcuts are hidden right after their listeners are set. setData only recolors them
        // and never changes their visibility.
        tv_extra_tool1.setVisibility(View.GONE);
        tv_extra_tool2.setVisibility(View.GONE);
        tv_extra_tool3.setVisibility(View.GONE);

        return v;
    }

    /**
     * Builds an ACTION_SEND intent carrying recipients, subject and body, and launches it through
     * a chooser. If no app can handle it, ActivityNotFoundException is caught and a toast is shown
     * instead of crashing.
     */
    private void sentMAilForMAnt(String subject1, String text, String[] email) {

        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject1);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        // the mailto: selector limits the chooser to e-mail apps
        emailIntent.setSelector(selectorIntent);
        selectorIntent.setData(Uri.parse("mailto:"));


        try {
            getContext().startActivity(Intent.createChooser(emailIntent, "Send by..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "No apps to perform this action", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void dataChanged(int visibility) {
        try {
            ((MainHomeActivity) getActivity()).setUpFooter(2);
            setData();

        } catch (Exception ex) {
        }
    }

    /**
     * Opens a title-less dialog that lists oderModelList through an OrderAdapter, which is also
     * given the dialog. The heading takes the theme heading color. The minimize button gets the
     * button-tinted background and dismisses the dialog.
     */
    private void showOderPOpUP() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_order);
        TextView heading = dialog.findViewById(R.id.heading);
        TextView popup_minimize = dialog.findViewById(R.id.popup_minimize);


        TextView apply = dialog.findViewById(R.id.apply);
        RecyclerView email_list_rv = dialog.findViewById(R.id.email_list_rv);
        heading.setTextColor(Color.parseColor(themeModel.c_heading));


        final OrderAdapter adapter = new OrderAdapter(dialog.getContext(), oderModelList);
        adapter.dialog = dialog;
        LinearLayoutManager layoutManager = new LinearLayoutManager(dialog.getContext());

        email_list_rv.setLayoutManager(layoutManager);
        email_list_rv.setAdapter(adapter);
        // The drawable is tinted with the theme's button color via App.getItTint before it becomes
        // the minimize button background.
        Drawable d = App.getItTint(ContextCompat.getDrawable(App.context, R.drawable.reward_bg_active), themeModel.c_button);
        popup_minimize.setBackgroundDrawable(d);
        popup_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Places a direct call to phnum. This needs CALL_PHONE, so the call button handler invokes it
     * only after isPermissionGranted returns true.
     */
    public void call_action() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phnum));
        startActivity(callIntent);
    }


    /**
     * On API 23 and above, checks the runtime CALL_PHONE permission. If it is missing, it requests
     * it with request code 1 and returns false, so the current tap does not dial; a later tap
     * after granting does. Below API 23 it always returns true.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the shared static number so it no longer holds this outlet's phone after the
        // fragment leaves its activity.
        phnum = "";
    }

    public String updateLink(String link) {
        if (!link.startsWith("http"))
            return "http://" + link;
        return link;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After OutLetSelection reported a change, this resume hands the reload to the host
        // instead of calling setData. It resets the footer, sets HomeFragment.reloadScreen, turns
        // on shouldDataChangeListen and reapplies the theme. The flag is cleared first, so later
        // resumes go back to setData.
        if (toRefreshData) {
            ((MainHomeActivity) getActivity()).setUpFooter(2);
            HomeFragment.reloadScreen = true;
            toRefreshData = false;
            try {
                ((MainHomeActivity) getActivity()).shouldDataChangeListen = true;
                ((MainHomeActivity) getActivity()).setMyTheme();
            } catch (NullPointerException npe) {
            }
        } else {
            setData();

        }

    }


    /**
     * Rebuilds the whole screen from App's current outlet data. It sets texts and visibilities,
     * refills the order and link lists, and reattaches every click listener. Calling it again
     * replaces the listeners and adapters rather than stacking them.
     */
    public void setData() {
        themeModel = App.getMyTheme();
        allappModel = App.getAllOulet();
        // Clearing before addAll keeps repeated calls from duplicating outlets. A null outlets
        // list in the app model would throw here.
        outLetList.clear();
        outLetList.addAll(allappModel.outlets);
        // With no outlets, or with no outlet chosen in App, a blank OutletModel is used. For
        // example, three outlets but getMyOulet returning null gives the blank model.
        outletModel = (outLetList.size() == 0) ? new OutletModel() : (App.getMyOulet() == null) ? new OutletModel() : App.getMyOulet();

        outletname.setText(outletModel.outletname + "  ");
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        linklList.clear();
        oderModelList.clear();

        // The tinted right-arrow drawable appears only when two or more outlets exist. This
        // matches the size check in the picker's click handler, which does nothing below two.
        if (outLetList.size() > 1) {
            try {
                Drawable d = App.getItTint(ContextCompat.getDrawable(getActivity(), R.drawable.right_icon), themeModel.c_toolbar);
                outletname.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            } catch (Exception e) {

            }
        } else {
            outletname.setCompoundDrawables(null, null, null, null);
        }
        tv_address.setText(outletModel.address);


        Handler handler = new Handler();

        // line count is only known after layout, so the text is set on the next loop
        handler.post(new Runnable() {
            @Override
            public void run() {
                detailsText.setText(outletModel.about_us);
                int lineCount = detailsText.getLineCount();
                // The text is passed with a limit of 6 lines. The last flag is true when it fits:
                // a 4-line text passes true, a 9-line text passes false.
                seeMoreThingForActivity(detailsText, themeModel.readmore, 6, true, lineCount <= 6);

            }
        });

        out_let_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outLetList.size() < 2)
                    return;
                // Disabling the row for 300 ms blocks a double tap from launching two selection
                // screens.
                out_let_select.setEnabled(false);
                Intent intent = new Intent(getActivity(), OutLetSelection.class);
                startActivityForResult(intent, Constants.OUTLETS_SELECTION);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        out_let_select.setEnabled(true);

                    }
                }, 300);

            }
        });
        // A fresh local list is built, so the photo adapter holds its own copy of the outlet's
        // photos.
        List<OutletPhoto> photos = new ArrayList<>();
        photos.addAll(outletModel.photos);

        // The outlet image loads through Glide with a placeholder and no fade. The same image also
        // loads into the round logo further down.
        Glide.with(getActivity())
                .load(outletModel.outlet_image)
                .placeholder(R.drawable.img_not_available)
                .dontAnimate()
                .into(outlet_img);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new PictureOutletAdapter(getActivity(), photos);
        recyclerView.setAdapter(adapter);

        // Sections show only when the permission string is exactly "1". Any other value, including
        // empty, hides them. A null value would throw.
        if (outletModel.photos_permission.equals("1")) {
            photot_lay.setVisibility(View.VISIBLE);
        } else
            photot_lay.setVisibility(View.GONE);
        photo_text.setText(outletModel.photos_name);
        about_us_txt.setText(outletModel.aboutus_heading);


        if (outletModel.aboutus_permission.equals("1")) {
            about_us_lay.setVisibility(View.VISIBLE);
        } else
            about_us_lay.setVisibility(View.GONE);


        // Taken even when empty. In that case the call button is hidden below, so call_action is
        // never reached with it.
        phnum = outletModel.mobile;


        themeModel = App.getMyTheme();

        // Order entries are added in a fixed order, one per non-empty delivery link, each
        // normalized by updateLink. When all three are empty, the list stays empty and the order
        // button is hidden.
        if (!outletModel.swiggy_order_link.equals("")) {
            OderModel model = new OderModel();
            model.name = "Swiggy";
            model.link = updateLink(outletModel.swiggy_order_link);
            oderModelList.add(model);

        }
        if (!outletModel.zomato_order_link.equals("")) {
            OderModel model = new OderModel();
            model.name = "Zomato";
            model.link = updateLink(outletModel.zomato_order_link);
            oderModelList.add(model);

        }
        if (!outletModel.foodpanda_order_link.equals("")) {
            OderModel model = new OderModel();
            model.name = "Food Panda";
            model.link = updateLink(outletModel.foodpanda_order_link);
            oderModelList.add(model);

        }


        // The location icon shows only when the outlet has a map link.
        if (outletModel.google_link.equals(""))
            location.setVisibility(View.GONE);
        else
            location.setVisibility(View.VISIBLE);

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = outletModel.google_link;
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });


        if (oderModelList.size() == 0)
            order.setVisibility(View.GONE);
        else
            order.setVisibility(View.VISIBLE);

        // Theme colors are strings parsed with Color.parseColor, which throws
        // IllegalArgumentException for a value it can't parse.
        outletname.setTextColor(Color.parseColor(themeModel.c_toolbar));
        tv_address.setTextColor(Color.parseColor(themeModel.c_bodytext));
        detailsText.setTextColor(Color.parseColor(themeModel.c_bodytext));
        about_us_txt.setTextColor(Color.parseColor(themeModel.c_heading));
        photo_text.setTextColor(Color.parseColor(themeModel.c_heading));
        tv_mail.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        tv_web.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        tv_call.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        order.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        tv_extra_tool1.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        tv_extra_tool2.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        tv_extra_tool3.setTextColor(Color.parseColor(themeModel.c_hyperlink));


        // Social entries are added in a fixed order for each non-empty link. Their name strings
        // are also the keys LinkAdpter uses to pick icons and actions.
        if (!outletModel.facebook_link.equals("")) {
            OderModel model = new OderModel();
            model.name = "Facebook";
            model.link = updateLink(outletModel.facebook_link);
            linklList.add(model);
        }
        if (!outletModel.twitter_link.equals("")) {
            OderModel model = new OderModel();
            model.name = "Twitter";
            model.link = updateLink(outletModel.twitter_link);
            linklList.add(model);
        }
        if (!outletModel.instagram_link.equals("")) {
            OderModel model = new OderModel();
            model.name = "Instagram";
            model.link = updateLink(outletModel.instagram_link);
            linklList.add(model);
        }
        if (!outletModel.zomato_link.equals("")) {
            OderModel model = new OderModel();
            model.name = "Zomato";
            model.link = updateLink(outletModel.zomato_link);
            linklList.add(model);
        }

        // the WhatsApp link holds a phone number, not a URL
        if (!outletModel.whatsapp_link.equals("")) {
            OderModel model = new OderModel();
            model.name = "Whatsapp";
            model.link = outletModel.whatsapp_link;
            linklList.add(model);
        }

        // Three-column grid. Nested scrolling is off so the grid moves with the surrounding page
        // instead of scrolling on its own.
        LinkAdpter linkAdpter = new LinkAdpter(linklList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        grid.setNestedScrollingEnabled(false);
        grid.setLayoutManager(gridLayoutManager);
        grid.setAdapter(linkAdpter);

        Glide.with(getActivity())
                .load(outletModel.outlet_image)
                .placeholder(R.drawable.img_not_available)
                .dontAnimate()
                .into(logo);

        // The web, call and mail actions each show only when their field is non-empty.
        if (outletModel.website_link.equals(""))
            tv_web.setVisibility(View.GONE);
        else
            tv_web.setVisibility(View.VISIBLE);

        if (outletModel.mobile.equals(""))
            tv_call.setVisibility(View.GONE);
        else
            tv_call.setVisibility(View.VISIBLE);

        if (outletModel.email.equals(""))
            tv_mail.setVisibility(View.GONE);
        else
            tv_mail.setVisibility(View.VISIBLE);
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for 100 ms so a quick double tap cannot open two popups.
                order.setEnabled(false);
                showOderPOpUP();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        order.setEnabled(true);

                    }
                }, 100);
            }
        });


        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If permission is still missing, the request dialog is shown and nothing is
                // dialled on this tap.
                if (isPermissionGranted()) {
                    call_action();
                }


            }
        });
        tv_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills in only the recipient. The "message/rfc822" type steers the chooser toward
                // mail apps, and with no handler a toast is shown.
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.setType("message/rfc822");
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{outletModel.email});

                try {
                    startActivity(Intent.createChooser(Email, "Send mail"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The website link is normalized first. Any failure to parse or launch it
                    // becomes a "Link is not valid" toast.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink(outletModel.website_link)));
                    startActivity(i);
                } catch (Exception ex) {
                    showToast("Link is not valid");
                }
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the selection screen triggers a refresh. Any other code, such as
        // RESULT_CANCELED (0) on back, keeps the current data.
        if (requestCode == Constants.OUTLETS_SELECTION && resultCode == 1) {
            toRefreshData = true;

        }
    }

    /**
     * Grid adapter for social links. It holds the very list passed to it, which is the fragment's
     * linklList.
     */
    private class LinkAdpter extends RecyclerView.Adapter {

        List<OderModel> linklList;


        public LinkAdpter(List<OderModel> ll_items) {
            this.linklList = ll_items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_link_layout, viewGroup, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
            final ViewHolderItemNew holderItem = (ViewHolderItemNew) viewHolder;

            // The icon is chosen by a case-insensitive name match. Any name that matches none of
            // the four, such as the messaging entry, falls through to the messaging icon.
            if (linklList.get(i).name.equalsIgnoreCase("facebook")) {
                holderItem.img.setImageResource(R.drawable.ic_fb);
            } else if (linklList.get(i).name.equalsIgnoreCase("Twitter")) {
                holderItem.img.setImageResource(R.drawable.ic_twitter);
            } else if (linklList.get(i).name.equalsIgnoreCase("Instagram")) {
                holderItem.img.setImageResource(R.drawable.ic_insta);
            } else if (linklList.get(i).name.equalsIgnoreCase("Zomato")) {
                holderItem.img.setImageResource(R.drawable.ic_zomato);
            } else {
                holderItem.img.setImageResource(R.drawable.ic_wapp);
            }


            holderItem.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the icon for 100 ms guards against a double tap opening the link
                    // twice.
                    holderItem.img.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            holderItem.img.setEnabled(true);

                        }
                    }, 100);

                    // For the messaging entry, the stored link is a phone number. It is put into
                    // the app's send URL with empty encoded text and pinned to the com.whatsapp
                    // package. The intent starts only if it resolves, so nothing happens when the
                    // app is absent.
                    if (linklList.get(i).name.equalsIgnoreCase("Whatsapp")) {
                        PackageManager packageManager = getActivity().getPackageManager();
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        try {
                            String url = "https://api.whatsapp.com/send?phone=" + linklList.get(i).link + "&text=" + URLEncoder.encode("", "UTF-8");
                            intent.setPackage("com.whatsapp");
                            intent.setData(Uri.parse(url));
                            if (intent.resolveActivity(packageManager) != null) {
                                getActivity().startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            // Other entries open their already-normalized link with ACTION_VIEW.
                            // Any failure becomes a "Link is not valid" toast.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linklList.get(i).link));
                            startActivity(browserIntent);
                        } catch (Exception ex) {
                            showToast("Link is not valid");
                        }
                    }


                }
            });

        }

        @Override
        public int getItemCount() {
            return linklList.size();
        }


        /**
         * Of the declared views, only the icon is looked up and bound.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            CardView root;
            TextView heaading, card_type, knowmore, details, credits_tv;
            ImageView img;

            public ViewHolderItemNew(@NonNull View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
            }
        }
    }


}
