/*
 * Gson target holding one news item's title and language code, exposed only through getters.
 */
package com.garlano.mytuner.dataprovider.myAlarm;

import com.google.gson.annotations.SerializedName;

/**
 * One headline of the backend's news endpoint. The spoken report reads mTitle in the voice of
 * mLanguageCode.
 */
public class NewsObject {

    @SerializedName("title")
    private String mTitle;

    /**
     * Both fields stay null when the JSON lacks the key.
     */
    @SerializedName("language_code")
    private String mLanguageCode;

    public String getmTitle() {
        return mTitle;
    }

    public String getmLanguageCode() {
        return mLanguageCode;
    }
}
