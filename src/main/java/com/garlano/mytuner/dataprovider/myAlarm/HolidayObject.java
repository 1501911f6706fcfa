/*
 * Gson target for one holiday entry: its date string and whether it is public, both read-only
 * after parsing.
 */
package com.garlano.mytuner.dataprovider.myAlarm;

import com.google.gson.annotations.SerializedName;

/**
 * One holiday of a country, as the backend's holidays endpoint sends it. mDate is "yyyy-MM-dd";
 * repeating alarms without the holidays day skip public ones.
 */
public class HolidayObject {

    @SerializedName("date")
    private String mDate;

    /**
     * A missing "public" key leaves this false.
     */
    @SerializedName("public")
    private boolean mPublic;

    public String getmDate() {
        return mDate;
    }

    public boolean ismPublic() {
        return mPublic;
    }
}
