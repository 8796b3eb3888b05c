package com.garrivel;

import com.hbb20.CCPCountry;

import java.util.ArrayList;
import java.util.List;

/**
 * A country of the picker (name, name code, phone code, flag), taken from the hbb20 library's list.
 */
public class Country extends CCPCountry {

    Country(CCPCountry country) {
        super(country.getNameCode(), country.getPhoneCode(), country.getName(), country.getFlagID());
    }

    static List<Country> getCustomMasterCountryList(CountryCodePicker codePicker) {
        List<Country> countries = new ArrayList<>();
        for (CCPCountry country : CCPCountry.getLibraryMasterCountriesEnglish()) {
            countries.add(new Country(country));
        }
        return countries;
    }
}
