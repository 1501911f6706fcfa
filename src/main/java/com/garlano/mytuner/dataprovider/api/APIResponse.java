package com.garlano.mytuner.dataprovider.api;

import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Replies of the app's own backend that callers read field by field. Gson fills the public fields
 * from the serialized names.
 */
public class APIResponse {

    /**
     * Reply of the device registration. The token is kept in the preferences and sent with the
     * statistics and the favourites sync.
     */
    public static class RegisterDevice {
        @SerializedName("device_token")
        public String mDeviceToken;
    }

    /**
     * Location of the requesting address. mCodes holds the country codes whose radios this
     * location may play, e.g. {"US"}.
     */
    public static class Geolocation {
        @SerializedName("latitude")
        public Double mLatitude;

        @SerializedName("longitude")
        public Double mLongitude;

        @SerializedName("codes")
        public String[] mCodes;
    }

    /**
     * One home tab: mKey is "NEAR_ME", "RECENTS", "FAVORITES", "COUNTRY_TOP" and so on.
     */
    public static class HomeTab {
        @SerializedName("key")
        public String mKey;

        @SerializedName("name")
        public String mName;

        @SerializedName("items")
        public List<HomeTabItem> mTabItems;
    }

    /**
     * A radio id (looked up in the local database) or a whole podcast.
     */
    public static class HomeTabItem {
        @SerializedName("radio_id")
        public Long mRadioId;

        @SerializedName("podcast")
        public Podcast mPodcast;
    }

    /**
     * One favourite as the backend stores it. The id names are those of
     * APIUtils.createElementJSON; an id of 0 means absent.
     */
    public static class FavoritesElement {
        @SerializedName("music")
        public long mMusicId;

        @SerializedName("podcast")
        public long mPodcastId;

        @SerializedName("radio")
        public long mRadioId;

        @SerializedName("app_music")
        public long mBundledMusicId;

        @SerializedName("custom_radio")
        public long mCustomRadioId;

        @SerializedName("custom_radio_name")
        public String mCustomRadioName;

        @SerializedName("custom_radio_url")
        public String mCustomRadioURL;

        @SerializedName("country_code")
        public String mCountryCode;

        @SerializedName("achievement")
        public String mAchievement;

        /**
         * Seconds since the epoch.
         */
        @SerializedName("timestamp")
        public long mTimestamp;
    }
}
