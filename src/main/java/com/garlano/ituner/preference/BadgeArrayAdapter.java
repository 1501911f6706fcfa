/*
 * Supplies a RecyclerView with one icon row per badge, copying the given list at construction.
 * Binding draws each badge's image and drops all color saturation when BadgesHelpers reports its
 * task as not completed, using the row position to index both the copied list and
 * BadgesHelpers.BADGES. The attached RecyclerView is remembered so its Context can be used for
 * binding and for starting BadgesActivity when an icon is tapped. While the adapter is detached,
 * rows are not bound.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlano.ituner.application.activities.BadgesActivity;
import com.garlano.ituner.data.BadgeObject;
import com.garlano.ituner.utils.BadgesHelpers;
import com.garlano.itunerlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} of a list with the badges to be used in {@link BadgesPreference}
 * <p>
 * A Badge is an "accomplishment" of an activity in the application. Badges whose task is not
 * completed yet are shown in grayscale.
 * </p>
 */
public class BadgeArrayAdapter extends RecyclerView.Adapter<BadgeArrayAdapter.BadgeRowHolder> {
    //Data
    private final List<BadgeObject> mData = new ArrayList<>();
    private int mSelectedPosition = 0;

    //Views
    private RecyclerView mParent;
    
    //Listener
    private OnItemClickListener mOnItemClickListener;
    
    /**
     * The entries are copied into mData, so later adds or removes on the caller's list do not
     * reach the adapter. A null list leaves it with zero items.
     */
    public BadgeArrayAdapter(List<BadgeObject> objects) {
        if (objects != null) {
            mData.addAll(objects);
        }
    }
    
    /**
     * Both the old and the new position are notified, so each row is rebound. Passing the current
     * position notifies the same row twice.
     */
    public void setSelected(int position) {
        int previous = mSelectedPosition;
        mSelectedPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(mSelectedPosition);
    }

    //**************************************************************
    //region Listeners : Interfaces and setters
    //**************************************************************
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public void setOnItemClickedListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    //**************************************************************
    //region Lifecycle
    //**************************************************************
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only so getContext can reach a Context. It is cleared on detach so the adapter
        // stops referring to a view it no longer serves.
        mParent = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mParent = null;
    }

    /**
     * Returns null while the adapter is not attached to a RecyclerView, which makes
     * onBindViewHolder skip all binding.
     */
    private Context getContext() {
        return mParent != null ? mParent.getContext() : null;
    }

    //**************************************************************
    //region Binding
    //**************************************************************
    @Override
    public BadgeRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new BadgeRowHolder(li.inflate(R.layout.preference_badges_recyler_row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BadgeRowHolder holder, int position) {
        // When not attached, the holder keeps whatever image and filter it was last given.
        if(getContext() != null) {
            // Set image
            BadgeObject badgeToSet = mData.get(position);
            holder.mIvIcon.setImageResource(badgeToSet.getImageId());

            //Set color filter
            boolean isCompleted = BadgesHelpers.isTaskCompleted(BadgesHelpers.BADGES[position]);
            // The position indexes BadgesHelpers.BADGES as well as mData, so both must list badges
            // in the same order and BADGES must be at least as long as mData. Saturation 1 keeps
            // the icon's colors; 0 turns it grayscale, as for a badge whose task is not yet
            // completed.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(isCompleted ? 1.0F : 0.0F);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            holder.mIvIcon.setColorFilter(filter);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public BadgeObject getItem(int location) {
        return mData.get(location);
    }

    class BadgeRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView mIvIcon;

        BadgeRowHolder(View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.badge_row_icon);
            // Only the icon listens for clicks, not the whole row view.
            mIvIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //Start new activity
            Intent intent = new Intent(getContext(), BadgesActivity.class);
            // The extra "badge" carries the BADGES entry at the holder's position, relying on the
            // same ordering as mData.
            intent.putExtra("badge", BadgesHelpers.BADGES[getPosition()]);
            getContext().startActivity(intent);
        }
    }
}
