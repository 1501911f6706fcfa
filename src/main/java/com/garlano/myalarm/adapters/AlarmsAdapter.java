/*
 * Shows a list of Alarm objects in a RecyclerView, one row per alarm with its time, optional
 * label, repeat-day summary and an enable switch. setData replaces the backing list and notifies
 * the view. onBindViewHolder formats each row and installs a switch listener that reschedules the
 * alarm through scheduleAlarm, writes the new enabled flag through the adapter's Realm instance
 * and broadcasts a list-changed event. Tapping a row opens the alarm's settings screen by its id,
 * and a long press shows the row's context menu. mOriginalItems is the one list read by all
 * counting, lookup and click code.
 */
package com.garlano.myalarm.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.utils.MyAlarmScheduler;
import com.garlano.ituner.utils.Utils;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.GeneralActivity;
import com.garlano.myalarm.navigation.entities.alarm.AlarmPreferenceEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class AlarmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable
{
    public Context mContext;
    public FragmentActivity mFragmentActivity;
    private int mCurrentlyPlayingIndex = -1;
    private final int mResource;

    private static final int ITEM_VIEW_LIST_ALARM = 0;
    private static final int ITEM_VIEW_LIST_TIMER = 1;

    private Realm mRealm;

    public void cleardata()                                     { mOriginalItems.clear(); }
    /**
     * Positions at or past the end yield null, while any negative position falls back to the first
     * item, which throws if the list is empty.
     */
    public Object getItem(int position)                             { return (position >= 0 ? (position < mOriginalItems.size() ? mOriginalItems.get(position) : null) : mOriginalItems.get(0)); }

    /**
     * Returns the position unchanged, so adapter positions and list indices coincide.
     */
    public int getRealPosition(int position) { return position; }
    @Override
    public int getItemCount() { return mOriginalItems.size(); }
    @Override
    public int getItemViewType(int position){
        // Rows holding an Alarm get type 0 and anything else gets type 1; onCreateViewHolder
        // builds the same holder from mResource for both.
        return getItem(position) instanceof Alarm ? ITEM_VIEW_LIST_ALARM : ITEM_VIEW_LIST_TIMER;
    }

    /**
     * Backing list used by getItem, getItemCount, onClick, cleardata and setData; setData is the
     * only method that fills it.
     */
    private List<Object> mOriginalItems = new ArrayList<Object>();
    private static final long serialVersionUID = -4742250436327915166L;


    public AlarmsAdapter(Context context, int resource, FragmentActivity fragmentActivity, Realm realm)
    {
        mContext = context;
        mResource = resource;
        mFragmentActivity = fragmentActivity;
        mRealm = realm;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate mResource into an AlarmViewHolder, so that layout must contain
        // the time, title and switch IDs looked up there, or those fields stay null and binding
        // skips them.
        if(viewType != ITEM_VIEW_LIST_ALARM) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
            return new AlarmViewHolder(rowView);
        } else {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);

            return new AlarmViewHolder(rowView);
        }
    }

    @SuppressLint("NewApi")
    public void scheduleAlarm(String repeatdays, int hour, int minute, String mTimestampId, boolean isActive) {
        if (repeatdays != null) {
            // A one-time alarm ("") matches no weekday, so switching it on arms it once.
            if (repeatdays.isEmpty() && isActive)
                MyAlarmScheduler.scheduleAlarmOnce(mContext, hour, minute, true, mTimestampId);
            else
                MyAlarmScheduler.scheduleAlarmForWeek(mContext, repeatdays, hour, minute, isActive, mTimestampId);
        }
    }


    /**
     * Holds the row's three views and handles row taps and long presses; the switch gets its own
     * click listener on every bind in onBindViewHolder.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnLongClickListener, View.OnClickListener
    {
        TextView mTvTime;
        TextView mTvTitle;
        Switch mSwEnable;

        public AlarmViewHolder(View rowView) {
            super(rowView);
            mTvTime = (TextView) rowView.findViewById(R.id.tv_alarm_time);
            mTvTitle = (TextView) rowView.findViewById(R.id.tv_alarm_title);
            mSwEnable = (Switch) rowView.findViewById(R.id.sw_alarm_enable);

            rowView.setTag(false);

            rowView.setOnLongClickListener(this);
            rowView.setOnClickListener(this);

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }

        @Override
        public void onClick(View view) {

            // A holder that is being removed or is not yet laid out reports NO_POSITION, which is
            // skipped here.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            int mRealPosition = getRealPosition(position);

            // Guards against a stale position left when setData or cleardata shrinks the list
            // before the layout catches up.
            if(position >= mOriginalItems.size()) {
                return;
            }

                // The item is cast to Alarm, and the settings screen is opened with an entity
                // built from the alarm's id.
                Alarm item = (Alarm) mOriginalItems.get(mRealPosition);
                AlarmPreferenceEntity entity = new AlarmPreferenceEntity(0, item.getId());
                NavigationManager.showScreenAlarm(mFragmentActivity, entity, GeneralActivity.class);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true marks the long press as consumed, so the regular click does not fire
            // as well; an exception from showContextMenu is printed rather than propagated.
            try
            {
                view.showContextMenu();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i)
    {

        // The time format follows the device's 12- or 24-hour setting, and the calendar keeps
        // today's date with only hour and minute replaced.
        java.text.Format formatter = DateFormat.getTimeFormat(mContext);
        Object item = (i >= 0 && i < getItemCount()) ? getItem(i) : null;
        Calendar calendar = Calendar.getInstance();
        String formattedTime;


        if (holder instanceof AlarmViewHolder) {

            Alarm alarm = (Alarm)item;

            if (item != null) {
                AlarmViewHolder itemsViewHolder = (AlarmViewHolder) holder;

                calendar.set(Calendar.HOUR_OF_DAY, alarm .getmTimeHour());
                calendar.set(Calendar.MINUTE, alarm.getmTimeMinute());
                formattedTime = formatter.format(calendar.getTime());
                if (formattedTime != null && itemsViewHolder.mTvTime != null) {
                    // A non-empty label is appended after the time, e.g. "7:30 AM" with label
                    // "Gym" shows "7:30 AM - Gym".
                    if (!alarm.getmLabel().equals(""))
                        itemsViewHolder.mTvTime.setText(formattedTime + " - " + alarm.getmLabel());
                    else
                        itemsViewHolder.mTvTime.setText(formattedTime);

                }


                final String repeatDays = alarm .getmRepeatDays();
                if (repeatDays != null && itemsViewHolder.mTvTitle != null) {
                    String daysTitle = "";
                    // These exact strings map to fixed summary texts, so the stored value must
                    // match them including the ", " separators; "7, 1", for example, falls through
                    // to the day-by-day branch below.
                    if (repeatDays.equals("1, 2, 3, 4, 5, 6, 7, 8")) {
                        itemsViewHolder.mTvTitle.setText(mContext.getString(R.string.TRANS_ALARM_REPEAT_ALLDAYS));
                    } else if (repeatDays.equals("1, 7")) {
                        itemsViewHolder.mTvTitle.setText(mContext.getString(R.string.TRANS_ALARM_REPEAT_WEEKEND));
                    } else if (repeatDays.equals("2, 3, 4, 5, 6")) {
                        itemsViewHolder.mTvTitle.setText(mContext.getString(R.string.TRANS_ALARM_REPEAT_WEEKDAYS));
                    } else if (repeatDays.equals("8")) {
                        itemsViewHolder.mTvTitle.setText(mContext.getString(R.string.TRANS_ALARM_REPEAT_HOLIDAYS));
                    } else {
                        // Set a list with days - get only numbers from the string
                        HashSet<String> uniqueSet = new HashSet<String>();
                        // Splitting on commas and spaces, removing duplicates and sorting turns
                        // "3, 1, 3" into ["1", "3"], and each entry is then converted through
                        // Utils.getWeekDayFromInt, except 8, which becomes the holidays text. The
                        // sort compares strings, which matches numeric order only for single-digit
                        // days.
                        StringTokenizer st = new StringTokenizer(repeatDays, ", ");
                        while (st.hasMoreTokens()) {
                            uniqueSet.add(st.nextToken());
                        }

                        List<String> listOfDays = new ArrayList<String>(uniqueSet);

                        Collections.sort(listOfDays);
                        List<String> parsedDays = new ArrayList<String>();
                        for (int x = 0; x < listOfDays.size(); x++) {
                            String daytToConvert = listOfDays.get(x);
                            int day = Integer.parseInt(daytToConvert);
                            if (day == 8) {
                                parsedDays.add(daytToConvert = mContext.getString(R.string.TRANS_ALARM_REPEAT_HOLIDAYS));
                            } else {
                                parsedDays.add(daytToConvert = Utils.getWeekDayFromInt(day));
                            }

                        }
                        // An empty repeat string produces no tokens, so the row shows the one-time
                        // text.
                        if (listOfDays.size() == 0) {
                            itemsViewHolder.mTvTitle.setText(mContext.getString(R.string.TRANS_ALARM_REPEAT_ONCE));
                        } else {


                            daysTitle = TextUtils.join(", ", parsedDays);
                            itemsViewHolder.mTvTitle.setText(daysTitle);

                        }
                    }
                }

                // A click listener is used instead of a checked-change listener, so the setChecked
                // call during binding does not reschedule or write to Realm. Replacing the
                // listener on each bind also drops the one left by whatever alarm this recycled
                // holder showed before.
                final boolean isActive = alarm.ismEnable();

                if (itemsViewHolder.mSwEnable != null) {
                    itemsViewHolder.mSwEnable.setChecked(isActive);
                    itemsViewHolder.mSwEnable.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // Is the toggle on?
                            boolean isChecked = itemsViewHolder.mSwEnable.isChecked();
                            Log.d("SWITCH", repeatDays + "is Checked");
                            // Scheduling runs before the Realm write, the write happens inside an
                            // explicit transaction on the calling thread, and the event is sent
                            // only after the commit.
                            scheduleAlarm(alarm.getmRepeatDays(), alarm.getmTimeHour(), alarm.getmTimeMinute(), alarm.getId(), isChecked);
                            mRealm.beginTransaction();
                            alarm.setmEnable(isChecked);
                            mRealm.copyToRealmOrUpdate(alarm);
                            mRealm.commitTransaction();

                            EventsHelper.sendEvent(mContext, "com.garlano.myalarm.events.ALARM_LIST_CHANGED");

                        }
                    });
                }
            }

        }
        // Only the row whose index equals mCurrentlyPlayingIndex is marked selected; the initial
        // -1 matches no row.
        holder.itemView.setSelected(i == mCurrentlyPlayingIndex);

    }


    public void setData(ArrayList<Alarm> data)
    {


        // A null list is ignored and the current items stay. The first fill from empty is reported
        // as a range insert, e.g. going from 0 to 3 items calls notifyItemRangeInserted(0, 3); any
        // later replacement redraws everything with notifyDataSetChanged.
        if (data != null) {
            int oldTuningCount = mOriginalItems.size();
            mOriginalItems.clear();


            mOriginalItems.addAll(data);

            if (oldTuningCount == 0)
                notifyItemRangeInserted(0, mOriginalItems.size());
            else
                notifyDataSetChanged();
        }

    }

}
