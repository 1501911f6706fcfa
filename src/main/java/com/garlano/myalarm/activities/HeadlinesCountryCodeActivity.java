/*
 * Builds three parallel arrays of name, code and image URL from the country table, one entry per
 * row, and gives them to an ImageListPreferenceAdapter together with the stored code so that it
 * can mark the current one. The list is scrolled to the matching row, or to the first row when no
 * code matches. Cancel closes the screen without writing anything.
 */
package com.garlano.myalarm.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.R;
import com.garlano.myalarm.utils.ImageListPreferenceAdapter;
import com.garlano.mytuner.dataprovider.db.objects.Country;

import java.util.List;

/**
 * Lets the user pick the country whose headlines the spoken report reads, from the country table.
 * Choosing a row stores its code and name (both send DEFAULT_HEADLINES_COUNTRY_CHANGED) and
 * closes the screen. The current choice defaults to the app's default country.
 */
public class HeadlinesCountryCodeActivity extends ListActivity {

    /**
     * Kept so that a click can map the row position back to its Country; the adapter's rows follow
     * this list's order.
     */
    private List<Country> countriesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_list_dialog);

        String value = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString(getString(R.string.pref_key_settings_headlines_country), Preferences.getDefaultCountryCode());
        // Guards the equals call in the loop below against a null stored value.
        if (value == null) {
            value = "";
        }

        countriesList = Country.getAll(MyApplication.getInstance().getDaoSession());
        // Without a list there is nothing to show, so the screen closes at once.
        if (countriesList == null) {
            finish();
            return;
        }

        int numOfCountries = countriesList.size();
        CharSequence[] entries = new CharSequence[numOfCountries];
        CharSequence[] entryValues = new CharSequence[numOfCountries];
        CharSequence[] entryImages = new CharSequence[numOfCountries];
        int selectedPosition = 0;
        for (int i = 0; i < numOfCountries; i++) {
            entries[i] = countriesList.get(i).getName();
            entryValues[i] = countriesList.get(i).getCode();
            entryImages[i] = countriesList.get(i).getImageURL(false);
            // If several rows share the code, the last one wins.
            if (value.equals(entryValues[i])) {
                selectedPosition = i;
            }
        }

        setListAdapter(new ImageListPreferenceAdapter(this, R.layout.customlistpreference_item,
                value, entries, entryImages, entryValues));
        // Only scrolls the list to that row; nothing is stored.
        getListView().setSelection(selectedPosition);

        Button buttonCancel = findViewById(R.id.btn_cancel);
        if (buttonCancel != null) {
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeadlinesCountryCodeActivity.this.finish();
                }
            });
        }

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Country country = countriesList.get(position);
                Preferences.setDefaultHeadlinesCountryCode(country.getCode());
                Preferences.setDefaultHeadlinesCountryName(country.getName());
                HeadlinesCountryCodeActivity.this.finish();
            }
        });
    }
}
