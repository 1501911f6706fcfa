package com.garlano.ituner.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loader that builds the item list for a NavigationEntity off the main thread and keeps the last
 * result, so a restarted loader can hand it back without querying again.
 */
public class NavigationAsyncTaskLoader<T extends NavigationEntityItem> extends AsyncTaskLoader<List<T>> {
    private NavigationEntity<T> mObject;
    private Bundle mArgs;

    private List<T> mLastResult;
    // The Loader keeps only the application context; entities that show a dialog (RadioEntity's
    // near-me dialog) need the caller's activity. It is held weakly, as a loader kept over a
    // rotation outlives it, and a destroyed activity is replaced by the application context.
    private final WeakReference<Context> mCallerContext;

    public NavigationAsyncTaskLoader(Context context, Bundle args, NavigationEntity<T> object) {
        super(context);

        mArgs = args;
        mObject = object;
        mCallerContext = new WeakReference<>(context);
    }

    private List<T> buildList(Bundle args) {
        Context caller = mCallerContext.get();
        if (caller == null || (caller instanceof Activity && ((Activity) caller).isDestroyed())) {
            caller = getContext();
        }
        return mObject.getEntityItems(caller, args);
    }

    public Bundle getArgs() {
        return mArgs;
    }

    @Override
    public void onStartLoading() {
        // A cached list is delivered straight away; a background load runs only when nothing has
        // been loaded yet.
        if(mLastResult != null) {
            deliverResult(mLastResult);
        } else {
            forceLoad();
        }
    }

    @Override
    public List<T> loadInBackground() {
        mLastResult = buildList(mArgs);
        return mLastResult;
    }
}
