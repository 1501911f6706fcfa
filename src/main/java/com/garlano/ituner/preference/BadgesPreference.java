/*
 * Builds a preference row showing a horizontal strip of badge icons and a text telling how many
 * badge tasks remain. onCreateView inflates a custom layout, creates a BadgeArrayAdapter from a
 * fixed list of nine drawables, and then calls setupView. setupView refreshes the adapter and
 * recomputes the remaining count from BadgesHelpers. It can be called again later to refresh, but
 * only after onCreateView has created the adapter.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlano.ituner.data.BadgeObject;
import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.ituner.utils.BadgesHelpers;
import com.garlano.itunerlib.R;

import java.util.ArrayList;

/**
 * {@link Preference} show the completed badges of {@link BadgeArrayAdapter} in a
 * {@link RecyclerView}
 */
public class BadgesPreference extends Preference implements View.OnClickListener {

    /**
     * Assigned in onCreateView and null before that, which is why setupView checks it.
     */
    private TextView mTvTasksLeft;

    private RecyclerView mRvBadge;
    private BadgeArrayAdapter mBadgeAdapter;

    public BadgesPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BadgesPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BadgesPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgesPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view built by the superclass is discarded and replaced by the inflated badge layout.
        super.onCreateView(parent);

        //Inflate view
        LayoutInflater li = LayoutInflater.from(getContext());
        View v = li.inflate(R.layout.preference_badges_recycler_layout, null);

        // Add items to show
        ArrayList<BadgeObject> data = new ArrayList<>();
        // Order matters: BadgeArrayAdapter reads completion state and the click extra from
        // BadgesHelpers.BADGES at the same position, so this list must follow the BADGES order.
        data.add(new BadgeObject(R.drawable.mytuner_vec_badge_alarm));
        data.add(new BadgeObject(R.drawable.mytuner_vec_badge_favorites));
        data.add(new BadgeObject(R.drawable.mytuner_vec_badge_location));
        data.add(new BadgeObject(R.drawable.mytuner_vec_badge_login));
        data.add(new BadgeObject(R.drawable.mytuner_vec_badge_one_hour));
        data.add(new BadgeObject(R.drawable.mytuner_vec_badge_podcasts));
        data.add(new BadgeObject(R.drawable.mytuner_vec_badge_search));
        data.add(new BadgeObject(R.drawable.mytuner_vec_badge_share));
        data.add(new BadgeObject(R.drawable.mytuner_vec_badge_tops));

        // Set views
        mTvTasksLeft = (QuickSandTextView) v.findViewById(R.id.tv_preferences_tasks_left);
        mBadgeAdapter = new BadgeArrayAdapter(data);
        mRvBadge = (RecyclerView) v.findViewById(R.id.rv_preference_items);
        mRvBadge.setAdapter(mBadgeAdapter);
        // Horizontal and not reversed, so the first badge added appears at the start of the strip.
        mRvBadge.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Fills the count text for the first time, right after the adapter is installed.
        setupView();

        return v;
    }

    /**
     * This method update the badges info in this view
     */
    public void setupView() {
        // Update badges data
        mBadgeAdapter.notifyDataSetChanged();

        // Number of tasks left
        int completeTasks = BadgesHelpers.getCompleteTasksCount();
        // The total comes from BADGES, not from the adapter's item count, so the two must agree
        // for the text to match the icons.
        int totalTasks = BadgesHelpers.BADGES.length;

        //Bind String to TextView
        if(mTvTasksLeft != null) {
            // For example, with 9 badges and 7 complete, tasksMissing is 2 and the formatted
            // string receives "2". A result of 0 selects the all-completed text, and 1 selects the
            // singular text.
            int tasksMissing = totalTasks - completeTasks;
            if (tasksMissing == 0) {
                mTvTasksLeft.setText(R.string.TRANS_TASKS_ALL_COMPLETED);
            } else if (tasksMissing == 1) {
                mTvTasksLeft.setText(R.string.TRANS_TASKS_MISSING_ONE);
            } else {
                // The count is passed as a String argument to the format resource.
                mTvTasksLeft.setText(getContext().getString(R.string.TRANS_TASKS_MISSING, String.valueOf(tasksMissing)));
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
