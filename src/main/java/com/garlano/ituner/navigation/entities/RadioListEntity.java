/*
 * Navigation entity for radio lists whose items are what RadioList.getAllWithRadios returns from
 * the application's DAO session. The context and bundle passed in are ignored. The title, fragment
 * and layout id are null or 0, and filtering, refreshing and native ads are all off.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.mytuner.dataprovider.db.objects.RadioList;

import java.util.List;

public class RadioListEntity extends NavigationEntity<RadioList> {
    @Override
    public int getItemLayoutId() {
        return 0;
    }

    @Override
    public List<RadioList> getEntityItems(Context context, Bundle bundle) {
        return RadioList.getAllWithRadios(MyApplication.getInstance().getDaoSession());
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
