/*
 * Lets the user pick the default country. It reads the current code from the default shared
 * preferences and builds index-aligned name, code and image arrays from the countries in the
 * database. It shows them with ImageListPreferenceAdapter and positions the list on the current
 * country. Tapping a row saves that country's code and closes the screen, and the cancel button
 * just closes it.
 */
package com.garlano.ituner.application.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.preference.ImageListPreferenceAdapter;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Country;

import java.util.List;

public class CountryCodeActivity extends ListActivity {
    /**
     * The stored default country code, or "0" when none is set.
     */
    String value;
    CharSequence[] entries, entryValues, entryImages;
    ListAdapter listAdapter;
    List<Country> countriesList;
    /**
     * Index of the stored code. It stays 0 when nothing matches, so the list starts at the top.
     */
    int selectedPosition;

    private void populateCountryList() {
        countriesList = Country.getAll(MyApplication.getInstance().getDaoSession());
        // With no country list, the arrays stay null, and onCreate returns before setting any
        // layout.
        if (countriesList == null) {
            return;
        }

        int numOfCountries = countriesList.size();

        // Index i of all three arrays describes countriesList.get(i). The item click relies on
        // this, reading the code straight from countriesList at the clicked position.
        entries = new CharSequence[numOfCountries];
        entryValues = new CharSequence[numOfCountries];
        entryImages = new CharSequence[numOfCountries];

        for (int i = 0; i < numOfCountries; i++) {
            entries[i] = countriesList.get(i).getName();
            entryValues[i] = countriesList.get(i).getCode();

            // If a code appears more than once, the last match sets the position.
            if (entryValues[i].equals(value)) {
                selectedPosition = i;
            }

            entryImages[i] = countriesList.get(i).getImageURL(false);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        value = PreferenceManager
                .getDefaultSharedPreferences(
                        getApplicationContext()
                )
                .getString(
                        getResources().getString(
                                R.string.pref_key_default_country
                        ), "0"
                );

        populateCountryList();

        if (entries == null || entryValues == null || entryImages == null) {
            return;
        }

        setContentView(R.layout.country_list_dialog);

        setListAdapter(new ImageListPreferenceAdapter(
                this, R.layout.customlistpreference_item,
                value,
                entries, entryImages, entryValues));
        if (!value.equals(null)) {
            getListView().smoothScrollToPosition(selectedPosition);
        }
        getListView().setSelection(selectedPosition);

        Button button_cancel = (Button) findViewById(R.id.btn_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryCodeActivity.this.finish();
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the chosen code through Preferences, then closes without any further
                // confirmation.
                Preferences.setDefaultCountryCode(countriesList.get(position).getCode());
                CountryCodeActivity.this.finish();
            }
        });

    }
}
