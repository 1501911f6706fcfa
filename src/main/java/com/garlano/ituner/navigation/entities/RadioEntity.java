/*
 * Lists radio stations from the local database, chosen either by proximity to the device or by the
 * country, state, city and genre filters together with an optional result limit. When no location
 * is available for a proximity search, it asks to open the device's location settings. It also
 * builds a header title that follows the same filters and feeds a NavigationListFragment.
 */
package com.garlano.ituner.navigation.entities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.City;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.Genre;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.State;

import java.util.List;
import java.util.Locale;

public class RadioEntity extends NavigationEntity<Radio> {

    /**
     * This is the Bundle key for the maximum number of results. When it is missing, it reads as
     * -1, which means no limit.
     */
    public static final String BUNDLE_LIMIT_ARG = "ResultLimit";

    private static final long serialVersionUID = 2975531977742575719L;

    /**
     * When true, stations are chosen by distance from the device and all filters are ignored.
     */
    private boolean mProximitySearch = false;

    public RadioEntity() {
        super();
    }

    public RadioEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super(nextEntity);
    }

    /**
     * This constructor takes no next entity and relies on the implicit no-argument superclass
     * constructor.
     */
    public RadioEntity(boolean proximitySearch) {
        this.mProximitySearch = proximitySearch;
    }

    @Override
    public List<Radio> getEntityItems(Context context, Bundle args) {

        Long countryId = mFilters.get(Country.class);
        Long stateId = mFilters.get(State.class);
        Long cityId = mFilters.get(City.class);
        Long genreId = mFilters.get(Genre.class);

        List<Radio> results;

        int limit = -1;

        if (args != null) {
            limit = args.getInt(BUNDLE_LIMIT_ARG, -1);
        }

        DaoSession daoSession = MyApplication.getInstance().getDaoSession();

        // A proximity search returns null and shows the location dialog when either coordinate is
        // missing. Otherwise it returns the closest radios, capped at the given limit or at 300
        // when none is given; for example, a limit argument of 20 yields at most 20 stations.
        if (mProximitySearch) {
            Double lat = MytunerLocationManager.getLatitude();
            Double lon = MytunerLocationManager.getLongitude();

            Log.d("MyLocation", "" + lat + " " + lon);

            if (lat == null || lon == null) {
                showNoLocationDialog(context);
                results = null;
            } else {
                results = Radio.getClosest(daoSession, lat, lon, limit != -1 ? limit : 300);
            }

        } else {

            // The first matching branch wins. With a limit, state beats country, which beats the
            // global top list, and the genre and city filters are ignored. For example, limit 10
            // with country and genre filters calls getTopForCountry. Without a limit, the order is
            // genre in country, genre, city, state, country, and finally all radios.
            if (limit != -1 && stateId != null) {
                results = Radio.getAllForState(daoSession, stateId, limit);
            } else if (limit != -1 && countryId != null) {
                results = Radio.getTopForCountry(daoSession, countryId, limit);
            } else if (limit != -1) {
                results = Radio.getTop(daoSession, limit);
            } else if (genreId != null && countryId != null) {
                results = Radio.getAllForGenreInCountry(daoSession, countryId, genreId);

            } else if (genreId != null) {
                results = Radio.getAllForGenre(daoSession, genreId);

            } else if (cityId != null) {
                results = Radio.getAllForCity(daoSession, cityId);

            } else if (stateId != null) {
                results = Radio.getAllForState(daoSession, stateId);

            } else if (countryId != null) {
                results = Radio.getAllForCountry(daoSession, countryId);
            } else {
                results = Radio.getAll(daoSession);
            }
        }

        return results;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.row_icon_and_text;
    }

    @Override
    public String getTitle(Context context) {

        if (context == null) {
            return "";
        }

        Long genreId = mFilters.get(Genre.class);
        Long countryId = mFilters.get(Country.class);
        Long stateId = mFilters.get(State.class);
        Long cityId = mFilters.get(City.class);

        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
        Genre genre = (genreId != null) ? Genre.get(daoSession, genreId) : null;
        State state = (stateId != null) ? State.get(daoSession, stateId) : null;
        Country country = (countryId != null) ? Country.getById(daoSession, countryId) : null;
        City city = (cityId != null) ? City.get(daoSession, cityId) : null;

        String text;

        // The title priority is: near me first, then the genre name (followed by " - " and the
        // country name when the country resolves), then city, then state, then the top-stations
        // label when only a country is set. Otherwise the title is "". The entities are looked up
        // by id, so an id that does not resolve skips its branch.
        if (mProximitySearch) {

            text = context.getString(R.string.TRANS_MENU_ROW_STATIONS_NEAR_ME);

        } else if (genre != null) {

            text = String.format(Locale.US, "%s %s", genre.getName(), (country != null) ? " - " + country.getName() : "");

        } else if (city != null) {

            text = context.getString(R.string.TRANS_HEADER_TITLE_STATIONS_CITY, city.getName());

        } else if (state != null) {

            text = context.getString(R.string.TRANS_HEADER_TITLE_STATIONS_STATE, state.getName());

        } else if (country != null) {

            text = context.getString(R.string.TRANS_HEADER_TITLE_STATIONS_TOP);

        } else {

            text = "";
        }

        return text;
    }


    @Override
    public boolean isFilterable() {
        return false;
    }


    @Override
    public boolean isRefreshable() {
        // Only proximity lists can be refreshed, since their result depends on the current
        // location.
        return isProximitySearch();
    }

    @Override
    public Fragment getFragment() {
        return NavigationListFragment.newInstance(this);
    }

    @Override
    public boolean showNativeAd() {
        return true;
    }

    private void showNoLocationDialog(Context context) {

        // The dialog is skipped when the context is not an Activity or when the app is running on
        // TV.
        if (!(context instanceof Activity) || MyApplication.getInstance().isTV()) {
            return;
        }

        final Activity ctx = (Activity) context;
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        List<ResolveInfo> availableActivities = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // The dialog is skipped when no activity can handle the location settings intent, since
        // its positive button would have nowhere to go.
        if (!(availableActivities.size() > 0)) {
            return;
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ctx);

        mBuilder.setCancelable(false);
        mBuilder.setTitle("Location disabled?");
        mBuilder.setMessage("Could not get your location. Please make sure the locations services are enabled.");
        mBuilder.setNegativeButton("Go back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        mBuilder.setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ctx.startActivity(intent);
                dialog.dismiss();
            }
        });

        final AlertDialog.Builder builder = mBuilder;

        // Both steps run on the UI thread. The back navigation runs first, then the dialog
        // appears.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ctx.onBackPressed();
                builder.show();
            }
        });
    }

    public boolean isProximitySearch() {
        return mProximitySearch;
    }
}
