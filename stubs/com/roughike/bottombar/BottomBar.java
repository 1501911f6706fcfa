// Stand-in for the BottomBar library (com.roughike:bottom-bar 2.x, not served; its AAR is built on
// the old support library): a row of tabs read from an XML tab file
// (<tabs><tab id="@id/.." title=".." icon="@drawable/.."/></tabs>), with select and reselect
// listeners and a selection interceptor for clicks.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.XmlRes;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final float INACTIVE_ALPHA = 0.6f;

    private final List<View> tabs = new ArrayList<>();
    private int currentTabPosition;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;
    private TabSelectionInterceptor tabSelectionInterceptor;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(@XmlRes int xmlRes) {
        removeAllViews();
        tabs.clear();
        currentTabPosition = 0;
        XmlResourceParser parser = getContext().getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the tab file", e);
        } finally {
            parser.close();
        }
        for (int i = 0; i < tabs.size(); i++) {
            showSelected(tabs.get(i), i == currentTabPosition);
        }
    }

    /**
     * Only the id, title and icon attributes of a tab are read; the library's other tab
     * attributes, such as its active, inactive and bar colors, have no effect in this stub.
     */
    private void addTab(XmlResourceParser parser) {
        Context context = getContext();
        final int id = parser.getAttributeResourceValue(null, "id", View.NO_ID);
        int titleRes = parser.getAttributeResourceValue(null, "title", 0);
        String title = titleRes != 0 ? context.getString(titleRes) : parser.getAttributeValue(null, "title");
        int iconRes = parser.getAttributeResourceValue(null, "icon", 0);

        LinearLayout tab = new LinearLayout(context);
        tab.setId(id);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        tab.setPadding(pad, pad, pad, pad);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        TextView label = new TextView(context);
        label.setText(title);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setGravity(Gravity.CENTER);
        tab.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(position);
            }
        });
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setDefaultTab(@IdRes int defaultTabId) {
        int position = findPositionForTabWithId(defaultTabId);
        selectTabAtPosition(position, false);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        onTabSelectListener = listener;
        if (shouldFireInitially && listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(getCurrentTabId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public void setTabSelectionInterceptor(TabSelectionInterceptor interceptor) {
        tabSelectionInterceptor = interceptor;
    }

    /**
     * The animate argument is ignored here and the change is always immediate, while the library
     * animates the switch between tabs when it is true.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position
                    + ". This BottomBar has " + tabs.size() + " tabs.");
        }
        select(position);
    }

    @IdRes
    public int getCurrentTabId() {
        return tabs.get(currentTabPosition).getId();
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    private void handleClick(int position) {
        if (tabSelectionInterceptor != null && tabSelectionInterceptor.shouldInterceptTabSelection(
                getCurrentTabId(), tabs.get(position).getId())) {
            return;
        }
        select(position);
    }

    private void select(int position) {
        showSelected(tabs.get(currentTabPosition), false);
        showSelected(tabs.get(position), true);
        int tabId = tabs.get(position).getId();
        if (position != currentTabPosition) {
            currentTabPosition = position;
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelected(tabId);
            }
        } else if (onTabReselectListener != null) {
            onTabReselectListener.onTabReSelected(tabId);
        }
    }

    private int findPositionForTabWithId(@IdRes int tabId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == tabId) {
                return i;
            }
        }
        return 0;
    }

    private static void showSelected(View tab, boolean selected) {
        tab.setSelected(selected);
        tab.setAlpha(selected ? 1f : INACTIVE_ALPHA);
    }
}
