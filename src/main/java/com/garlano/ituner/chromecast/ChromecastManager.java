/*
 * Keeps one shared route selector limited to remote-playback routes. The cast button reads that
 * selector, and onResume and onPause add and remove a single callback on the app-wide MediaRouter.
 * Active route discovery therefore runs only between those two calls. Calls must pair, because
 * each onResume starts a scan that only onPause ends.
 */
package com.garlano.ituner.chromecast;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.garlano.ituner.MyApplication;

/**
 * Holds the route selector of the player's cast button (MediaRouteButton) and looks for remote
 * playback routes while a player screen is in front (onResume to onPause).
 */
public final class ChromecastManager {

    private static ChromecastManager sInstance;

    private final MediaRouteSelector mMediaRouteSelector;
    /**
     * Overrides nothing; it is only the handle that addCallback registers and removeCallback
     * removes, so the same instance must serve both calls.
     */
    private final MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback() {
    };

    private ChromecastManager() {
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                .build();
    }

    /**
     * Synchronized so two threads calling at once cannot each create and keep a separate instance.
     */
    public static synchronized ChromecastManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChromecastManager();
        }
        return sInstance;
    }

    public MediaRouteSelector getMediaRouteSelector() {
        return mMediaRouteSelector;
    }

    public void onResume() {
        // CALLBACK_FLAG_REQUEST_DISCOVERY makes the router actively scan for matching routes,
        // which costs power; that is why onPause must remove the callback.
        MediaRouter.getInstance(MyApplication.getInstance()).addCallback(mMediaRouteSelector,
                mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    public void onPause() {
        MediaRouter.getInstance(MyApplication.getInstance()).removeCallback(mMediaRouterCallback);
    }
}
