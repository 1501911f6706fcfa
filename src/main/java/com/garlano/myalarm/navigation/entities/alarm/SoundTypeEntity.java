/*
 * Lists the sounds an alarm can use for one sound type. getEntityItems switches on the type:
 * bundled asset folders "alarm" and "relax", the app's external Music directory for recordings,
 * the public Music directory for local files, and API calls for podcasts and stations. TTS yields
 * an empty list. The create...NavigationEntityItem factories wrap a name or File in a minimal item
 * whose id is its position in the listing and whose title comes from that name. getFragment passes
 * the entity and its type to AlarmListFragment, and getItemLayoutId picks the row layout.
 */
package com.garlano.myalarm.navigation.entities.alarm;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.R;
import com.garlano.myalarm.fragments.AlarmListFragment;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoundTypeEntity extends NavigationEntity {

    /**
     * Type codes start at 1. The no-arg constructor leaves mSoundType at 0, which matches no case
     * below.
     */
    public static final int    SOUNDTYPE_ALARM_SOUNDS = 1;
    public static final int   SOUNDTYPE_RELAX_MUSIC = 2;
    public static final int   SOUNDTYPE_STATIONS = 3;
    public static final int   SOUNDTYPE_PODCASTS = 4;
    public static final int   SOUNDTYPE_TTS = 5;
    public static final int   SOUNDTYPE_MIC = 6;
    public static final int   SOUNDTYPE_LOCAL = 7;

    int mSoundType;
    String mSelectedRingtone;

    //region Constructors
    public SoundTypeEntity() {
        super();
    }

    public SoundTypeEntity(int p_soundType) {
        super();
        mSoundType               = p_soundType;
    }
    //endregion

    //region new files
    private List<NavigationEntityItem> getFiles(Context p_context) {
        List<NavigationEntityItem> files = new ArrayList<NavigationEntityItem>();
        String path = p_context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath()+"/";
        Log.d("Files", "Path: " + path);
        File f = new File(path);
        File file[] = f.listFiles();
        Log.d("Files", "Size: "+ file.length);
        for (int i=0; i < file.length; i++)
        {
            Log.d("Files", "FileName:" + file[i].getName());
            files.add(createMicNavigationEntityItem(file[i],i));
            }
        return files;
    }
    //endregion

    //region Musics
    private List<NavigationEntityItem> getMusics(Context p_context, String p_path) {
        List<NavigationEntityItem> musics = new ArrayList<NavigationEntityItem>();
        try {
            String[] songs = p_context.getAssets().list(p_path);
            if(songs.length>0) {
                for (int i = 0; i < songs.length; i++) {

                    musics.add(createRelaxNavigationEntityItem(songs[i],i));
                }
            }
            return musics;
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * The title is the name up to the first dot: "rain.mp3" gives "rain", "a.b.mp3" gives "a", and
     * a name without a dot is kept whole. The id is the listing index; every other method returns
     * a fixed value.
     */
    public NavigationEntityItem createRelaxNavigationEntityItem(final String newRelaxFile, final int index) {
        return  new NavigationEntityItem() {
            @Override
            public long getObjectId() {
                return index;
            }

            @Override
            public CharSequence getTitle(Context p_context) {
                return (newRelaxFile.split("\\.",2)[0]);
            }

            @Override
            public void setEnabled(Context p_context, DaoSession daoSession, boolean enabled) {

            }

            @Override
            public boolean isEnabled(DaoSession daoSession) {
                return true;
            }

            @Override
            public Boolean getLoading() {
                return null;
            }

            @Override
            public void isLoading(boolean loading) {

            }

            @Override
            public CharSequence getSubTitle(Context p_context) {
                return null;
            }

            @Override
            public String getObjectName() {
                return null;
            }

            @Override
            public long getRank() {
                return 0;
            }

            @Override
            public String getSearchString() {
                return null;
            }

            @Override
            public String getImageURL(boolean isWide) {
                return null;
            }

            @Override
            public String getImageURL(boolean isWide, int width) {
                return null;
            }
        };
    }

    /**
     * The title is the full file name, extension included. The id is the listing index.
     */
    public NavigationEntityItem createLocalNavigationEntityItem(final String newLocalFileName, final int index) {
        return  new NavigationEntityItem() {
            @Override
            public long getObjectId() {
                return index;
            }

            @Override
            public CharSequence getTitle(Context p_context) {
                return newLocalFileName;
            }

            @Override
            public void setEnabled(Context p_context, DaoSession daoSession, boolean enabled) {

            }

            @Override
            public boolean isEnabled(DaoSession daoSession) {
                return true;
            }

            @Override
            public Boolean getLoading() {
                return null;
            }

            @Override
            public void isLoading(boolean loading) {

            }

            @Override
            public CharSequence getSubTitle(Context p_context) {
                return null;
            }

            @Override
            public String getImageURL(boolean isWide) {
                return null;
            }

            @Override
            public String getImageURL(boolean isWide, int width) {
                return null;
            }

            @Override
            public String getObjectName() {
                return null;
            }

            @Override
            public long getRank() {
                return 0;
            }

            @Override
            public String getSearchString() {
                return null;
            }
        };
    }

    /**
     * Keeps the File and reads its name each time the title is requested. The id is the listing
     * index.
     */
    public NavigationEntityItem createMicNavigationEntityItem(final File newMicFile, final int index) {
        return  new NavigationEntityItem() {
            @Override
            public long getObjectId() {
                return index;
            }

            @Override
            public CharSequence getTitle(Context p_context) {
                return newMicFile.getName();
            }

            @Override
            public void setEnabled(Context p_context, DaoSession daoSession, boolean enabled) {

            }

            @Override
            public boolean isEnabled(DaoSession daoSession) {
                return true;
            }

            @Override
            public Boolean getLoading() {
                return null;
            }

            @Override
            public void isLoading(boolean loading) {

            }

            @Override
            public CharSequence getSubTitle(Context p_context) {
                return null;
            }

            @Override
            public String getImageURL(boolean isWide) {
                return null;
            }

            @Override
            public String getImageURL(boolean isWide, int width) {
                return null;
            }

            @Override
            public String getObjectName() {
                return null;
            }

            @Override
            public long getRank() {
                return 0;
            }

            @Override
            public String getSearchString() {
                return null;
            }
        };
    }
    //endregion

    //region Getters
    public String getTitle(Context p_context) {
        return null;
    }

    @Override
    public boolean showNativeAd() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean isFilterable() {
        return false;
    }

    /**
     * Stations and podcasts get the icon-and-text row. Every other type, including unknown codes,
     * uses the text-only row.
     */
    @Override
    public int getItemLayoutId() {
        switch (mSoundType) {
            case SOUNDTYPE_ALARM_SOUNDS:
            case SOUNDTYPE_RELAX_MUSIC:
                return R.layout.row_text_only;
            case SOUNDTYPE_STATIONS:
            case SOUNDTYPE_PODCASTS:
                return R.layout.row_icon_and_text;
            case SOUNDTYPE_TTS:
            case SOUNDTYPE_MIC:
            case SOUNDTYPE_LOCAL:
                return R.layout.row_text_only;

        }
        return R.layout.row_text_only;
    }
    //endregion
    //region Local Sound

    public List<NavigationEntityItem> getLocalSounds(Context p_context) throws IOException {
        List<NavigationEntityItem> localsounds = new ArrayList<NavigationEntityItem>();

        String state = Environment.getExternalStorageState();
        String localsongpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if(!new File(localsongpath).exists()){
                new File(localsongpath ).mkdirs();
            }
            File mDirectory =  new File(localsongpath);
            // For loop to list all the files within the directory

            File[] songList = mDirectory.listFiles();
            if(songList!=null) {
                String[] songName = new String[songList.length];
                String[] songsUri = new String[songList.length];
                for (int i = 0; i < songList.length; i++) {
                    songName[i] = songList[i].getName();
                    songsUri[i] = songList[i].getAbsolutePath();

                    localsounds.add(createLocalNavigationEntityItem(songName[i],i));
                    Log.d("LOCALSONG",songsUri[i]);
                }
            }

        }

        return localsounds;
    }
    //endregion
    //region Public methods
    @Override
    public Fragment getFragment() {
        return AlarmListFragment.newInstance(this, mSoundType);
    }

    @Override
    public List<NavigationEntityItem> getEntityItems(Context p_context, Bundle p_args) {
        DaoSession  dao             = MyApplication.getInstance().getDaoSession();
        long        company         = Preferences.getDefaultCountry().getId();
        // The country code of the default country preference is sent with the podcast and station
        // requests.
        String      country_code    = Preferences.getDefaultCountry().getCode();
        // This is a raw List that starts empty, so TTS and unknown types return an empty list. An
        // IOException from getLocalSounds also leaves it empty.
        List        items = new ArrayList<>();
        switch (mSoundType) {
            case SOUNDTYPE_TTS:
                break;
            case SOUNDTYPE_ALARM_SOUNDS:
                String alarm = "alarm";
               items = getMusics(p_context, alarm);
                break;

                case SOUNDTYPE_RELAX_MUSIC:
                String relax = "relax";
                items = getMusics(p_context, relax);
                break;
                case SOUNDTYPE_PODCASTS:
                items = API.getPodcasts(country_code,null);
                break;

            case SOUNDTYPE_MIC:
                items = getFiles(p_context);
                break;

                case SOUNDTYPE_STATIONS:
                // Stations are requested by the app codename and the country code.
                items = API.getAllRadioByCountry(AppSettingsManager.getInstance().getAppCodename(), country_code);
                break;

            case SOUNDTYPE_LOCAL:
                try {
                    items = getLocalSounds(p_context);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return items;
    }
    //endregion
}
