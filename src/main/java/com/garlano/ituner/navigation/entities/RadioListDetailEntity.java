/*
 * Lists the radios that belong to the RadioList id given in the filter. It returns null when no
 * list id is set. It supplies no layout, title or fragment of its own: those methods return 0 or
 * null, and the ad and filter/refresh flags are all false.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.RadioList;

import java.util.List;

public class RadioListDetailEntity extends NavigationEntity<Radio> {

    @Override
    public int getItemLayoutId() {
        return 0;
    }

    @Override
    public List<Radio> getEntityItems(Context context, Bundle args) {

        Long id = mFilters.get(RadioList.class);

        // Without a RadioList filter the method returns null rather than an empty list.
        return (id != null) ? Radio.getAllForRadioList(MyApplication.getInstance().getDaoSession(), id) : null;
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public boolean isFilterable() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public boolean showNativeAd() {
        return false;
    }
}
