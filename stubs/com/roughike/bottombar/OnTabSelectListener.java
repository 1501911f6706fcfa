// Stand-in for the BottomBar library (com.roughike:bottom-bar, not served): tab selection callback.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {

    void onTabSelected(@IdRes int tabId);
}
