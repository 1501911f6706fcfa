/*
 * Hosts the timer preference screen inside a wrapper view, chosen by the item layout id of the
 * NavigationEntity argument. newInstance stores the entity under ARGS_ENTITY. onCreateView reads
 * it back, casts it to TimerPreferenceEntity for the selected id, and inflates the full wrapper
 * for id 30 or the dialog wrapper for any other id. It then places the inner fragment into
 * R.id.container through the child fragment manager.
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
import com.garlano.myalarm.navigation.entities.alarm.TimerPreferenceEntity;

public class TimerPreferenceWrapperFragment extends Fragment implements View.OnClickListener {


    static final String ARGS_ENTITY = "ARGS_ENTITY";

    public static TimerPreferenceWrapperFragment newInstance(NavigationEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ENTITY, entity);
        TimerPreferenceWrapperFragment fragment = new TimerPreferenceWrapperFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the fragment to have been built by newInstance, with an entity that is a
        // TimerPreferenceEntity.
        NavigationEntity entity = (NavigationEntity)getArguments().getSerializable(ARGS_ENTITY);
        int entityId = entity.getItemLayoutId();
        String selectedAlarmId = ((TimerPreferenceEntity)entity).getSelectedAlarmId();

        View view;
        if(entityId==30) {
            view = inflater.inflate(R.layout.fragment_preferences_wrapper, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_dialog_preferences_wrapper, container, false);
        }

        // The close button may be absent from a layout, hence the null check.
        ImageButton shared_button = (ImageButton) view.findViewById(R.id.ib_close);
        if(shared_button!=null) {
            shared_button.setOnClickListener(this);
        }

        // Only id 30 assigns an inner fragment, passing the timer XML, id 30, its layout, and the
        // selected id with null sent as "".
        TimerPreferenceFragment mfragment = null;

        switch (entityId) {
            case 30:
                mfragment = TimerPreferenceFragment.newInstance(R.xml.timer_preferences, 30, R.layout.fragment_newtimer_preference,selectedAlarmId==null?"":selectedAlarmId);
                break;

        }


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
