/*
 * Holds the intent extra key under which a navigation entity is passed to a screen.
 */
package com.garlano.ituner.navigation;

public class NavigationExtras {
    public static final String EXTRA_NAVIGATION_ENTITY = "ContentListBottomBarActivity.EXTRA_NAVIGATION_ENTITY";

    private NavigationExtras() {
    }

}
