// Stand-in for the ColorPreference library (com.kizitonwose.colorpreference, not served): an
// android.preference.Preference holding an int colour, shown as a swatch; a click offers a choice
// of colours in a dialog and persists the one picked under the preference key.
package com.kizitonwose.colorpreference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ColorPreference extends Preference {

    private static final int[] COLOR_CHOICES = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548,
            0xFF9E9E9E, 0xFF607D8B, Color.WHITE, Color.BLACK};

    private int value;

    public ColorPreference(Context context) {
        super(context);
    }

    /**
     * The library's own XML attributes, such as its colour choices, column count and swatch shape,
     * are not read here; only the standard preference attributes apply.
     */
    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        int def = defaultValue instanceof Integer ? (Integer) defaultValue : 0;
        setValue(restorePersistedValue ? getPersistedInt(def) : def);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            View swatch = new View(getContext());
            widgetFrame.removeAllViews();
            widgetFrame.addView(swatch, new FrameLayout.LayoutParams(size, size));
            widgetFrame.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // List rows are recycled, so the swatch is looked up in the bound view.
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        View swatch = widgetFrame != null && widgetFrame.getChildCount() > 0 ? widgetFrame.getChildAt(0) : null;
        if (swatch != null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(value);
            circle.setStroke(2, Color.GRAY);
            swatch.setBackground(circle);
        }
    }

    @Override
    protected void onClick() {
        // The choices are a fixed list labelled with hex text, unlike the library, which shows a
        // grid of coloured swatches whose colours can be set in XML.
        String[] names = new String[COLOR_CHOICES.length];
        for (int i = 0; i < COLOR_CHOICES.length; i++) {
            names[i] = String.format("#%06X", COLOR_CHOICES[i] & 0xFFFFFF);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callChangeListener(COLOR_CHOICES[which])) {
                            setValue(COLOR_CHOICES[which]);
                        }
                    }
                })
                .show();
    }

    private void setValue(int color) {
        value = color;
        persistInt(color);
        notifyChanged();
    }
}
