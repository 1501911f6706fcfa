/*
 * Runs a station search on the text the user types. setSearchString records the text and whether
 * it is being shortened. getEntityItems turns the text into a query, asks the remote API and falls
 * back to a local radio search. close reports the search to analytics and badges. The remote call
 * depends on whether the app runs on TV and, elsewhere, on the list type the bundle names. Items
 * already set as full data are returned without a new query.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.fragments.navigation.NavigationSearchListFragment;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.BadgesHelpers;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Radio;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SearchEntity extends NavigationEntity<NavigationEntityItem> {
    /**
     * Bundle key read by getEntityItems; its value, TYPE_RADIO or TYPE_PODCAST, chooses what the
     * remote search asks for.
     */
    public static final String BUNDLE_LIST_ARG = "ListTypeSearch";
    public static final String TYPE_RADIO = "RADIO";
    public static final String TYPE_PODCAST = "PODCAST";
    /**
     * getEntityItems keeps its remote result in a local of the same name, not in this field.
     */
    public List<NavigationEntityItem> remoteSearchResult;
    public String mTabTitle;
    private static final long serialVersionUID = 2102852115250329063L;
    /**
     * Terms cut out of the query before searching; replaceAll matches them case-sensitively and
     * anywhere in the text, including inside longer words.
     */
    private static final String STOPWORDS_REGEX = "radio|FM|AM|unknown|DAB|kbps|MHz|r\u00e1dio|\u65e0\u7ebf\u7535|radyo|\u0420\u0430\u0434\u0438\u043e|\u0420\u0430\u0434\u0456\u043e|\u30e9\u30b8\u30aa|\ub77c\ub514\uc624|r\u00e1di\u00f3|\u0930\u0947\u0921\u093f\u092f\u094b|\u00datvarp|Rozhlas|\u0631\u0627\u062f\u064a\u0648|\u7535\u53f0|\u96fb\u53f0";
    private String mSearchString = "";
    /**
     * True while the text grows or keeps its length, false after it gets shorter; only
     * setSearchString changes it after construction.
     */
    private boolean mTyping = true;
    private int mType;

    public SearchEntity() {
        this.mSearchString = "";
        this.mTyping = true;
    }

    /**
     * Sets only mType; the search text keeps its empty default and mTyping stays true.
     */
    public SearchEntity(int type) {
        this.mType = type;
    }

    public SearchEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super(nextEntity);
        this.mSearchString = "";
        this.mTyping = true;
    }

    public SearchEntity(String searchString) {
        this.mSearchString = searchString;
    }

    public SearchEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity, String searchString) {
        super(nextEntity);
        this.mSearchString = searchString;
    }

    public void setSearchString(String searchString) {
        // The new, untrimmed text is compared with the stored, trimmed one: going from "rock" to
        // "roc" sets mTyping false, and going to "rocks" sets it true.
        if (searchString.length() < this.mSearchString.length()) {
            if (this.mTyping) {
                this.mTyping = false;
            }
        } else {
            this.mTyping = true;
        }
        this.mSearchString = searchString.trim();
    }

    public void close() {
        AnalyticsManager.getInstance().reportGoalReached("USED_SEARCH", 9, R.string.pref_key_goal_used_search);
        BadgesHelpers.setTaskCompleted(R.string.badge_search);
        // Only texts of three or more characters are sent as an event, so "abc" is reported and
        // "ab" is not; the goal and badge are recorded either way.
        if (this.mSearchString != null && this.mSearchString.length() > 2) {
            AnalyticsManager.getInstance().reportEvent("SEARCHED", "GENERAL", this.mSearchString, 0L);
        }
    }

    public int getItemLayoutId() {
        return R.layout.row_icon_and_text;
    }

    public List<NavigationEntityItem> getEntityItems(Context context, Bundle bundle) {
        // A LinkedHashSet drops repeats by the items' equals and keeps the order in which items
        // were first added.
        LinkedHashSet<NavigationEntityItem> mergedList = new LinkedHashSet<>();
        // With no context or no text there is nothing to search, so an empty list is returned and
        // no request is made.
        if (context == null || this.mSearchString == null || this.mSearchString.isEmpty()) {
            return new ArrayList(mergedList);
        }
        // Full data already set wins over a new search and is returned as a copy.
        if (getFullData() != null) {
            return new ArrayList(getFullData());
        }
        // Example: "Rock FM  London" loses "FM" and its runs of spaces collapse, giving "Rock
        // London"; the ends are not trimmed again, so "Rock FM" becomes "Rock ".
        String query = this.mSearchString.replaceAll(STOPWORDS_REGEX, "").replaceAll("\\s+", " ");
        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
        String countryCode = Preferences.getDefaultCountryCode();
        String codename = AppSettingsManager.getInstance().getAppCodename();
        String locale = context.getResources().getConfiguration().locale.toString();
        // Local: the radio and podcast loaders run this on one entity at the same time.
        List<NavigationEntityItem> remoteSearchResult = null;
        // On TV the bundle is ignored and the search is made without a type argument.
        if (MyApplication.getInstance().isTV()) {
            remoteSearchResult = API.search(daoSession, query, codename, countryCode, locale);
        } else {
            String type = bundle != null ? bundle.getString(BUNDLE_LIST_ARG) : null;
            // A missing or unknown type leaves no remote result.
            if (type != null) {
                switch (type) {
                    case TYPE_RADIO:
                        remoteSearchResult = API.search(daoSession, query, codename, countryCode, locale, "radio");
                        break;
                    case TYPE_PODCAST:
                        remoteSearchResult = API.search(daoSession, query, codename, countryCode, locale, "podcast");
                        break;
                    default:
                        break;
                }
            }
        }
        if (remoteSearchResult != null) {
            mergedList.addAll(remoteSearchResult);
        }
        // The local search runs only when the remote search added nothing. Without a default
        // country, it returns nothing. It finds radios only, so the podcast list does not use it.
        if (mergedList.isEmpty() && !(bundle != null && TYPE_PODCAST.equals(bundle.getString(BUNDLE_LIST_ARG)))) {
            // Fall back to a local search in the default country
            Country country = Preferences.getDefaultCountry();
            List<Radio> results = country != null ? Radio.searchForString(daoSession, query, country.getId()) : null;
            if (results != null) {
                mergedList.addAll(results);
            }
        }
        return new ArrayList(mergedList);
    }

    public String getTitle(Context context) {
        return context.getString(R.string.TRANS_DRAWER_ROW_SEARCH);
    }

    public String getTabTitle() {
        return this.mTabTitle;
    }

    public boolean isFilterable() {
        return false;
    }

    public boolean isRefreshable() {
        return false;
    }

    public Fragment getFragment() {
        return NavigationSearchListFragment.newInstance(this);
    }

    public boolean showNativeAd() {
        return false;
    }
}
