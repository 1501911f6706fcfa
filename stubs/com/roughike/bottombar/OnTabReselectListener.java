// Stand-in for the BottomBar library (com.roughike:bottom-bar, not served): callback for a click on
// the tab that is already selected.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabReselectListener {

    void onTabReSelected(@IdRes int tabId);
}
