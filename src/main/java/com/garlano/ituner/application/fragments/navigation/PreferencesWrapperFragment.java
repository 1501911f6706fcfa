/*
 * Inflates a layout with a container and, on first creation only, puts a fresh PreferencesFragment
 * into it through the child fragment manager.
 */
package com.garlano.ituner.application.fragments.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garlano.itunerlib.R;

/**
 * Screen of PreferencesEntity: hosts PreferencesFragment in its own child container, as the
 * alarm app's AlarmPreferenceWrapperFragment does.
 */
public class PreferencesWrapperFragment extends Fragment {

    public static PreferencesWrapperFragment newInstance() {
        return new PreferencesWrapperFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferences_wrapper, container, false);

        // A restored child fragment manager already holds the preferences.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // replace clears whatever the container already holds, so this commit never leaves two
            // fragments in it.
            ft.replace(R.id.container, PreferencesFragment.newInstance(), null);
            // commit is asynchronous: the child fragment appears once the transaction runs, after
            // this view has been returned.
            ft.commit();
        }
        return view;
    }
}
