/*
 * Reads a NavigationEntity from the start intent and, on first creation only, has
 * NavigationManager place its fragment, without animation, in the container. Subclasses change the
 * layout and the container through getLayoutId and getContainerId. Activity results and permission
 * answers for request codes the activity itself issued are also handed to every added fragment,
 * depth first, with each parent before its children.
 */
package com.garlano.myalarm.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlano.ituner.navigation.NavigationExtras;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.myalarm.R;

import java.io.Serializable;
import java.util.List;

/**
 * Full-screen host of one alarm-app screen: shows the fragment of the NavigationEntity passed under
 * NavigationExtras.EXTRA_NAVIGATION_ENTITY (new/edit alarm, sleep timer) in R.id.container, and
 * closes when there is none.
 */
public class GeneralActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        NavigationEntity<?> entity = getNavigationEntity();
        if (entity == null) {
            finish();
            return;
        }
        // On a re-creation the fragment manager restores the screen itself.
        if (savedInstanceState == null) {
            NavigationManager.showFragment(this, entity, getContainerId(), false, true, NavigationManager.ANIMATE_NONE);
        }
    }

    /**
     * Read in onCreate, so an override must return a layout that holds the view named by
     * getContainerId.
     */
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    protected int getContainerId() {
        return R.id.container;
    }

    private NavigationEntity<?> getNavigationEntity() {
        Intent intent = getIntent();
        // A missing intent, a missing extra or an object of another type all give null, and null
        // makes onCreate finish.
        Serializable entity = intent != null ? intent.getSerializableExtra(NavigationExtras.EXTRA_NAVIGATION_ENTITY) : null;
        return entity instanceof NavigationEntity ? (NavigationEntity<?>) entity : null;
    }

    /**
     * The preference screens start pickers through the activity (the system ringtone picker,
     * request 5), so those results go on to every fragment, nested ones included. Results of a
     * fragment's own request are routed to it by super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests issued by a fragment carry its index in the upper 16 bits and were already
        // delivered by super, so only codes with those bits clear are fanned out. Code 5 passes;
        // 0x00010005 is skipped.
        if ((requestCode & 0xffff0000) == 0) {
            dispatchActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same split as for activity results, so a fragment's own permission request is not
        // answered twice.
        if ((requestCode & 0xffff0000) == 0) {
            dispatchPermissionsResult(getSupportFragmentManager(), requestCode, permissions, grantResults);
        }
    }

    /**
     * Recurses into each fragment's child manager so that nested fragments see the result too;
     * null entries and fragments that are not added are skipped.
     */
    private static void dispatchActivityResult(FragmentManager fm, int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
                dispatchActivityResult(fragment.getChildFragmentManager(), requestCode, resultCode, data);
            }
        }
    }

    private static void dispatchPermissionsResult(FragmentManager fm, int requestCode, String[] permissions, int[] grantResults) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                dispatchPermissionsResult(fragment.getChildFragmentManager(), requestCode, permissions, grantResults);
            }
        }
    }
}
