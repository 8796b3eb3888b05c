/*
 * Compact phone-code selector. It inflates a flag and code view into itself, picks the country
 * whose name code is "in" from the master list at construction, and opens CountryCodeDialog when
 * tapped. setSelectedCountry is the one place that updates the shown flag and "+code" text and
 * calls the change listener; the dialog adapter calls it when a row is chosen. The getters read
 * the selected country, which the constructor sets only if the list contains that name code.
 */
package com.garrivel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hbb20.R;

/**
 * Shows the selected country's flag and phone code (India, +91, at first); a tap opens the country dialog.
 */
public class CountryCodePicker extends RelativeLayout {
    private Country selectedCountry;
    private OnCountryChangeListener onCountryChangeListener;
    private final ImageView imageFlag;
    private final TextView textSelectedCountry;

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attach set to true, so the layout's views become children of this picker
        // and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_code_picker, this, true);
        imageFlag = findViewById(R.id.image_flag);
        textSelectedCountry = findViewById(R.id.textView_selectedCountry);
        // Scans every country without stopping early, so if "in" appeared twice the last match
        // would win. No listener can be registered this early, so this first selection triggers no
        // callback.
        for (Country country : Country.getCustomMasterCountryList(this)) {
            if (country.getNameCode().equalsIgnoreCase("in")) {
                setSelectedCountry(country);
            }
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryCodeDialog.openCountryCodeDialog(CountryCodePicker.this);
            }
        });
    }

    void setSelectedCountry(Country country) {
        selectedCountry = country;
        imageFlag.setImageResource(country.getFlagID());
        textSelectedCountry.setText("+" + country.getPhoneCode());
        // The listener is optional; when none is set, the selection still updates the view and the
        // callback is skipped.
        if (onCountryChangeListener != null) {
            onCountryChangeListener.onCountrySelected();
        }
    }

    public void setOnCountryChangeListener(OnCountryChangeListener onCountryChangeListener) {
        this.onCountryChangeListener = onCountryChangeListener;
    }

    /**
     * Needs selectedCountry to have been set, either by the constructor's "in" match or by a
     * dialog choice; otherwise this dereference throws.
     */
    public String getSelectedCountryCode() {
        return selectedCountry.getPhoneCode();
    }

    public String getSelectedCountryName() {
        return selectedCountry.getName();
    }

    /**
     * The empty body means calling this method changes nothing.
     */
    void refreshCustomMasterList() {
    }

    void refreshPreferredCountries() {
    }

    /**
     * The dialog title, search hint and no-result text are read as string resources through this
     * view's context, so they follow the device locale.
     */
    String getDialogTitle() {
        return getContext().getString(R.string.select_country);
    }

    String getSearchHintText() {
        return getContext().getString(R.string.search_hint);
    }

    String getNoResultFoundText() {
        return getContext().getString(R.string.no_result_found);
    }

    /**
     * The dialog's search box is always enabled.
     */
    boolean isSelectionDialogShowSearch() {
        return true;
    }
}
