/*
 * Lets the user pick a delivery address from those stored for the current user and outlet, and
 * add, edit or delete them. getData fetches the addresses, marks each one with default_status 1 as
 * selected and hands the list to ItemAdaper. Tapping a row moves the selection, and confirm copies
 * the selected item into OrderSammary's static fields before going back. Add and edit open
 * AddorEditAddress, and onResume reloads the list on every return after the first, so changes made
 * there show up. A delete goes through a confirmation dialog, then deleteAddress, then a fresh
 * getData.
 */
package com.torletor.valteTo.OrderModule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.valteTo.OrderModule.Model.AddresItem;
import com.torletor.valteTo.OrderModule.Model.CityList;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.BaseActivity;
import com.torletor.valteTo.models.BaseModel;
import com.torletor.valteTo.models.OutletModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.ApiManager;
import com.torletor.valteTo.network.MyCallBack;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class AddressList extends BaseActivity  {
    /**
     * The loaded addresses. The adapter holds this same list object, so selection changes made in
     * the rows are what getSelectedAddress and confirm read.
     */
    public List<AddresItem> list = new ArrayList<>();
    RecyclerView recyclerView;
    TextView empty_view;
    Toolbar toolbar;
    ImageView backBtn;
    LinearLayout add_addess;
    TextView add_addess_txt;
    UserDetailsMainMOdel mainMOdel;
    OutletModel outletModel;
    ThemeModel themeModel;
    TextView confirm;
    boolean hasAlreadyClicked = false;
    /**
     * Skips the reload on the first onResume, because onCreate has already called getData.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_addresslist);
        add_addess = findViewById(R.id.add_addess_lay);
        recyclerView = findViewById(R.id.recyclerView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        empty_view = findViewById(R.id.empty_view);
        add_addess_txt = findViewById(R.id.add_addess);
        confirm = findViewById(R.id.confirm_cart_txt);
        mainMOdel = App.getUserDetails();
        outletModel = App.getMyOulet();

        themeModel = App.getMyTheme();
        TextView toolbar_titel = findViewById(R.id.toolbar_titel);
        ImageView side_menu = findViewById(R.id.side_menu);
        // Each theme colour passed to Color.parseColor must be a string it accepts, such as
        // "#RRGGBB"; otherwise it throws IllegalArgumentException and onCreate fails.
        toolbar_titel.setTextColor(Color.parseColor(themeModel.c_toolbar));
        side_menu.setColorFilter(Color.parseColor(themeModel.c_toolbar), PorterDuff.Mode.SRC_ATOP);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.app_theme));
        add_addess_txt.setTextColor(Color.parseColor(themeModel.c_hyperlink));
        confirm.setBackgroundColor(Color.parseColor(themeModel.c_button));
        side_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        add_addess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button stays disabled for 500 ms, so a quick second tap inside that window
                // does not open AddorEditAddress twice.
                add_addess.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        add_addess.setEnabled(true);
                    }
                }, 500);

                // Only a title is passed for a new address, while the edit path in the adapter
                // also sends the item as JSON under "model".
                Intent addorEditAddress = new Intent(AddressList.this, AddorEditAddress.class);
                addorEditAddress.putExtra("titel", "Add New Address");
                startActivity(addorEditAddress);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no address in the list is marked as selected
                if (!getSelectedAddress().selected) {
                    showToast("Please select an address");
                    return;
                }
                // Same 500 ms guard as the add button, so repeated taps cannot confirm twice in
                // quick succession.
                confirm.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirm.setEnabled(true);
                    }
                }, 500);
                // The chosen item is stored in OrderSammary's static fields, with isAddreessAdded
                // set and istoReload cleared, so they are all set before this screen closes.
                OrderSammary.selectedAddress = new AddresItem();
                OrderSammary.selectedAddress = getSelectedAddress();
                OrderSammary.isAddreessAdded = true;
                OrderSammary.istoReload = false;
                onBackPressed();
            }
        });

        ImageView ic = (ImageView) findViewById(R.id.address_ic1);
        ic.setBackgroundDrawable(App.getItTint(ContextCompat.getDrawable(this, R.drawable.add_new_address_new), themeModel.c_hyperlink));

        // First load; because isFirst is still true, the onResume that follows does not fetch
        // again.
        getData();

    }

    /**
     * Returns the first item whose selected flag is set, or a new AddresItem that is not in list
     * when none is. For example, if two items both have default_status 1, getData selects both and
     * this returns the earlier one.
     */
    private AddresItem getSelectedAddress() {
        for (AddresItem addresItem : list) {
            if (addresItem.selected) {
                return addresItem;
            }
        }
        return new AddresItem();
    }

    /**
     * Builds a new layout manager and adapter on every load, each bound to the same list object,
     * rather than updating an existing adapter.
     */
    private void setData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ItemAdaper(list));
    }

    void getData() {
        showDialog(this);
        // The user id is turned into an int through its string form, so Integer.parseInt throws
        // NumberFormatException if that text is not a plain integer.
        new ApiManager().service.userAddressList(outletModel.merchant_id, Integer.parseInt(String.valueOf(mainMOdel.users.id))).enqueue(new MyCallBack<BaseModel<CityList>>(false) {
            @Override
            public void myResponse(BaseModel<CityList> body) {
                super.myResponse(body);
                hideDialog();
                // A null body closes the screen and reports the failure instead of touching the
                // list.
                if (body == null) {
                    onBackPressed();
                    showApiFailure();
                    return;
                }

                // On an error (no addresses left, for one) the list is emptied, so no deleted
                // address stays selected, and the empty-view text is shown.
                if (body.error) {
                    list.clear();
                    empty_view.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    empty_view.setText(themeModel.No_data_found_text);
                } else {
                    // Contents are replaced, not appended, so repeated loads from onResume do not
                    // duplicate rows.
                    list.clear();
                    list.addAll(body.data.addresses);

                    // Selection is reset from the server on every load: items with default_status
                    // 1 become selected and all others are cleared. A row picked before opening
                    // the edit screen is therefore replaced by the defaults on return.
                    for (AddresItem addresItem : list) {
                        if (addresItem.default_status == 1) {
                            addresItem.selected = true;
                        } else {
                            addresItem.selected = false;
                        }
                    }
                    setData();
                    empty_view.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every onResume after the first one refetches, for example on coming back from
        // AddorEditAddress.
        if (!isFirst) {
            getData();
        }
        isFirst = false;
    }


    /**
     * Only go_button deletes; the dismiss text and the cancel icon just close the dialog.
     */
    private void showDeletePopUp(AddresItem addresItem) {
        final Dialog dialog = new Dialog(AddressList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_rdm);
        TextView go_button = dialog.findViewById(R.id.popup_go_button);
        TextView txt = dialog.findViewById(R.id.txt);
        TextView dismiss = dialog.findViewById(R.id.dismiss);
        ImageView cnacel = dialog.findViewById(R.id.cnacel);
        // The background is loaded once per button, so each button gets its own drawable, tinted
        // c_button or c_inactive.
        Drawable dr = ContextCompat.getDrawable(dialog.getContext(), R.drawable.reward_bg_active);
        Drawable dr1 = ContextCompat.getDrawable(dialog.getContext(), R.drawable.reward_bg_active);
        Drawable goButtonDrawable = App.getItTint(dr, themeModel.c_button);
        Drawable dismissDrawable = App.getItTint(dr1, themeModel.c_inactive);
        ImageView ic = dialog.findViewById(R.id.ic);
        txt.setText("Are you sure you want to delete this address?");
        txt.setTextColor(Color.parseColor(themeModel.c_bodytext));
        go_button.setBackgroundDrawable(goButtonDrawable);
        dismiss.setBackgroundDrawable(dismissDrawable);
        ic.setVisibility(View.GONE);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        cnacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        go_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts; the id comes from the item passed
                // in when the row was bound.
                dialog.dismiss();
                deleteAddress(addresItem.id);
            }
        });
    }

    /**
     * On an error reply only the message is shown and the list stays as it is.
     */
    private void deleteAddress(int id) {
        showDialog(this);
        new ApiManager().service.letAddressDelete(outletModel.merchant_id, mainMOdel.users.id, id).enqueue(new MyCallBack<BaseModel<CityList>>(true) {
            @Override
            public void myResponse(BaseModel<CityList> body) {
                super.myResponse(body);
                hideDialog();
                if (body == null) {
                    onBackPressed();
                    showApiFailure();
                    return;
                }

                if (body.error) {
                    showToast(body.message);

                } else {

                    // On success OrderSammary is flagged to reload, and the list is refetched,
                    // which drops the deleted row and resets the selection to the defaults.
                    OrderSammary.istoReload = true;
                    showToast(body.message);
                    getData();
                }
            }
        });
    }

    private class ItemAdaper extends RecyclerView.Adapter {

        /**
         * Replaced in the constructor by the activity's list, so the activity and the adapter
         * share one object.
         */
        public List<AddresItem> list = new ArrayList<>();

        public ItemAdaper(List<AddresItem> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(AddressList.this).inflate(R.layout.address_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.address_details.setTextColor(Color.parseColor(themeModel.c_bodytext));
            myViewHolder.addres_tag.setTextColor(Color.parseColor(themeModel.c_heading));
            myViewHolder.location.setColorFilter(Color.parseColor(themeModel.c_heading), PorterDuff.Mode.SRC_ATOP);
            myViewHolder.edit.setColorFilter(Color.parseColor(themeModel.c_button), PorterDuff.Mode.SRC_ATOP);
            myViewHolder.delete.setColorFilter(Color.parseColor(themeModel.c_button), PorterDuff.Mode.SRC_ATOP);
            myViewHolder.addres_tag.setText(list.get(position).name);
            // The address text has two lines: full_name, then add_decp.
            myViewHolder.address_details.setText(list.get(position).full_name + "\n" + list.get(position).add_decp);
            myViewHolder.default_marker.setTextColor(Color.parseColor(themeModel.c_hyperlink));
            // The marker is hidden only for default_status 0; any other value shows it.
            if (list.get(position).default_status == 0) {
                myViewHolder.default_marker.setVisibility(View.GONE);
            } else {
                myViewHolder.default_marker.setVisibility(View.VISIBLE);
            }

            // The radio state comes only from the model flag; tapping the row changes the flags
            // and redraws the rows.
            myViewHolder.checkbox.setChecked(list.get(position).selected);
            myViewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent addorEditAddress = new Intent(AddressList.this, AddorEditAddress.class);
                    addorEditAddress.putExtra("titel", "Edit Address");
                    addorEditAddress.putExtra("model", new Gson().toJson(list.get(position)));
                    startActivity(addorEditAddress);
                }
            });

            // Listeners are set again on every bind and use the position captured at that bind.
            myViewHolder.delete.setOnClickListener(view -> {
                showDeletePopUp(list.get(position));
            });

            // Single selection: every flag is cleared, this row's flag is set, and all rows are
            // redrawn 20 ms later. For example, with row 0 selected, tapping row 2 leaves only row
            // 2 true, and both radio buttons change on the redraw.
            myViewHolder.whole_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (AddresItem addresItem : list) {
                        addresItem.selected = false;
                    }
                    list.get(position).selected = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 20);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Each position reports its own view type, so RecyclerView reuses a holder only for the
         * same position, never across rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        private class MyViewHolder extends RecyclerView.ViewHolder {
            TextView default_marker;

            RadioButton checkbox;
            LinearLayout whole_lay;
            ImageView location;
            TextView addres_tag;
            TextView address_details;
            ImageView delete;
            ImageView edit;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                default_marker = itemView.findViewById(R.id.default_marker);
                checkbox = itemView.findViewById(R.id.checkbox);
                whole_lay = itemView.findViewById(R.id.whole_lay);
                address_details = itemView.findViewById(R.id.address_details);
                addres_tag = itemView.findViewById(R.id.addres_tag);
                location = itemView.findViewById(R.id.location);
                edit = itemView.findViewById(R.id.edit_image);
                delete = itemView.findViewById(R.id.delete);


            }
        }
    }
}
