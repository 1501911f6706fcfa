/*
 * Base type for anything the player can handle. It keeps previous and next links that form a play
 * queue, start, play and end timestamps, and equality based on concrete class plus object id.
 * Subclasses supply stream URLs, file descriptor details and player flags. Enabled state is kept
 * outside the object through UserSelectedEntity, and moving to the next or previous item skips
 * entries that are not enabled.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import java.io.FileDescriptor;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public abstract class Playable implements NavigationEntityItem, UserSelectable {

    /**
     * These are bit flags returned by getPlayerTypeFlags; isSeekable tests the PLAYER_SEEKABLE
     * bit.
     */
    public static final int PLAYER_NORMAL = 0;
    public static final int PLAYER_SEEKABLE = 1;
    public static final int PLAYER_RECORDABLE = 2;

    private static final long serialVersionUID = -1589094981643071885L;
    /**
     * Set from outside through the setters; nothing here keeps the forward and backward links
     * consistent with each other.
     */
    private Playable mNextPlayable, mPreviousPlayable;
    private Date mStartDate, mPlayDate, mEndDate;

    /**
     * Two items are equal only when they have the same concrete class and the same object id, so a
     * Music and a CustomRadio that both have id 7 are not equal.
     */
    @Override
    public boolean equals(Object o) {
        Playable oPlayable;

        if (!(o instanceof Playable)) {
            return false;
        }

        if (this == o) {
            return true;
        }

        oPlayable = (Playable) o;

        return (this.getClass().equals(oPlayable.getClass())
                && this.getObjectId() == oPlayable.getObjectId());
    }

    public abstract FileDescriptor getFileDescriptor(Context context);

    public abstract long getFileDescriptorLength();

    public abstract long getFileDescriptorOffset();

    public Date getEndDate() {
        return mEndDate;
    }

    /**
     * Follows the forward link until it reaches an enabled item; each isEnabled check queries the
     * database. The recursive call already skips disabled successors, so the result is the nearest
     * enabled item ahead, or null at the end of the chain.
     */
    public Playable getNextPlayable(DaoSession daoSession) {
        Playable retVal;

        retVal = mNextPlayable;
        while (retVal != null) {
            if (retVal.isEnabled(daoSession)) {
                break;
            } else {
                retVal = retVal.getNextPlayable(daoSession);
            }
        }

        return retVal;
    }

    public abstract Music getMusic();

    public Date getPlayDate() {
        return mPlayDate;
    }

    public abstract int getPlayerTypeFlags();

    /**
     * Works like getNextPlayable but follows the previous links.
     */
    public Playable getPreviousPlayable(DaoSession daoSession) {
        Playable retVal;

        retVal = mPreviousPlayable;
        while (retVal != null) {
            if (retVal.isEnabled(daoSession)) {
                break;
            } else {
                retVal = retVal.getPreviousPlayable(daoSession);
            }
        }

        return retVal;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public abstract List<StreamWrapper> getUrls();

    @Override
    public boolean isEnabled(DaoSession daoSession) {
        // By default, Playable are enabled; type 2 entries mark disabled ones
        return !UserSelectedEntity.isUserSelectedEntity(daoSession, this, 2);
    }

    public abstract boolean isPausable();

    /**
     * For example, flags 3 (seekable and recordable) give true, and flags 2 give false.
     */
    public boolean isSeekable() {
        return (getPlayerTypeFlags() & PLAYER_SEEKABLE) == PLAYER_SEEKABLE;
    }

    /**
     * Enabling removes the marker entry and disabling creates one, using the same type 2 that
     * isEnabled checks.
     */
    @Override
    public void setEnabled(Context context, DaoSession daoSession, boolean enabled) {
        if (enabled) {
            UserSelectedEntity.delete(context, daoSession, this, 2);
        } else {
            UserSelectedEntity.create(context, daoSession, this, 2, 0);
        }
    }

    /**
     * Each date is set only once; later calls keep the first time recorded.
     */
    public void setEndDateToNow() {
        if (mEndDate == null) {
            mEndDate = DateTimeHelpers.getCurrentDate();
        }
    }

    public void setNextPlayable(Playable nextPlayable) {
        mNextPlayable = nextPlayable;
    }

    public void setPlayDateToNow() {
        if (mPlayDate == null) {
            mPlayDate = DateTimeHelpers.getCurrentDate();
        }
    }

    public void setPreviousPlayable(Playable previousPlayable) {
        mPreviousPlayable = previousPlayable;
    }

    public void setStartDateToNow() {
        if (mStartDate == null) {
            mStartDate = DateTimeHelpers.getCurrentDate();
        }
    }

    /**
     * The base version never reports that a limit has been reached.
     */
    public boolean testReachedLimit(long timeMillis) {
        return false;
    }

    /**
     * Passes a null Context to getTitle and getSubTitle and calls toString on their results, so a
     * subclass that returns null for either one makes this throw.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " - " + getObjectId() + " (" + getTitle(null).toString()
                + " - " + getSubTitle(null).toString() + ")";
    }
}
