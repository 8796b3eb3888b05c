/*
 * Builds and shows a title-less picker dialog for a CountryCodePicker. It refreshes the picker's
 * lists, reads the custom master country list, and fills the dialog's title, search hint and
 * no-result text from the picker. The list goes to a CountryCodeAdapter shown in a vertical
 * RecyclerView, and the dialog is created fresh on each call and shown at the end.
 */
package com.garrivel;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hbb20.R;

import java.util.List;

class CountryCodeDialog {
    public static void openCountryCodeDialog(final CountryCodePicker countryCodePicker) {
        final Context mContext = countryCodePicker.getContext();
        final Dialog builder = new Dialog(mContext);
        // Both refreshes run before the master list is read below, so the list is built after
        // them.
        countryCodePicker.refreshCustomMasterList();
        countryCodePicker.refreshPreferredCountries();
        List<Country> masterCountries = Country.getCustomMasterCountryList(countryCodePicker);
        //Show dialog without Title bar
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before the content view is set, because Android
        // requires window features to be requested before content is added.
        builder.getWindow().setContentView(R.layout.layout_picker_dialog);

        final RecyclerView rvCountryDialog = (RecyclerView) builder.findViewById(R.id.recycler_countryDialog);
        final TextView tvTitle = (TextView) builder.findViewById(R.id.textView_title);
        tvTitle.setText(countryCodePicker.getDialogTitle());

        final EditText editText_search = (EditText) builder.findViewById(R.id.editText_search);
        editText_search.setHint(countryCodePicker.getSearchHintText());
        final TextView tvNoresult = (TextView) builder.findViewById(R.id.textView_noresult);
        tvNoresult.setText(countryCodePicker.getNoResultFoundText());

        CountryCodeAdapter mAdapter = new CountryCodeAdapter(mContext, masterCountries, countryCodePicker, editText_search, tvNoresult, builder);

        if (!countryCodePicker.isSelectionDialogShowSearch()) {//adjust height if search is hidden
            Toast.makeText(mContext,"Found not to show search",Toast.LENGTH_SHORT).show();
            // The cast assumes the RecyclerView sits in a RelativeLayout; with search hidden, its
            // height becomes WRAP_CONTENT instead of the layout's value.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvCountryDialog.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rvCountryDialog.setLayoutParams(layoutParams);
        }
        rvCountryDialog.setLayoutManager(new LinearLayoutManager(mContext));
        rvCountryDialog.setAdapter(mAdapter);
        builder.show();
    }
}
