/*
 * Moves between screens in two ways: starting an activity that receives the navigation entity as
 * an intent extra, or showing the entity's fragment in a container of the current activity. The
 * fragment path looks the fragment up by the entity's tag, so an entity whose fragment is already
 * in the fragment manager reuses it instead of building a new one. It clears the back stack unless
 * the new fragment is pushed onto it. The shorter showFragment overloads delegate to the
 * six-argument form, while the longer showScreenAlarm overloads delegate to the three-argument
 * one.
 */
package com.garlano.ituner.navigation;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlano.ituner.application.activities.ContentListBottomBarActivity;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.itunerlib.R;

/**
 * Manages in-app navigation.
 */
public class NavigationManager {

    /**
     * Animation codes for the last argument of showFragment; ANIMATE_NONE, like any value not
     * listed here, sets no custom animations.
     */
    public static final int ANIMATE_FROM_TOP = 0;
    public static final int ANIMATE_FROM_LEFT = 1;
    public static final int ANIMATE_FROM_RIGHT = 2;
    public static final int ANIMATE_FROM_BOTTOM = 3;
    public static final int ANIMATE_NONE = -1;

    /**
     * Extra keys for the ringtone screen's position and the ringtone URL.
     */
    private static final String EXTRA_RINGTONE_SCREEN = "RingToneActivity.EXTRA_RINGTONE_SCREEN";
    private static final String EXTRA_RINGTONE = "RingToneActivity.EXTRA_RINGTONE";

    public static void clearBackstack(FragmentActivity activity)
    {
        // Pop all previous fragments from the back stack before replacing with new one
        FragmentManager fragmentManager = null;

        if(activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }

        if(fragmentManager != null) {
            // The count is read once before popping, and each popBackStackImmediate pops one entry
            // synchronously, so the stack is empty after the loop. A null activity does nothing.
            for (int i = 0, size = fragmentManager.getBackStackEntryCount(); i < size; i++) {
                fragmentManager.popBackStackImmediate();
            }
        }
    }

    public static Fragment showFragment(FragmentActivity activity, NavigationEntity<?> entity, int containerId, boolean addToBackStack) {
        // Adds rather than replaces the fragment, sliding it in from the left.
        return showFragment(activity, entity, containerId, addToBackStack, false, ANIMATE_FROM_LEFT);
    }

    /**
     * Same as the six-argument form, sliding in from the left like the four-argument form.
     */
    public static Fragment showFragment(FragmentActivity activity, NavigationEntity<?> entity, int containerId, boolean addToBackStack, boolean replace) {
        return showFragment(activity, entity, containerId, addToBackStack, replace, ANIMATE_FROM_LEFT);
    }

    /**
     * Opens the entity as the next screen: ContentListBottomBarActivity shows its fragment in its
     * own container (the same R.id.container).
     */
    public static void showScreen(FragmentActivity activity, NavigationEntity<?> entity, int containerId) {
        showScreen(activity, entity, containerId, false);
    }

    /**
     * Each screen is an activity of its own, so the task's back stack already returns to the
     * caller; addToBackStack has nothing more to add.
     */
    public static void showScreen(FragmentActivity activity, NavigationEntity<?> entity, int containerId, boolean addToBackStack) {
        Intent intent = new Intent(activity, ContentListBottomBarActivity.class);
        intent.putExtra(NavigationExtras.EXTRA_NAVIGATION_ENTITY, entity);
        activity.startActivity(intent);
    }

    public static void showScreenAlarm(FragmentActivity activity, NavigationEntity<?> entity, Class<?> cls) {
        // Same as showScreen, but with the activity class chosen by the caller.
        Intent intent = new Intent(activity, cls);
        intent.putExtra(NavigationExtras.EXTRA_NAVIGATION_ENTITY, entity);
        activity.startActivity(intent);
    }

    /**
     * The started activity places the screen itself, so the container and back-stack arguments
     * are not used.
     */
    public static void showScreenAlarm(FragmentActivity activity, NavigationEntity<?> entity, Class<?> cls, int containerId, boolean addToBackStack) {
        showScreenAlarm(activity, entity, cls);
    }

    /**
     * The started activity places the screen itself, so the container, back-stack, replace and
     * animation arguments are not used.
     */
    public static void showScreenAlarm(FragmentActivity activity, NavigationEntity<?> entity, Class<?> cls, int containerId, boolean addToBackStack, boolean replace, int animation) {
        showScreenAlarm(activity, entity, cls);
    }
    public static void showScreenRingTone(FragmentActivity activity, NavigationEntity<?> entity, Class<?> cls, int positionScreen, String ringToneUrl) {
        // Also passes the ringtone screen's position and the ringtone URL as extras.
        Intent intent = new Intent(activity, cls);
        intent.putExtra(NavigationExtras.EXTRA_NAVIGATION_ENTITY, entity);
        intent.putExtra(EXTRA_RINGTONE_SCREEN, positionScreen);
        intent.putExtra(EXTRA_RINGTONE, ringToneUrl);
        activity.startActivity(intent);
    }

    /**
     * Shows the entity's fragment in containerId and returns it, or returns null when the entity
     * is null or yields no fragment. imageViewAlarm takes one of the ANIMATE_ constants.
     */
    public static Fragment showFragment(FragmentActivity activity, NavigationEntity<?> entity, int containerId, boolean addToBackStack, boolean replace, int imageViewAlarm) {
        Fragment fragment = null;
        FragmentTransaction transaction = null;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        if(entity != null) {
            String fragmentTag = entity.getEntityTag();
            // A fragment already in the manager under the entity's tag is reused rather than
            // created again.
            fragment = fragmentManager.findFragmentByTag(fragmentTag);

            if(fragment == null) {
                fragment = entity.getFragment();

                // When the entity yields no fragment, nothing is committed.
                if(fragment != null) {
                    transaction = fragmentManager.beginTransaction();
                    if (imageViewAlarm == ANIMATE_FROM_RIGHT) {
                        // Animations are given as enter, exit, pop enter and pop exit; the
                        // outgoing fragment gets none (0).
                        transaction.setCustomAnimations(R.anim.slide_in_right, 0 ,R.anim.slide_in_left, R.anim.slide_out_right);
                    } else if (imageViewAlarm == ANIMATE_FROM_LEFT) {
                        transaction.setCustomAnimations(R.anim.slide_in_left, 0 ,R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (imageViewAlarm == ANIMATE_FROM_TOP) {
                        transaction.setCustomAnimations(R.anim.slide_in_top, 0 ,R.anim.slide_in_bot, R.anim.slide_out_top);
                    } else if (imageViewAlarm == ANIMATE_FROM_BOTTOM) {
                        transaction.setCustomAnimations(R.anim.slide_in_bot, 0 ,R.anim.slide_in_top, R.anim.slide_out_bot);
                    }
                    if(replace) {
                        transaction.replace(containerId, fragment, fragmentTag);
                    } else {
                        transaction.add(containerId, fragment, fragmentTag);
                    }
                    if(addToBackStack) {
                        // Throws when this transaction forbids the back stack, as after
                        // disallowAddToBackStack.
                        if (!transaction.isAddToBackStackAllowed()) {
                            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                        }
                        transaction.addToBackStack(null);
                    } else {
                        // Pop all previous fragments from the back stack before replacing with new one
                        NavigationManager.clearBackstack(activity);
                    }
                    // Allowing state loss lets the commit run after the activity has saved its
                    // state; such a change is then not restored with that state.
                    transaction.commitAllowingStateLoss();
                }
            } else {
                // Pop all previous fragments from the back stack before replacing with new one
                NavigationManager.clearBackstack(activity);
                // For a reused fragment the back stack is cleared first whatever addToBackStack
                // says, and this transaction never goes onto the back stack.
                transaction = fragmentManager.beginTransaction();
                if (imageViewAlarm == ANIMATE_FROM_RIGHT) {
                    transaction.setCustomAnimations(R.anim.slide_in_right, 0 ,R.anim.slide_in_left, R.anim.slide_out_right);
                } else if (imageViewAlarm == ANIMATE_FROM_LEFT) {
                    transaction.setCustomAnimations(R.anim.slide_in_left, 0 ,R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (imageViewAlarm == ANIMATE_FROM_TOP) {
                    transaction.setCustomAnimations(R.anim.slide_in_top, 0 ,R.anim.slide_in_bot, R.anim.slide_out_top);
                } else if (imageViewAlarm == ANIMATE_FROM_BOTTOM) {
                    transaction.setCustomAnimations(R.anim.slide_in_bot, 0 ,R.anim.slide_in_top, R.anim.slide_out_bot);
                }
                if(replace) {
                    transaction.replace(containerId, fragment, fragmentTag);
                    transaction.commitAllowingStateLoss();
                } else {
                    // Adding a fragment that is already added would throw, so an added fragment
                    // stays in place and the commit then holds no operation.
                    if (!fragment.isAdded()) {
                        transaction.add(containerId, fragment, fragmentTag);
                    }
                    transaction.commitAllowingStateLoss();
                }
            }
        }
        return fragment;
    }
}
