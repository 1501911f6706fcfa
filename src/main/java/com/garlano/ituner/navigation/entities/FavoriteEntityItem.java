/*
 * Wraps a UserSelectable with the list type it was loaded under and an optional timestamp, so it
 * can appear as a navigation row. Display calls delegate to the wrapped item and fall back to
 * empty values when it is null. Enabled and loading state are not supported. equals and
 * getUniqueId both depend on the type and the wrapped item. delete removes the item from
 * favourites or recents according to its type.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.CustomRadio;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;

import java.util.Locale;

public class FavoriteEntityItem implements NavigationEntityItem {

    /***********************************************************
     * Static
     **********************************************************/
    private static final long serialVersionUID = 2040322106316298339L;

    /***********************************************************
     * Variables
     **********************************************************/
    private final UserSelectable mItem;
    /**
     * Either one of FavoriteEntity's type constants or the list-order tag used for custom lists.
     */
    private final String mType;
    /**
     * Zero when built with the two-argument constructor.
     */
    private final long mTimestamp;

    /***********************************************************
     *  Methods
     **********************************************************/
    public FavoriteEntityItem(final UserSelectable item, final String type) {
        this(item, type, 0);
    }

    public FavoriteEntityItem(final UserSelectable item, final String type, final long timestamp) {
        mItem = item;
        mType = type;
        mTimestamp = timestamp;
    }

    public String getType() {
        return mType;
    }

    public UserSelectable getItem() {
        return mItem;
    }

    @Override
    public long getObjectId() {
        // Unlike the other delegating methods, this one needs a non-null wrapped item.
        return mItem.getObjectId();
    }

    @Override
    public CharSequence getTitle(final Context context) {
        return mItem != null ? mItem.getTitle(context) : "";
    }

    @Override
    public CharSequence getSubTitle(final Context context) {
        return mItem != null ? mItem.getSubTitle(context) : "";
    }

    @Override
    public String getImageURL(final boolean isTvDevice) {
        return mItem != null ? mItem.getImageURL(isTvDevice) : "";
    }

    @Override
    public String getImageURL(final boolean isTvDevice, final int size) {
        return mItem != null ? mItem.getImageURL(isTvDevice, size) : "";
    }

    @Override
    public String getSearchString() {
        // Calls getTitle with a null context, so the wrapped item's title must not need one.
        return getTitle(null).toString();
    }

    @Override
    public boolean isEnabled(final DaoSession session) {
        // Always false, and setEnabled below does nothing.
        return false;
    }

    @Override
    public void setEnabled(final Context context, final DaoSession session, final boolean enable) {
        // Not implemented
    }

    @Override
    public long getRank() {
        return mItem != null ? mItem.getRank() : 0;
    }

    @Override
    public String getObjectName() {
        return null;
    }

    @Override
    public void isLoading(boolean isLoading) {
        // Not available
    }

    @Override
    public Boolean getLoading() {
        return null;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void delete(final Context context) {
        DaoSession session = MyApplication.getInstance().getDaoSession();
        // Only favourites and recents are acted on, and any other type leaves storage untouched. A
        // null type throws NullPointerException at the switch.
        switch (mType) {
            case FavoriteEntity.TYPE_FAVORITES:
                // For a custom radio, the CustomRadio record itself is also deleted after the
                // favourite is removed.
                UserSelectedEntity.deleteFavoriteAndSync(context, session, AppSettingsManager.getInstance().getAppCodename(), mItem);
                if (mItem instanceof CustomRadio) {
                    CustomRadio.delete(session, mItem.getObjectId());
                }
                break;
            case FavoriteEntity.TYPE_RECENTS:
                UserSelectedEntity.removeRecent(context, session, mItem);
                if (mItem instanceof CustomRadio) {
                    CustomRadio.delete(session, mItem.getObjectId());
                }
                break;
        }
    }

    public long getUniqueId() {
        final long id;
        if (mType != null && mItem != null) {
            // Example: type "FAVORITES", the item's class name and id 42 give "FAVORITES:<class
            // name>:42". Its MD5 is taken, and asLong reads the first eight digest bytes in
            // little-endian order. Locale.US keeps %d in ASCII digits.
            final String s = String.format(Locale.US, "%s:%s:%d", mType, mItem.getClass().getName(), mItem.getObjectId());
            final HashCode hashCode = Hashing.md5().hashBytes(s.getBytes());
            id = hashCode.asLong();
        } else {
            // Without both a type and an item, this falls back to the inherited int hashCode,
            // widened to long.
            id = hashCode();
        }
        return id;
    }

    @Override
    public boolean equals(final Object o) {
        final boolean equal;
        if (o instanceof FavoriteEntityItem) {
            if (this == o) {
                equal = true;
            } else {
                final FavoriteEntityItem i = (FavoriteEntityItem) o;
                // Two distinct instances are equal only if both types are non-null and equal and
                // both items are non-null and equal by the item's own equals.
                equal = mType != null && mType.equals(i.mType) && mItem != null && mItem.equals(i.mItem);
            }
        } else {
            equal = false;
        }
        return equal;
    }
}
