// Stand-in for the BottomBar library (com.roughike:bottom-bar, not served): lets the host veto a
// tab click; returning true keeps the old tab selected.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface TabSelectionInterceptor {

    boolean shouldInterceptTabSelection(@IdRes int oldTabId, @IdRes int newTabId);
}
