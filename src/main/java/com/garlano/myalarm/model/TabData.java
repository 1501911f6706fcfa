/*
 * An immutable pair of tab name and integer type that can be carried in a Parcel. writeToParcel
 * writes the name and then the type, and CREATOR rebuilds instances through the Parcel
 * constructor, which reads them back in the same order.
 */
package com.garlano.myalarm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TabData implements Parcelable {
    public final String name;
    public final int type;

    public TabData(String p_name, int p_type) {
        name = p_name;
        type = p_type;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeInt(type);
    }
    public static final Parcelable.Creator<TabData> CREATOR =
            new Parcelable.Creator<TabData>() {
                public TabData createFromParcel(Parcel in) {
                    return new TabData(in);
                }

                public TabData[] newArray(int size) {
                    return new TabData[size];
                }
            };
    /**
     * The read order must match writeToParcel (string first, then int), or the fields come back
     * swapped or corrupt.
     */
    public TabData(Parcel in) {
        name = in.readString();
        type = in.readInt();
    }

}
