/*
 * Shows NavigationEntityItem rows in a ListView and filters them by a search text. setData copies
 * the given items into a source list and runs the filter; performFiltering picks matching items
 * off the UI thread and publishResults then replaces the shown rows, so the rows change only after
 * that round trip. getView binds one row from the item's title, subtitle, image and kind, reads
 * podcast progress and favourite state from the database session, and checks the row of the item
 * now playing. Taps on a row's right icon come back to onClick, which toggles a favourite, deletes
 * a downloaded episode or passes a search separator to the callback.
 */
package com.garlano.ituner.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.activities.PreSearchActivity;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.ituner.utils.Utils;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;
import com.garlano.mytuner.dataprovider.db.objects.PodcastProgress;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavigationListFragmentAdapter extends ArrayAdapter<NavigationEntityItem> implements Serializable, Filterable, View.OnClickListener {

    private static final long serialVersionUID = -4742250436327915166L;
    /**
     * Row whose checked text is ticked in the alarm app. It is static, so every adapter instance
     * shares it, and only the setData overload that takes a position writes it.
     */
    public static int mSelectedPosition;
    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById. A field is
     * null when the row layout lacks that view, which is why getView checks each one before use.
     */
    public static class NavigationListFragmentAdapterHolder {
        TextView mTvTitle, mTvSubTitle, mTvIconText;
        ImageView mIvIcon, mIbRightIcon;
        ProgressBar mSbIconProgress, mPbDownloadProgress;
        QuickSandTextView mTvDownloadProgress;
        RelativeLayout mRlContainer;
        CheckedTextView mTvCheckedText;

        private NavigationListFragmentAdapterHolder() {
        }
    }

    /**
     * Full item list as last given to setData; the adapter's own rows hold only the part of it
     * that passed the filter.
     */
    private final List<NavigationEntityItem> mOriginalItems;

    private final ItemsFilter mFilter;
    /**
     * Row layout inflated for each new row; the child views it contains decide which parts of a
     * row get bound.
     */
    private final int mResource;
    /**
     * Set only by the four-argument constructor and null with the other two.
     */
    public NavigationListFragment mFragment;
    public ListView mListView;
    // Told when a search separator's "more" icon is tapped (0 radios, 1 podcasts).
    private PreSearchActivity.AdapterCallback mCallback;

    /**
     * Adapter with no callback, list view or fragment; it shows nothing until setData is called.
     */
    public NavigationListFragmentAdapter(Context context, int resource) {
        super(context, resource);
        mFilter = new ItemsFilter();
        mOriginalItems = new ArrayList<>();
        mResource = resource;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationListFragmentAdapterHolder holder;

        if (convertView == null) {
            // The context must be an Activity, since the cast takes its layout inflater.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            convertView = inflater.inflate(mResource, parent, false);

            holder = new NavigationListFragmentAdapterHolder();
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mTvSubTitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.mIbRightIcon = (ImageView) convertView.findViewById(R.id.ib_right_icon);
            holder.mSbIconProgress = (ProgressBar) convertView.findViewById(R.id.sb_icon_progress);
            holder.mRlContainer = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            holder.mPbDownloadProgress = (ProgressBar) convertView.findViewById(R.id.pb_download);
            holder.mTvDownloadProgress = (QuickSandTextView) convertView.findViewById(R.id.tv_download_progress);
            holder.mTvCheckedText = (CheckedTextView) convertView.findViewById(R.id.checked_text);

            convertView.setTag(holder);
        } else {
            holder = (NavigationListFragmentAdapterHolder) convertView.getTag();
        }

        // A position outside the current rows leaves the view as it was and returns it unbound.
        NavigationEntityItem item = position >= 0 && position < getCount() ? getItem(position) : null;
        if(item != null) {

            if ((item instanceof PodcastEpisode) || item instanceof PodcastProgress) {
                if (holder.mSbIconProgress != null) {
                    // Progress is looked up by the item's id for both episodes and stored progress
                    // entries.
                    DaoSession daoSession = MyApplication.getInstance().getDaoSession();

                    PodcastProgress podcastProgress = null;
                    if (item instanceof PodcastEpisode) {
                        podcastProgress = new PodcastProgress().get(daoSession, ((PodcastEpisode) item).mId);
                    } else if (item instanceof PodcastProgress) {
                        podcastProgress = new PodcastProgress().get(daoSession, ((PodcastProgress) item).mId);
                    }

                    // With a saved progress the bar is shown and set against the total time, so
                    // 90000 of 180000 fills half of it. Without a current time the bar is shown
                    // but keeps its old max and progress. Without any saved progress the bar is
                    // only reset to zero, its visibility untouched.
                    if (podcastProgress != null) {
                        Long currentTime = podcastProgress.getmCurrentTime();
                        Long totalLong = podcastProgress.getmTotalTime();
                        holder.mSbIconProgress.setVisibility(View.VISIBLE);
                        if (currentTime != null) {
                            holder.mSbIconProgress.setMax(totalLong.intValue());
                            holder.mSbIconProgress.setProgress(currentTime.intValue());
                        }
                    } else {
                        holder.mSbIconProgress.setProgress(0);
                    }
                }
            } else {
                if (holder.mSbIconProgress != null) {
                    // Other item kinds hide the bar that a recycled podcast row may have shown.
                    holder.mSbIconProgress.setVisibility(View.GONE);
                }
            }
            MediaService player = MediaService.sService;
            if(parent instanceof ListView) {
                // The row is checked only while the media service exists, is not stopped and is
                // playing this item. ListView positions count header rows, so the header count is
                // added to the adapter position.
                boolean selected = player != null && !player.isStoped() && player.getCurrentPlayable().equals(item);
                ((ListView)parent).setItemChecked(((ListView)parent).getHeaderViewsCount() + position, selected);
            }
            //Set title
            CharSequence title = item.getTitle(getContext());

            if( holder.mTvTitle != null && title != null ) {
                holder.mTvTitle.setText(title);
                // Rows whose object name is the PodcastGenre constant get their title indented by
                // 20 pixels.
                if (item.getObjectName() == "PodcastGenre") {
                    holder.mTvTitle.setPadding(20, 0, 0, 0);
                }
            }
            if (holder.mTvCheckedText != null) {
                holder.mTvCheckedText.setText(title);
                // In the alarm app the row at mSelectedPosition is ticked; every other row, and
                // every row outside the alarm app, is unticked, which also clears a tick left on a
                // recycled row.
                if (AppSettingsManager.getInstance().isAlarmApp() && position == mSelectedPosition) {
                    holder.mTvCheckedText.setChecked(true);
                } else
                    holder.mTvCheckedText.setChecked(false);
            }
            //Set subtitle
            CharSequence subTitle = item.getSubTitle(getContext());
            if(subTitle != null && holder.mTvSubTitle != null) {
                // An empty subtitle hides its view and a non-empty one shows it; a null subtitle
                // leaves the view as the recycled row had it.
                if(subTitle.equals("")) {
                    holder.mTvSubTitle.setVisibility(View.GONE);
                } else {
                    holder.mTvSubTitle.setVisibility(View.VISIBLE);
                    holder.mTvSubTitle.setText(subTitle);
                }
            }

            //Set image
            String imageUrl = item.getImageURL(false, 100);
            if (holder.mIvIcon != null) {
                // The icon container is shown for every item except PodcastGenre rows, podcast
                // separators, and radio separators in layouts that have a container; a radio
                // separator in a layout without a container still gets an image bound.
                if(item.getObjectName() != "PodcastGenre" && item.getObjectName() != "SEPARATOR_PODCAST" && (item.getObjectName() != "SEPARATOR_RADIO" || holder.mRlContainer == null)) {
                    if (holder.mRlContainer != null) {
                        holder.mRlContainer.setVisibility(View.VISIBLE);
                    }
                    // An empty URL sets the placeholder of the running app variant directly, with
                    // no loading.
                    if (TextUtils.isEmpty(imageUrl)) {
                        holder.mIvIcon.setImageResource(AppSettingsManager.getInstance().isAlarmApp()? R.drawable.myalarm_icon_placeholder : R.drawable.mytuner_vec_placeholder_stations);
                    } else {
                        AppCompatDrawableManager drawableLib = AppCompatDrawableManager.get();

                        Drawable placeholderDrawable = drawableLib.getDrawable(getContext(), AppSettingsManager.getInstance().isAlarmApp()? R.drawable.myalarm_icon_placeholder : R.drawable.mytuner_vec_placeholder_stations);
                        // For a downloaded episode the URL is used as a file name: the bitmap is
                        // read from the images folder under the app's external files directory
                        // with .png appended, and the placeholder is shown when that file cannot
                        // be decoded.
                        if (item instanceof PodcastProgress) {
                            Bitmap nextBitmap;
                            File cacheDir = new File(getContext().getExternalFilesDir("") + "/images");
                            String fileName = imageUrl + ".png";

                            nextBitmap = BitmapFactory.decodeFile(cacheDir.getPath() + File.separator + fileName);

                            if (nextBitmap != null) {
                                holder.mIvIcon.setImageBitmap(nextBitmap);
                            } else {
                                holder.mIvIcon.setImageDrawable(placeholderDrawable);
                            }
                        } else {
                            // Otherwise the string is first tried as a resource name in this
                            // package; getIdentifier returns 0 when no such resource exists, and
                            // only then is the string loaded as a URL.
                            int resid = getContext().getResources().getIdentifier(imageUrl, null, getContext().getPackageName());
                            if (resid != 0) {
                                holder.mIvIcon.setImageResource(resid);
                            } else {
                                // Picasso scales the image to fit inside the icon and shows the
                                // placeholder while loading and on error. The request is tagged
                                // with the context, so all requests of one screen can be paused or
                                // cancelled together.
                                Picasso.get()
                                        .load(imageUrl)
                                        .fit()
                                        .centerInside()
                                        .tag(getContext())
                                        .placeholder(placeholderDrawable)
                                        .error(placeholderDrawable)
                                        .into(holder.mIvIcon);
                            }
                        }
                    }
                } else {
                    if (holder.mRlContainer != null) {
                        holder.mRlContainer.setVisibility(View.GONE);
                    }

                }
            }

            //Set Icon Text
            if(holder.mTvIconText != null) {
                holder.mTvIconText.setText(String.valueOf(position+1));
            }

            //Set Right Icon

            if(holder.mIbRightIcon != null) {
                if (item.getObjectName() == "SEPARATOR_PODCAST" || item.getObjectName() == "SEPARATOR_RADIO") {
                    // Only the first separator of a section, with rank 0, gets the clickable more
                    // icon, with the item in its tag for onClick; separators of any other rank
                    // hide the icon.
                    if (item.getRank() == 0) {
                        holder.mIbRightIcon.setTag(item);
                        holder.mIbRightIcon.setImageResource(R.drawable.mytuner_vec_more);
                        holder.mIbRightIcon.setClickable(true);
                        holder.mIbRightIcon.setOnClickListener(this);
                    } else {
                        holder.mIbRightIcon.setVisibility(View.GONE);
                    }
                } else {
                    // Selectable items store themselves in the icon tag so onClick can act on
                    // them. Downloaded episodes show a trash icon; other selectable items show the
                    // favourite toggle, selected when the database already holds the item as a
                    // favourite.
                    if (item instanceof UserSelectable) {
                        if (item instanceof PodcastProgress) {
                            holder.mIbRightIcon.setTag(item);
                            holder.mIbRightIcon.setVisibility(View.VISIBLE);
                            holder.mIbRightIcon.setImageResource(R.drawable.trash);
                        } else {
                            DaoSession daoSession = MyApplication.getInstance().getDaoSession();
                            boolean selected = UserSelectedEntity.isFavorite(daoSession, (UserSelectable) item);
                            holder.mIbRightIcon.setTag(item);
                            holder.mIbRightIcon.setVisibility(View.VISIBLE);
                            holder.mIbRightIcon.setImageResource(R.drawable.toggle_fav_selector);
                            holder.mIbRightIcon.setSelected(selected);
                        }

                        holder.mIbRightIcon.setOnClickListener(this);
                        holder.mIbRightIcon.setClickable(true);
                    } else {
                        // Plain items show a non-clickable arrow and drop the tag and listener, so
                        // a recycled row no longer reacts to taps on its icon.
                        holder.mIbRightIcon.setTag(null);
                        holder.mIbRightIcon.setVisibility(View.VISIBLE);
                        holder.mIbRightIcon.setImageResource(R.drawable.mytuner_vec_arrow_right);
                        holder.mIbRightIcon.setSelected(false);
                        holder.mIbRightIcon.setOnClickListener(null);
                        holder.mIbRightIcon.setClickable(false);
                    }
                    // Keeping the icon unfocusable lets the row itself still receive list item
                    // clicks.
                    holder.mIbRightIcon.setFocusable(false);
                    holder.mIbRightIcon.setFocusableInTouchMode(false);
                }
            }

        }
        return convertView;
    }

    /**
     * Handles right-icon taps. The icon's selected state stands for the current favourite state
     * and is flipped before the database write. The trash icon deletes a downloaded episode.
     */
    @Override
    public void onClick(View view) {
        // Only the right icon is handled; its tag holds the item that getView bound, or null on
        // plain rows.
        if(view.getId() == R.id.ib_right_icon) {
            NavigationEntityItem item = (NavigationEntityItem)view.getTag();
            boolean selected = view.isSelected();

            // A search separator's "more" icon opens all results of its section.
            if (item != null && mCallback != null && (item.getObjectName() == "SEPARATOR_RADIO" || item.getObjectName() == "SEPARATOR_PODCAST")) {
                // Returns at once so a separator never reaches the favourite handling below.
                mCallback.onMethodCallback(item.getObjectName() == "SEPARATOR_RADIO" ? 0 : 1);
                return;
            }

            // Without a callback a separator falls through to here and, unless it is
            // UserSelectable, nothing happens.
            if (item instanceof UserSelectable) {
                if (!(item instanceof PodcastProgress)) {
                    DaoSession daoSession = MyApplication.getInstance().getDaoSession();
                    String appCodeName = AppSettingsManager.getInstance().getAppCodename();
                    // Both removing and adding write to the database and sync; a toast naming the
                    // item appears only for podcasts and songs.
                    if(selected) {
                        view.setSelected(false);
                        UserSelectedEntity.deleteFavoriteAndSync(getContext(), daoSession, appCodeName, (UserSelectable) item);
                        if(item instanceof Podcast) {
                            Utils.showToast(getContext(), getContext().getString(R.string.TRANS_PODCAST_REMOVED_FAVORITES, ((Podcast)item).getName()));
                        } else if(item instanceof Music) {
                            Utils.showToast(getContext(), getContext().getString(R.string.TRANS_SONG_REMOVED_FAVORITES, ((Music)item).getName()));
                        }
                    } else {
                        view.setSelected(true);
                        UserSelectedEntity.createFavoriteAndSync(getContext(), daoSession, appCodeName, (UserSelectable) item);
                        if(item instanceof Podcast) {
                            Utils.showToast(getContext(), getContext().getString(R.string.TRANS_PODCAST_ADDED_FAVORITES, ((Podcast)item).getName()));
                        } else if(item instanceof Music) {
                            Utils.showToast(getContext(), getContext().getString(R.string.TRANS_SONG_ADDED_FAVORITES, ((Music)item).getName()));
                        }

                        // Only adding reports an analytics event; removing reports none.
                        AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "ADDED_FAVORITE", "", "", 0L);
                    }
                } else {
                    // Drops the stored progress and the downloaded file; the downloads list reloads.
                    PodcastProgress.delete(MyApplication.getInstance().getDaoSession(), ((PodcastProgress) item).mId);
                    // The file is found as the episode id plus .mp3 in the podcast folder of the
                    // app's external files directory.
                    new File(getContext().getExternalFilesDir("/podcast"), ((PodcastProgress) item).mId + ".mp3").delete();
                    EventsHelper.sendEvent(getContext(), "com.garlano.mytuner.events.UPDATE_DOWNLOAD_PODCAST_LIST");
                }
            }
        }
    }

    /**
     * Replaces the source list with a copy of the given items and filters it by searchString. The
     * filter runs on a worker thread, so the shown rows change once publishResults runs, not when
     * this method returns.
     */
    public void setData(List<NavigationEntityItem> items, String searchString) {
        mOriginalItems.clear();
        mOriginalItems.addAll(items);

        getFilter().filter(searchString);
    }
    /**
     * Same as the other overload, and also stores the ticked position shared by all adapters.
     */
    public void setData(List<NavigationEntityItem> items, int position, String searchString) {
        mOriginalItems.clear();
        mOriginalItems.addAll(items);
        mSelectedPosition = position;

        getFilter().filter(searchString);
    }

    /**
     * Empties the source list and the shown rows.
     */
    public void cleardata() {
        mOriginalItems.clear();
        // Emptying the source list first keeps a later filter pass from bringing the old rows
        // back.
        clear();
        notifyDataSetChanged();
    }

    public class ItemsFilter extends Filter {
        private ItemsFilter() {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint returns the whole source list as the result. Otherwise
            // the text is lowercased and trimmed and matched as a substring of each item's
            // lowercased search string; for example " Jazz" becomes "jazz" and keeps an item whose
            // search string is "Smooth Jazz FM". Items with no search string never match.
            if (constraint != null && constraint.length() > 0) {
                String searchString = constraint.toString().toLowerCase().trim();

                List<NavigationEntityItem> filteredItems = new ArrayList<>();

                NavigationEntityItem originalItem;
                String originalSearchString;
                for(Iterator<NavigationEntityItem> it = mOriginalItems.iterator(); it.hasNext();) {
                    originalItem = it.next();
                    originalSearchString = originalItem.getSearchString();
                    if(originalSearchString != null && originalSearchString.toLowerCase().contains(searchString)) {
                        filteredItems.add(originalItem);
                    }
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
            } else {
                results.values = mOriginalItems;
                results.count = mOriginalItems.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread and replaces the shown rows wholesale with the result; a null
            // result leaves the list empty.
            List<NavigationEntityItem> filteredItems = (List<NavigationEntityItem>)results.values;
            // refresh the list with filtered data
            clear();
            if(filteredItems != null) {
                addAll(filteredItems);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Also keeps the list view and fragment that the other constructors leave null.
     */
    public NavigationListFragmentAdapter(Context context, int resource, ListView listView, NavigationListFragment fragment) {
        super(context, resource);

        mFilter = new ItemsFilter();
        mOriginalItems = new ArrayList<>();
        mResource = resource;
        mListView = listView;
        mFragment = fragment;
    }

    /**
     * Same as the two-argument constructor, with the search screen's callback for the "more"
     * icon of its separator rows.
     */
    public NavigationListFragmentAdapter(Context context, int resource, PreSearchActivity.AdapterCallback callback) {
        super(context, resource);

        mFilter = new ItemsFilter();
        mOriginalItems = new ArrayList<>();
        mResource = resource;
        mCallback = callback;
    }
}
