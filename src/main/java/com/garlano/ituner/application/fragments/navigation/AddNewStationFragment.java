/*
 * Builds a two-field form in code. On Save it checks the name and the URL prefix, writes a
 * CustomRadio through the application's DAO session and broadcasts an update event. It then shows
 * a confirmation toast and finishes the host activity.
 */
package com.garlano.ituner.application.fragments.navigation;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.navigation.entities.AddNewStationEntity;
import com.garlano.ituner.utils.Utils;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.CustomRadio;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;

/**
 * Form of AddNewStationEntity: a station name and its stream URL. Saving stores a CustomRadio,
 * which the favourites lists show with the favourite stations.
 */
public class AddNewStationFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the entity.
     */
    static final String ARGS_ENTITY = "ARGS_ENTITY";

    private EditText mEtName;
    private EditText mEtUrl;
    private Button mBtSave;

    public static AddNewStationFragment newInstance(AddNewStationEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ENTITY, entity);
        AddNewStationFragment fragment = new AddNewStationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        mEtName = new EditText(inflater.getContext());
        mEtName.setHint("Station name");
        mEtName.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(mEtName);

        mEtUrl = new EditText(inflater.getContext());
        mEtUrl.setHint("Stream URL (http://...)");
        mEtUrl.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        root.addView(mEtUrl);

        mBtSave = new Button(inflater.getContext());
        mBtSave.setText("Save");
        mBtSave.setOnClickListener(this);
        root.addView(mBtSave);

        root.setBackgroundResource(android.R.color.white);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtSave) {
            // Both fields are trimmed, so surrounding spaces neither count as a name nor break the
            // prefix check.
            String name = mEtName.getText().toString().trim();
            String url = mEtUrl.getText().toString().trim();
            if (name.isEmpty()) {
                mEtName.setError("Enter the station's name");
                return;
            }
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                mEtUrl.setError("Enter the stream's http:// or https:// address");
                return;
            }
            // One instant fills two constructor arguments: first in milliseconds, last in whole
            // seconds; for example, 123456789 ms gives 123456 s.
            long now = System.currentTimeMillis();
            CustomRadio radio = new CustomRadio(now, name, url, now / 1000);
            // The row is written before the event below is sent, so a list reloading on that event
            // can read it.
            CustomRadio.insertOrReplace(MyApplication.getInstance().getDaoSession(), radio);

            // The favourites lists reload on this event.
            EventsHelper.sendEvent(getContext(), "com.garlano.mytuner.events.USER_SELECTED_UPDATE");
            Utils.showToast(getContext(), getString(R.string.TRANS_RADIO_ADDED_FAVORITES, name));
            // getActivity() is null once the fragment is detached; only the closing step is
            // skipped then.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
