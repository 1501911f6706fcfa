/*
 * A menu row that, when clicked, hands the entity it belongs to to the next entity's setFilters,
 * shows that next entity's screen and reports the screen name to analytics. It carries only
 * display data: a title, an optional drawable name and an optional object name. Its id, rank,
 * subtitle, enabled state and loading state all return fixed values.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.Locale;

public class MenuEntityItem implements NavigationEntityItem {
	
	/**
	 * Shared by all instances. Each click with a non-empty screen name overwrites it, so it holds
	 * the last such name reported.
	 */
	public static String mAnalyticsKey;
	private static final long serialVersionUID = -6478152735923245228L;
	
	private final String mScreenName;
	private final String mTitle;
	private final String mImageRes;
	private final NavigationEntity<? extends NavigationEntityItem> mNextEntity;
	/**
	 * The menu entity this row belongs to; a click passes it to mNextEntity.setFilters.
	 */
	private final NavigationEntity<? extends NavigationEntityItem> mEntity;
	private String mObjectName;
	
	public MenuEntityItem(
						  final String screenName,
						  final String title,
						  final String imageRes,
						  final NavigationEntity<? extends NavigationEntityItem> entity,
						  final NavigationEntity<? extends NavigationEntityItem> nextEntity) {
		mScreenName = screenName;
		mTitle = title;
		mImageRes = imageRes;
		mEntity = entity;
		mNextEntity = nextEntity;
	}
	
	public MenuEntityItem(final String screenName,
						  final String title,
						  final String imageRes,
						  final NavigationEntity<? extends NavigationEntityItem> entity,
						  final NavigationEntity<? extends NavigationEntityItem> nextEntity,
						  final String objectName) {
		mScreenName = screenName;
		mTitle = title;
		mImageRes = imageRes;
		mEntity = entity;
		mNextEntity = nextEntity;
		mObjectName = objectName;
	}
	
	public MenuEntityItem(
						  final String screenName,
						  final String title,
						  final NavigationEntity<? extends NavigationEntityItem> entity,
						  final NavigationEntity<? extends NavigationEntityItem> nextEntity) {
		// Rows built this way have no image, so getImageURL returns null for them, and mObjectName
		// stays null.
		this(screenName, title, null, entity, nextEntity);
	}
	
	@Override
	public long getObjectId() {
		// Menu rows have no stored object, so this is always -1.
		return -1;
	}
	
	@Override
	public CharSequence getTitle(final Context context) {
		return mTitle;
	}
	
	@Override
	public CharSequence getSubTitle(final Context context) {
		return "";
	}
	
	@Override
	public String getImageURL(boolean forTV) {
		// Builds a drawable resource path rather than a web address: the image name "ic_home"
		// gives "drawable/ic_home". Locale.US keeps the formatting independent of the device
		// locale, and forTV is ignored.
		return mImageRes != null ? String.format(Locale.US, "drawable/%s", mImageRes) : null;
	}
	@Override
	public String getImageURL(final boolean forTV, final int size) {
		// size is ignored, so both overloads give the same result.
		return getImageURL(forTV);
	}
	
	public void onClick(final FragmentActivity activity) {
		// Filters are set before the screen is shown, so the next entity already carries them when
		// it is passed to NavigationManager.
		mNextEntity.setFilters(mEntity);
		NavigationManager.showScreen(activity, mNextEntity, R.id.container);
		if (mScreenName != null && !mScreenName.isEmpty()) {
			mAnalyticsKey = mScreenName;
			AnalyticsManager.getInstance().reportScreenView(mScreenName);
		}
	}
	
	/**
	 * Follows the same steps as onClick, but opens the screen through showScreenAlarm with the
	 * given class and container instead of R.id.container.
	 */
	public void AlarmApponClick(final FragmentActivity activity, final Class cls, final int container) {
		mNextEntity.setFilters(mEntity);
		NavigationManager.showScreenAlarm(activity, mNextEntity, cls, container,  true);
		if (mScreenName != null && !mScreenName.isEmpty()) {
			mAnalyticsKey = mScreenName;
			AnalyticsManager.getInstance().reportScreenView(mScreenName);
		}
	}
	
	@Override
	public String getSearchString() {
		// getTitle ignores its Context, so passing null here still yields the title, which serves
		// as the search text.
		return getTitle(null).toString();
	}

    @Override
    public boolean isEnabled(DaoSession daoSession) {
        return false;
    }

    @Override
    public void setEnabled(Context context, DaoSession daoSession, boolean enabled) {

    }

	@Override
	public long getRank() {
		return 0;
	}

	@Override
	public String getObjectName() {
		return mObjectName;
	}
	
	public NavigationEntity<? extends NavigationEntityItem> getNextEntity() {
		return mNextEntity;
	}

	@Override
	public void isLoading(boolean isLoading) {}

	@Override
	public Boolean getLoading() {
		return null;
	}
}
