/*
 * Backs the list in the country dialog. The constructor keeps the full country list, shows all of
 * it at first, and puts a watcher on the search field, so each edit rebuilds the shown rows
 * through applyQuery. Binding reads only the filtered list. A tapped row passes its country to the
 * picker's setSelectedCountry and then dismisses the dialog. The no-result label is recomputed on
 * every filter, so it always matches whether any row is shown.
 */
package com.garrivel;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hbb20.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the country dialog, filtered by the search text; choosing one sets it on the picker and closes the dialog.
 */
class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {
    private final LayoutInflater inflater;
    private final List<Country> masterCountries;
    /**
     * Starts as the same list object as masterCountries. applyQuery assigns a new list instead of
     * changing this one, so filtering never alters the master list.
     */
    private List<Country> filteredCountries;
    private final CountryCodePicker codePicker;
    private final TextView tvNoResult;
    private final Dialog dialog;

    CountryCodeAdapter(Context context, List<Country> countries, CountryCodePicker codePicker, EditText editText_search, TextView tvNoResult, Dialog dialog) {
        this.inflater = LayoutInflater.from(context);
        this.masterCountries = countries;
        this.filteredCountries = countries;
        this.codePicker = codePicker;
        this.tvNoResult = tvNoResult;
        this.dialog = dialog;
        // The watcher is attached in the constructor, so filtering begins with the first keystroke
        // after the adapter is built.
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged acts, and it filters on the whole current text, not just the
                // changed part.
                applyQuery(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void applyQuery(String query) {
        // Normalises the query: trims it, lower-cases it and drops one leading '+'. For example,
        // both "+91" and " 91 " become "91" and match by phone code.
        query = query.trim().toLowerCase();
        if (query.startsWith("+")) {
            query = query.substring(1);
        }
        filteredCountries = new ArrayList<>();
        for (Country country : masterCountries) {
            // A country matches when the query is a substring of its lower-cased name, its
            // lower-cased name code or its raw phone code. An empty query matches every country,
            // because contains("") is true. The query "in" matches both the name code "in" and any
            // name that contains "in".
            if (country.getName().toLowerCase().contains(query) || country.getNameCode().toLowerCase().contains(query)
                    || country.getPhoneCode().contains(query)) {
                filteredCountries.add(country);
            }
        }
        // The no-result label shows only when nothing matched; otherwise it is GONE and takes no
        // space.
        tvNoResult.setVisibility(filteredCountries.isEmpty() ? View.VISIBLE : View.GONE);
        // The whole list is refreshed because filteredCountries is a new object after every query.
        notifyDataSetChanged();
    }

    @Override
    public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryCodeViewHolder(inflater.inflate(R.layout.layout_recycler_country_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryCodeViewHolder holder, int position) {
        final Country country = filteredCountries.get(position);
        // Shows a row such as "India (IN)" beside "+91"; the name code is upper-cased only for
        // display.
        holder.textView_name.setText(country.getName() + " (" + country.getNameCode().toUpperCase() + ")");
        holder.textView_code.setText("+" + country.getPhoneCode());
        holder.imageViewFlag.setImageResource(country.getFlagID());
        // The click listener is reset on every bind and captures this position's country, so a
        // recycled row never selects the country it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelectedCountry updates the picker's flag and code text and calls its change
                // listener, all before the dialog closes.
                codePicker.setSelectedCountry(country);
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredCountries.size();
    }

    static class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        TextView textView_name, textView_code;
        ImageView imageViewFlag;

        CountryCodeViewHolder(View itemView) {
            super(itemView);
            textView_name = itemView.findViewById(R.id.textView_countryName);
            textView_code = itemView.findViewById(R.id.textView_code);
            imageViewFlag = itemView.findViewById(R.id.image_flag);
            // Each holder shows the flag holder and hides the preference divider once, when the
            // holder is created rather than on each bind.
            itemView.findViewById(R.id.linear_flag_holder).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.preferenceDivider).setVisibility(View.GONE);
        }
    }
}
