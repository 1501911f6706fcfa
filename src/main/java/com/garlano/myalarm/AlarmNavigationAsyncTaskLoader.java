/*
 * Loads a list of navigation items on a background thread by asking a NavigationEntity for them
 * with the stored argument bundle. Once a load has finished, later starts deliver that cached list
 * directly instead of loading again.
 */
package com.garlano.myalarm;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.List;

public class AlarmNavigationAsyncTaskLoader<T extends NavigationEntityItem> extends AsyncTaskLoader<List<T>> {

    /**
     * Written by loadInBackground and read by onStartLoading; stays null until the first load
     * finishes.
     */
    private List<T> mLastResult;
    private Bundle mArgs;
    private NavigationEntity<T> mObject;

    public AlarmNavigationAsyncTaskLoader(Context context, Bundle args, NavigationEntity<T> object) {
        super(context);
        mArgs = args;
        mObject = object;

    }

    private List<T> buildList(Bundle args) {
        return mObject.getEntityItems(getContext(), args);
    }

    public Bundle getArgs() {return mArgs;}

    @Override
    public void onStartLoading() { if (mLastResult != null) { deliverResult(mLastResult); } else { forceLoad(); } }

    @Override
    public List<T> loadInBackground() {
        mLastResult = buildList(mArgs);
        return mLastResult;
    }
}
