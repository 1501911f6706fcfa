/*
 * Builds a scrollable badge list entirely in code. A header shows the completed count out of the
 * total, then comes one row per BadgesHelpers.BADGES entry. Each row's icon saturation and title
 * suffix depend on BadgesHelpers.isTaskCompleted, and the row whose id matches the intent extra
 * gets a light grey background.
 */
package com.garlano.ituner.application.activities;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlano.ituner.utils.BadgesHelpers;

/**
 * Badge progress: every badge with its icon (grey until done), its title and whether it is done.
 * The int extra "badge" (a BadgesHelpers.BADGES entry) highlights the tapped badge.
 */
public class BadgesActivity extends UpNavigationCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // With no intent or no extra the default 0 is used, which highlights a row only if some
        // badge id equals 0.
        int selectedBadge = getIntent() != null ? getIntent().getIntExtra("badge", 0) : 0;
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp and converted to pixels: at density 2.0 the padding is 24 px, and later
        // each icon is 96 px square.
        int padding = (int) (12 * density);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);

        TextView header = new TextView(this);
        header.setPadding(padding, padding, padding, padding);
        header.setTextSize(18);
        // For example, 3 completed out of 10 badges shows "3 / 10".
        header.setText(BadgesHelpers.getCompleteTasksCount() + " / " + BadgesHelpers.BADGES.length);
        list.addView(header);

        for (int badge : BadgesHelpers.BADGES) {
            boolean done = BadgesHelpers.isTaskCompleted(badge);

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            if (badge == selectedBadge) {
                row.setBackgroundColor(Color.LTGRAY);
            }

            ImageView icon = new ImageView(this);
            icon.setImageResource(BadgesHelpers.getBadgeIconRes(badge));
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 renders the icon greyscale, while 1 leaves its colours unchanged.
            cm.setSaturation(done ? 1.0F : 0.0F);
            icon.setColorFilter(new ColorMatrixColorFilter(cm));
            int size = (int) (48 * density);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));

            TextView title = new TextView(this);
            title.setPadding(padding, 0, padding, 0);
            title.setText(getString(BadgesHelpers.getBadgeTitleRes(badge)) + (done ? " \u2713" : ""));
            row.addView(title);

            list.addView(row);
        }

        // Wrapping the list in a ScrollView lets it grow taller than the screen.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }
}
