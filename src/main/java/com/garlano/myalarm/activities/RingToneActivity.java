/*
 * Lets the user pick a ringtone for one of three screens (alarm, after-alarm, timer) from a list
 * built by an AlarmNavigationAsyncTaskLoader around a NavigationEntity passed in the intent.
 * onCreate reads the intent extras and the matching shared preference to decide which title counts
 * as current, starts the loader and wires the buttons. onLoadFinished fills the adapter and marks
 * the current title. Tapping a row stores the choice in fields, enables Save and may preview the
 * sound through MediaService; Save writes those fields through Preferences for the active screen
 * and broadcasts a change event, and onStop stops any preview unless a timer is running.
 */
package com.garlano.myalarm.activities;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.navigation.NavigationListFragmentAdapter;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.AlarmNavigationAsyncTaskLoader;
import com.garlano.myalarm.R;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;

import java.io.Serializable;
import java.util.List;

public class RingToneActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<List<NavigationEntityItem>>{

	/**
	 * Intent key for the serialized NavigationEntity that feeds the loader; without it startLoader
	 * returns early and the list stays empty.
	 */
	public static final String EXTRA_NAVIGATION_ENTITY = "ContentListBottomBarActivity.EXTRA_NAVIGATION_ENTITY";

	/**
	 * Optional extras: a preselected title string, and which screen (one of the RINGTONE_SCREEN_
	 * constants) the choice is for.
	 */
	private static final String EXTRA_RINGTONE = "RingToneActivity.EXTRA_RINGTONE";
	private static final String EXTRA_RINGTONE_SCREEN = "RingToneActivity.EXTRA_RINGTONE_SCREEN";
	/**
	 * Loader id passed to both initLoader and restartLoader, so both calls address the same
	 * loader.
	 */
	private static final int LOADER_ID = 2;
	/**
	 * Screen codes for EXTRA_RINGTONE_SCREEN; they pick the preference keys read in onCreate and
	 * onItemClick and the setters used by Save. Any other value except -1 matches no branch, so,
	 * for example, code 5 reads no preference and Save just closes the activity.
	 */
	public static final int RINGTONE_SCREEN_ALARM = 0;
	public static final int RINGTONE_SCREEN_AFTERALARM = 1;
	public static final int RINGTONE_SCREEN_TIMER = 2;
	
	private ListView mList;
	private AlarmNavigationAsyncTaskLoader mLoader;
	private NavigationListFragmentAdapter mListAdapter;

    /**
     * ringToneName and ringToneId are filled on a row tap and are what Save stores; ringToneScreen
     * holds the screen code from the intent, or -1 when none was given.
     */
    private String ringTone;
    private String ringToneName;
    private String ringToneId;
    private int ringToneScreen;
	
	private Button cancelbutton,savebutton;
	
	private NavigationEntity navigationEntity ;

    /**
     * selectedSoundType is reread from the screen's preference on each tap; selectedRingtone is
     * the EXTRA_RINGTONE title, or "" when absent.
     */
    private String selectedSoundType;
    private String selectedRingtone;

    /**
     * Title treated as current: EXTRA_RINGTONE if non-empty, else the screen's stored preference
     * with default "0"; it stays null when the screen code is -1.
     */
    String value;

    // Finds the position of the item whose title matches the current value
    private void getItemSelected(List<NavigationEntityItem> itemlist1) {
    	// equals is called on the item title, so a null value never matches; the loop has no
    	// break, so if several titles match, the last index wins, and selectedPosition keeps its
    	// previous value when none match.
    	this.playableList = itemlist1;
    	if(this.playableList != null){
    	int itemssize = playableList.size();
        	for(int i=0;i<itemssize;i++){
        		if(playableList.get(i).getTitle(this.getApplicationContext()).equals(value)){
        			this.selectedPosition = i;
        		}
        	}
    	}
    }
	/**
	 * Returns null when there is no intent or no such extra, which makes startLoader skip loading.
	 */
	private NavigationEntity getNavigationEntity() {
        Intent intent = getIntent();
        Serializable entity = null;
        if (intent != null) {
            entity = getIntent().getSerializableExtra(EXTRA_NAVIGATION_ENTITY);
        }

        NavigationEntity navigationEntity = null;

        if (entity != null) {
            navigationEntity =  (NavigationEntity) entity;
        }

        return navigationEntity;
    }

    /**
     * Collapses a missing or empty extra to "", so callers need only a TextUtils.isEmpty check.
     */
    private String getRingTone() {
        Intent intent = getIntent();
        String entity = "";
        if (intent != null) {
            entity = getIntent().getStringExtra(EXTRA_RINGTONE);
        }
        if (!TextUtils.isEmpty(entity)){
            return entity;
        }

        return "";
    }

    /**
     * Returns -1 when the extra is absent; with -1, value stays null, row taps skip the preview
     * and Save neither stores nor closes.
     */
    private int getRingToneScreen() {
        Intent intent = getIntent();
        int entity = -1;
        if (intent != null) {
            entity = getIntent().getIntExtra(EXTRA_RINGTONE_SCREEN,-1);
        }
        if (entity != -1){
            return entity;
        }
        return -1;
    }

	/**
	 * restart=true discards the loader's data through restartLoader; false keeps an existing
	 * loader with this id through initLoader. The args bundle is always empty, since the loader
	 * takes its input from navigationEntity.
	 */
	private void startLoader(boolean restart)
    {
        if (this.navigationEntity == null) {
            return;
        }

            Bundle args = new Bundle();

            if (restart) getLoaderManager().restartLoader(LOADER_ID, args, this);
            else getLoaderManager().initLoader(LOADER_ID, args, this);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ringtone_list_dialog);
		this.navigationEntity = getNavigationEntity();
			this.ringToneScreen = getRingToneScreen();
			this.selectedRingtone = getRingTone();
        this.mList = (ListView) findViewById(R.id.ringtone_list);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // For each screen, an explicit EXTRA_RINGTONE overrides the stored preference.
            if (ringToneScreen != -1){
        if (ringToneScreen == RINGTONE_SCREEN_ALARM){
            if (!TextUtils.isEmpty(selectedRingtone)){
                value = selectedRingtone;
            }
            else {
                value = sp.getString(getResources().getString(R.string.pref_key_sound_ringTone), "0");
            }
        }
        else if(ringToneScreen == RINGTONE_SCREEN_AFTERALARM) {
            if (!TextUtils.isEmpty(selectedRingtone)){
                value = selectedRingtone;
            }
            else {
                value = sp.getString(getResources().getString(R.string.pref_key_afteralarmstop_ringTone), "0");
            }
        }
        else if(ringToneScreen == RINGTONE_SCREEN_TIMER) {
            if (!TextUtils.isEmpty(selectedRingtone)){
                value = selectedRingtone;
            }
            else {
                value = sp.getString(getResources().getString(R.string.pref_key_newtimer_sound_ringTone), "0");
            }
        }
        }

	// The loader is requested before the adapter exists; onLoadFinished ignores any result that
	// arrives while mListAdapter is null.
	startLoader(false);
	this.mListAdapter = new NavigationListFragmentAdapter(this, R.layout.alarmcustomlistpreference_item);
	this.mList.setAdapter(this.mListAdapter);
    if(value != null)
    {
        this.mList.smoothScrollToPosition(selectedPosition);
    }
        this.cancelbutton = (Button) findViewById(R.id.btn_cancel);
        this.cancelbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				RingToneActivity.this.finish();
			}
		});
        
        savebutton = (Button) findViewById(R.id.btn_save_ringtone);
        // Save starts disabled with the pressed background and is enabled only by a row tap, so it
        // cannot store name and id fields that were never set.
        if(savebutton != null)
        {
        	savebutton.setEnabled(false);
            savebutton.setBackgroundResource(R.drawable.rounded_button_add_pressed);
        }
        savebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Alarm and after-alarm store name, id and sound type, while timer stores only
                // name and id; each branch sends its own event name.
                if (ringToneScreen != -1){
				if (ringToneScreen == RINGTONE_SCREEN_ALARM){
                    Preferences.setDefaultRingTone(ringToneName);
                    Preferences.setDefaultRingToneId(ringToneId);
                    Preferences.setDefaultSoundType(selectedSoundType);
                    EventsHelper.sendEvent(RingToneActivity.this, "com.garlano.myalarm.events.SOUND_RINGTONE_CHANGED");
                }
				else if(ringToneScreen == RINGTONE_SCREEN_AFTERALARM) {
                    Preferences.setDefaultAfterAlarmRingTone(ringToneName);
                    Preferences.setDefaultAfterAlarmRingToneId(ringToneId);
                    Preferences.setDefaultAfterAlarmSoundType(selectedSoundType);
                    EventsHelper.sendEvent(RingToneActivity.this, "com.garlano.myalarm.events.AFTERALARMSOUND_RINGTONE_CHANGED");
                }
				else if(ringToneScreen == RINGTONE_SCREEN_TIMER) {
                    Preferences.setDefaultTimerRingTone(ringToneName);
                    Preferences.setDefaultTimerRingToneId(ringToneId);
                    EventsHelper.sendEvent(RingToneActivity.this, "com.garlano.myalarm.events.SOUND_TIMER_RINGTONE_CHANGED");
                }
				RingToneActivity.this.finish();
                }
			}

		});
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {

				// position indexes playableList, the same list handed to the adapter in
				// onLoadFinished. Both ringTone and ringToneId hold the item's object id as a
				// string, and resetting the adapter data with the new selectedPosition redraws the
				// highlighted row.
				savebutton.setEnabled(true);
                savebutton.setBackgroundResource(R.drawable.addbutton_item_selector);

				ringTone = String.valueOf(playableList.get(position).getObjectId());
				ringToneName = playableList.get(position).getTitle(RingToneActivity.this).toString();
                ringToneId = String.valueOf(playableList.get(position).getObjectId());
            selectedPosition = position;
            mListAdapter.setData(playableList, selectedPosition, null);
            mListAdapter.notifyDataSetChanged();
            // The sound type comes from the active screen's preference, defaulting to "0", and is
            // used both for the preview and by Save.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RingToneActivity.this);
            if (ringToneScreen != -1){
            if (ringToneScreen == RINGTONE_SCREEN_ALARM){
                selectedSoundType = sp.getString(getResources().getString(R.string.pref_key_sound_soundType), "0");
            }
            else if(ringToneScreen == RINGTONE_SCREEN_AFTERALARM) {
                selectedSoundType = sp.getString(getResources().getString(R.string.pref_key_afteralarmstop_soundType), "0");
            }
            else if(ringToneScreen == RINGTONE_SCREEN_TIMER) {
                selectedSoundType = sp.getString(getResources().getString(R.string.pref_key_newtimer_soundType), "0");
            }
                // A preview is sent only when the MediaService instance exists and reports no
                // current timer.
                if (MediaService.sService != null) {
                    if(MediaService.sService.getmCurrentTimer() == null) {
                        MediaServiceCommandHelper.issuePreviewRingToneCommand(RingToneActivity.this, selectedSoundType, ringToneName, ringToneId);
                    }
                }
            }
			}
		});
	}



	@Override
	public void onStop() {
		super.onStop();
        // Uses the same guard as the preview, so no stop command is sent while the service reports
        // a current timer.
        if (MediaService.sService != null) {
            if(MediaService.sService.getmCurrentTimer() == null) {
                MediaServiceCommandHelper.issueStopCommand(this, "");
            }
        }
	}
	
	@Override
	public Loader<List<NavigationEntityItem>> onCreateLoader(int id, Bundle args)
    {
        // Receives the NavigationEntity read in onCreate; startLoader only requests the loader
        // when it is non-null.
        this.mLoader = new AlarmNavigationAsyncTaskLoader(this, args, this.navigationEntity);
        return this.mLoader;
    }

	@Override
	public void onLoaderReset(Loader<List<NavigationEntityItem>> arg0) {
		
	}
    List<NavigationEntityItem> playableList;

    int selectedPosition = -1;
    /**
     * A null or empty result, or one arriving before the adapter exists, leaves the list
     * unchanged. getItemSelected also assigns playableList and updates selectedPosition before the
     * adapter is cleared and refilled with that position marked.
     */
    @Override
	public void onLoadFinished(
			Loader<List<NavigationEntityItem>> loaderArg, List<NavigationEntityItem> dataSourceArg) {

        if (dataSourceArg != null && this.mListAdapter != null && !dataSourceArg.isEmpty()) {
            getItemSelected(dataSourceArg);

            playableList = dataSourceArg;
            if (this.mListAdapter != null) {
                this.mListAdapter.clear();
                this.mListAdapter.setData(playableList, selectedPosition, null );
            }
		}
	}

}
