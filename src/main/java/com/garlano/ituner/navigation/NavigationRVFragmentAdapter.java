/*
 * Binds podcast episodes to rows and starts their downloads. setData keeps the full list plus a
 * filtered copy, which the RecyclerView shows. onBindViewHolder draws each row's title, subtitle,
 * image, listening progress, download state and download button, and marks the episode
 * MediaService is playing. The button calls startDownload, which raises the static counter, flags
 * the episode as loading and queues a ThinDownloadManager request; the request's listener, an
 * inner class of BaseActivity, gets this adapter and the row position to report back. Row taps go
 * to the listener given at construction.
 */
package com.garlano.ituner.navigation;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.activities.BaseActivity;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;
import com.garlano.mytuner.dataprovider.db.objects.PodcastProgress;
import com.squareup.picasso.Picasso;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of a podcast's episode list (row_icon_and_text_podcast). Each row can
 * download its episode to <external files>/podcast/<id>.mp3, where PodcastEpisode and
 * PodcastProgress look for it.
 */
public class NavigationRVFragmentAdapter extends RecyclerView.Adapter<NavigationRVFragmentAdapter.ViewHolder> {

    /**
     * Downloads started and not yet finished, shared by every list. The screens let the user leave
     * only while it is 0 (or -1, when a finish was counted twice). A finished download (completed
     * or failed) sends DOWNLOAD_COMPLETE, which lowers it; CANCEL_DOWNLOAD resets it to 0.
     */
    public static int DownloadRequestsCounter = 0;

    /** NavigationListFragment's request code for the storage permissions. */
    private static final int READ_WRITE_REQUEST = 3;

    private final FragmentActivity mActivity;
    private final int mItemLayoutId;
    private final int mPermissionDenied;
    private final NavigationListFragment mFragment;
    private final AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Shared queue for every download this adapter starts; the adapter only ever adds requests to
     * it.
     */
    private final ThinDownloadManager mDownloadManager;
    /**
     * Outer instance needed to create the download status listener, which is an inner class of
     * BaseActivity.
     */
    private final BaseActivity mBaseActivity;
    // Kept for the entity's ad flag; the episode rows hold no ad cells.
    private final boolean mShowNativeAd;

    /**
     * Unfiltered items from the last setData; mItems is the filtered view, and every position used
     * in this class indexes mItems.
     */
    private final List<NavigationEntityItem> mOriginalItems = new ArrayList<>();
    private final List<NavigationEntityItem> mItems = new ArrayList<>();

    /**
     * @param permissionDenied 1 when the storage permission was refused, 0 otherwise
     * @param itemClickListener told of row taps as onItemClick(null, view, position, position)
     */
    public NavigationRVFragmentAdapter(FragmentActivity activity, int itemLayoutId, int permissionDenied,
                                       NavigationListFragment fragment, AdapterView.OnItemClickListener itemClickListener,
                                       ThinDownloadManager downloadManager, BaseActivity baseActivity, boolean showNativeAd) {
        mActivity = activity;
        mItemLayoutId = itemLayoutId;
        mPermissionDenied = permissionDenied;
        mFragment = fragment;
        mItemClickListener = itemClickListener;
        mDownloadManager = downloadManager;
        mBaseActivity = baseActivity;
        mShowNativeAd = showNativeAd;
    }

    /**
     * Any of these views may be null when the inflated layout lacks that id, so onBindViewHolder
     * checks each one before using it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle, mTvSubTitle, mTvDownloadProgress;
        ImageView mIvIcon, mIbRightIcon;
        ProgressBar mSbIconProgress, mPbDownloadProgress;

        ViewHolder(View v) {
            super(v);
            mTvTitle = v.findViewById(R.id.tv_title);
            mTvSubTitle = v.findViewById(R.id.tv_subtitle);
            mIvIcon = v.findViewById(R.id.iv_icon);
            mIbRightIcon = v.findViewById(R.id.ib_right_icon);
            mSbIconProgress = v.findViewById(R.id.sb_icon_progress);
            mPbDownloadProgress = v.findViewById(R.id.pb_download);
            mTvDownloadProgress = v.findViewById(R.id.tv_download_progress);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only for layout params.
        View v = LayoutInflater.from(mActivity).inflate(mItemLayoutId, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position indexes the filtered list, not mOriginalItems.
        final NavigationEntityItem item = mItems.get(position);

        if (holder.mTvTitle != null) {
            holder.mTvTitle.setText(item.getTitle(mActivity));
        }
        if (holder.mTvSubTitle != null) {
            CharSequence subTitle = item.getSubTitle(mActivity);
            holder.mTvSubTitle.setText(subTitle);
            holder.mTvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        }
        if (holder.mIvIcon != null) {
            // An empty or null URL shows the placeholder without any network load.
            String imageUrl = item.getImageURL(false, 100);
            if (TextUtils.isEmpty(imageUrl)) {
                holder.mIvIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations);
            } else {
                // Tagging the request with the activity lets Picasso pause or cancel it by
                // activity, and fit() waits until the view is measured.
                Picasso.get()
                        .load(imageUrl)
                        .fit()
                        .centerInside()
                        .tag(mActivity)
                        .placeholder(R.drawable.mytuner_vec_placeholder_stations)
                        .error(R.drawable.mytuner_vec_placeholder_stations)
                        .into(holder.mIvIcon);
            }
        }

        // Listening progress of the episode, as the list adapter shows it.
        PodcastProgress podcastProgress = null;
        if (item instanceof PodcastEpisode) {
            // Only episodes have stored progress; it is read from the database by episode id on
            // every bind, so a redraw shows the latest position.
            podcastProgress = PodcastProgress.get(MyApplication.getInstance().getDaoSession(), ((PodcastEpisode) item).mId);
        }
        if (holder.mSbIconProgress != null) {
            if (podcastProgress != null) {
                holder.mSbIconProgress.setVisibility(View.VISIBLE);
                // Both times are cast to int for the bar, which shows current over total; for
                // example, 900 of 1800 fills half.
                holder.mSbIconProgress.setMax((int) podcastProgress.getmTotalTime());
                holder.mSbIconProgress.setProgress((int) podcastProgress.getmCurrentTime());
            } else {
                holder.mSbIconProgress.setProgress(0);
            }
        }

        // Download state: progress while loading, then the "done" icon once the file exists.
        boolean loading = Boolean.TRUE.equals(item.getLoading());
        // Items that are not episodes show 0%.
        int progress = (item instanceof PodcastEpisode) ? ((PodcastEpisode) item).getDownloadProgress() : 0;
        if (holder.mPbDownloadProgress != null) {
            holder.mPbDownloadProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
            holder.mPbDownloadProgress.setProgress(progress);
        }
        if (holder.mTvDownloadProgress != null) {
            holder.mTvDownloadProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
            // A progress of 42 shows as "42%".
            holder.mTvDownloadProgress.setText(progress + "%");
        }
        if (holder.mIbRightIcon != null) {
            // The file is checked on disk on every bind, so a completed download shows as done
            // even after the app restarts.
            boolean downloaded = item instanceof PodcastEpisode && getEpisodeFile((PodcastEpisode) item).exists();
            // INVISIBLE rather than GONE keeps the button's space, so the row does not shift while
            // a download runs.
            holder.mIbRightIcon.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
            holder.mIbRightIcon.setImageResource(downloaded ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download);
            // A downloaded episode's button is disabled, so the same file cannot be fetched twice
            // from this row.
            holder.mIbRightIcon.setEnabled(!downloaded);
            holder.mIbRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because rows can move after binding;
                    // NO_POSITION means the row is being removed, and the tap is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        startDownload(pos);
                    }
                }
            });
        }

        // The selected state marks the playing episode; updateSelected redraws every row to move
        // that mark.
        holder.itemView.setSelected(isPlaying(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mItemClickListener != null) {
                    // Passes null as the AdapterView and the position as both position and id.
                    mItemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Object getItem(int position) {
        // Returns null outside the filtered range instead of throwing; startDownload relies on
        // this for a stale position.
        return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
    }

    /**
     * Replaces the rows; a non-empty filter keeps the items whose search string contains it
     * (case-insensitive).
     */
    public void setData(List<NavigationEntityItem> items, String filter) {
        mOriginalItems.clear();
        if (items != null) {
            mOriginalItems.addAll(items);
        }
        mItems.clear();
        // The filter is lowercased and trimmed: " Rock " becomes "rock" and keeps an item whose
        // search string is "Classic ROCK".
        String constraint = filter != null ? filter.toLowerCase().trim() : "";
        for (NavigationEntityItem item : mOriginalItems) {
            String searchString = item.getSearchString();
            // An item with a null search string appears only when there is no filter.
            if (constraint.isEmpty() || (searchString != null && searchString.toLowerCase().contains(constraint))) {
                mItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void cleardata() {
        // Empties both lists, so the next setData starts fresh and the view shows no rows
        // meanwhile.
        mOriginalItems.clear();
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows so the playing episode is marked.
     */
    public void updateSelected() {
        notifyDataSetChanged();
    }

    private boolean isPlaying(NavigationEntityItem item) {
        MediaService player = MediaService.sService;
        // A stopped or absent service marks nothing; otherwise the current playable is compared
        // with the item by equals.
        return player != null && !player.isStoped() && player.getCurrentPlayable() != null && player.getCurrentPlayable().equals(item);
    }

    private File getEpisodeFile(PodcastEpisode episode) {
        // The name depends only on the episode id and always ends in .mp3, whatever the source
        // URL's extension; the row's done icon looks for this exact path.
        return new File(mActivity.getExternalFilesDir("/podcast"), episode.mId + ".mp3");
    }

    private void startDownload(int position) {
        Object item = getItem(position);
        if (!(item instanceof PodcastEpisode)) {
            return;
        }
        // Without the storage permission the fragment asks for it again instead.
        if (mPermissionDenied == 1) {
            mFragment.requestPermission(READ_WRITE_REQUEST);
            return;
        }
        PodcastEpisode episode = (PodcastEpisode) item;
        // An episode that is already loading, or that has no media URL, is skipped, so a double
        // tap starts only one download.
        if (Boolean.TRUE.equals(episode.getLoading()) || episode.mMediaUrl == null) {
            return;
        }
        String url = episode.mMediaUrl;
        String extension = url.lastIndexOf('.') >= 0 ? url.substring(url.lastIndexOf('.')) : "";
        File destination = getEpisodeFile(episode);
        if (destination.getParentFile() != null) {
            // Creates the podcast folder before queuing, so the destination's directory exists
            // when the download writes the file.
            destination.getParentFile().mkdirs();
        }

        // The listener receives this adapter and the tap-time position, so it can redraw that row
        // as the download reports.
        DownloadRequest request = new DownloadRequest(Uri.parse(url))
                .setDestinationURI(Uri.fromFile(destination))
                .setStatusListener(mBaseActivity.new MyDownloadDownloadStatusListenerV1(url, destination.getName(),
                        episode, this, position, mActivity, extension));
        // Raised before the request is queued, so even a download that finishes at once finds the
        // count already raised.
        DownloadRequestsCounter++;
        episode.isLoading(true);
        mDownloadManager.add(request);
        // The loading flag is set first, so this rebind shows the progress views and hides the
        // button.
        notifyItemChanged(position, episode);
    }
}
