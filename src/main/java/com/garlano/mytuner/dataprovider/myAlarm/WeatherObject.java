/*
 * Gson maps the nested JSON objects "main", "weather" and "wind" onto the static nested classes,
 * so after parsing a caller reads, for example, getmWeatherMain().getmTemp(). No type here has
 * setters; values come only from parsing.
 */
package com.garlano.mytuner.dataprovider.myAlarm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Current weather at a place, as the backend's weather endpoint sends it (the OpenWeatherMap
 * "current weather" layout): the place name, the main readings, the list of conditions (the first
 * one is shown) and the wind. Temperature and wind speed are in the units asked for.
 */
public class WeatherObject {

    @SerializedName("name")
    private String mName;

    @SerializedName("main")
    private WeatherMain mWeatherMain;

    /**
     * A list because the JSON sends an array. It is null when the key is absent and may be empty,
     * so check both before taking index 0.
     */
    @SerializedName("weather")
    private List<WeatherCondition> mWeatherCondition;

    @SerializedName("wind")
    private Wind mWind;

    /**
     * No-argument constructor that Gson can call when building the object.
     */
    public WeatherObject() {
    }

    public String getmName() {
        return mName;
    }

    public WeatherMain getmWeatherMain() {
        return mWeatherMain;
    }

    public List<WeatherCondition> getmWeatherCondition() {
        return mWeatherCondition;
    }

    public Wind getmWind() {
        return mWind;
    }

    public static class WeatherMain {
        /**
         * A missing "temp" leaves 0.0, which reads the same as a real zero reading.
         */
        @SerializedName("temp")
        private double mTemp;

        public double getmTemp() {
            return mTemp;
        }
    }

    /**
     * mIcon names the picture, e.g. "01d" (shown as drawable weather_01d).
     */
    public static class WeatherCondition {
        @SerializedName("description")
        private String mDescription;

        @SerializedName("icon")
        private String mIcon;

        public String getmDescription() {
            return mDescription;
        }

        public String getmIcon() {
            return mIcon;
        }
    }

    public static class Wind {
        @SerializedName("speed")
        private double mSpeed;

        public double getmSpeed() {
            return mSpeed;
        }
    }
}
