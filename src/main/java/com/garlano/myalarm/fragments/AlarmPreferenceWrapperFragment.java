/*
 * Hosts one alarm preference screen inside a wrapper view, chosen by the item layout id carried in
 * the NavigationEntity argument. newInstance stores the entity in the arguments bundle.
 * onCreateView reads the entity back and casts it to AlarmPreferenceEntity to get the selected
 * alarm id. It then picks an outer layout and an inner fragment by that id, and places the inner
 * fragment in R.id.container through the child fragment manager. When the layout has a close
 * button, its clicks go to this fragment's onClick.
 */
package com.garlano.myalarm.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.myalarm.R;
import com.garlano.myalarm.navigation.entities.alarm.AlarmPreferenceEntity;

public class AlarmPreferenceWrapperFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance serializes the entity; onCreateView reads the same key
     * back.
     */
    static final String ARGS_ENTITY = "ARGS_ENTITY";

    public static AlarmPreferenceWrapperFragment newInstance(NavigationEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ENTITY, entity);
        AlarmPreferenceWrapperFragment fragment = new AlarmPreferenceWrapperFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the fragment to have been built by newInstance, and the entity must be an
        // AlarmPreferenceEntity because the next lines cast it to that type.
        NavigationEntity entity = (NavigationEntity)getArguments().getSerializable(ARGS_ENTITY);
        int entityId = entity.getItemLayoutId();
        String selectedAlarmId = ((AlarmPreferenceEntity)entity).getSelectedAlarmId();

        View view;
        // Id 0, the new-alarm screen, gets the full wrapper layout; every other id gets the dialog
        // wrapper.
        if(entityId==0) {
            view = inflater.inflate(R.layout.fragment_preferences_wrapper, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_dialog_preferences_wrapper, container, false);
        }

        // The null check lets a wrapper layout without an ib_close button work unchanged.
        ImageButton shared_button = view.findViewById(R.id.ib_close);
        if(shared_button!=null) {
            shared_button.setOnClickListener(this);
        }

        // This default stays for any id without a case below, such as 3 or 4, which therefore show
        // NewAlarmPreferenceFragment.
        Fragment mfragment = NewAlarmPreferenceFragment.newInstance();

            switch (entityId) {
                case 0:
                    // Each case passes the preference XML, the id itself, the inner layout and the
                    // selected alarm id, with null sent as "". Case 0 and case 6 use overloads
                    // without the background colour, and case 6 passes layout 0 and no alarm id.
                    mfragment = AlarmPreferenceFragment.newInstance(R.xml.newalarm_preferences, 0, R.layout.fragment_newalarm_preference,selectedAlarmId==null?"":selectedAlarmId);
                    break;
                case 1:
                    mfragment = AlarmPreferenceFragment.newInstance(R.color.sliding_player_bg_transparent,R.xml.sound_preferences, 1, R.layout.fragment_sound_preferences,selectedAlarmId==null?"":selectedAlarmId);
                    break;
                case 2:
                    mfragment = AlarmPreferenceFragment.newInstance(R.color.sliding_player_bg_transparent,R.xml.location_preferences, 2, R.layout.fragment_location_preferences,selectedAlarmId==null?"":selectedAlarmId);
                    break;
                case 5:
                    mfragment = AlarmPreferenceFragment.newInstance(R.color.sliding_player_bg_transparent,R.xml.snooze_preferences, 5, R.layout.fragment_snooze_preferences,selectedAlarmId==null?"":selectedAlarmId);
                    break;
                case 6:
                    mfragment = AlarmPreferenceFragment.newInstance(R.xml.settings_preferences, 6, 0);
                    break;
                case 7:
                    mfragment = AlarmPreferenceFragment.newInstance(R.color.sliding_player_bg_transparent,R.xml.settings_theme_preferences, 7, R.layout.fragment_settings_theme_preferences,selectedAlarmId==null?"":selectedAlarmId);
                    break;
                case 8:
                    mfragment = AlarmPreferenceFragment.newInstance(R.color.sliding_player_bg_transparent,R.xml.settings_weather_preferences, 8, R.layout.fragment_settings_weather_preferences,selectedAlarmId==null?"":selectedAlarmId);
                    break;
                case 9:
                    mfragment = AlarmPreferenceFragment.newInstance(R.color.sliding_player_bg_transparent,R.xml.settings_headlines_preferences, 9, R.layout.fragment_settings_headlines_preferences,selectedAlarmId==null?"":selectedAlarmId);
                    break;
                case 10:
                    mfragment = MicFragment.newInstance();
                    break;
                case 11:
                    mfragment = AlarmPreferenceFragment.newInstance(R.color.sliding_player_bg_transparent,R.xml.afteralarmstop_preferences, 11, R.layout.fragment_afteralarmstop_preferences,selectedAlarmId==null?"":selectedAlarmId);
                    break;
            }


            // The child fragment manager ties the inner fragment's lifecycle to this wrapper, and
            // replace swaps out whatever already sits in R.id.container.
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, mfragment, null);
            ft.setCustomAnimations(R.anim.slide_in_top,0,R.anim.slide_in_bot,R.anim.slide_out_top);
            ft.commit();
        return view;
    }

    @Override
    public void onClick(View v) {
    }
}
