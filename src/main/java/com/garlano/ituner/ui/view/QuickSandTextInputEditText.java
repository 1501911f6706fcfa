/*
 * Applies one of three bundled font weights to a Material text input field. XML inflation reads
 * font_variant in the constructor, getFont converts it to an asset path, and the string overload
 * of setCustomFont creates or reuses the Typeface and sets it. setStyle reaches the same loader
 * with a style constant from code. A static map caches one Typeface per asset path across all
 * instances of this class.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.garlano.itunerlib.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

public class QuickSandTextInputEditText extends TextInputEditText {

    private static final String LIGHT_PATH = "fonts/quicksandlight.ttf";
    private static final String REGULAR_PATH = "fonts/quicksandregular.ttf";
    private static final String BOLD_PATH = "fonts/quicksandbold.ttf";
    /**
     * Shared by every instance of this class. Paths whose load threw are never stored, so they are
     * retried on the next call.
     */
    private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();
    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_REGULAR = 1;
    public static final int STYLE_BOLD = 2;

    private final Context mContext;

    /**
     * Leaves the inherited typeface untouched; a font is applied only once setStyle is called.
     */
    public QuickSandTextInputEditText(Context context) {
        super(context);
        this.mContext=context;
    }

    /**
     * Any number outside 0 to 2 reaches the default label and so returns the regular path, the
     * same as STYLE_REGULAR.
     */
    private String getFont(int style) {
        switch (style) {
            case STYLE_BOLD:
                return BOLD_PATH;
            case STYLE_LIGHT:
                return LIGHT_PATH;
            default:
            case STYLE_REGULAR:
                return REGULAR_PATH;
        }
    }

    private void setCustomFont(AttributeSet attrs) {
        TypedArray Attributes = mContext.obtainStyledAttributes(attrs, R.styleable.QuickSandView);
        // Falls back to 1 (regular) when the attribute is missing. The TypedArray must not be used
        // after recycle.
        setCustomFont(getFont(Attributes.getInt(R.styleable.QuickSandView_font_variant, 1)));
        Attributes.recycle();
    }

    public void setStyle(int style) {
        setCustomFont(getFont(style));
    }

    public QuickSandTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        setCustomFont(attrs);
    }

    public QuickSandTextInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
        setCustomFont(attrs);
    }

    /**
     * On success the map hit or the new load is applied and true is returned. Otherwise the
     * exception is printed, false comes back, and the field's typeface is unchanged.
     */
    private boolean setCustomFont(String asset) {
        boolean result = true;
        try {
            Typeface tf = cache.get(asset);
            if (tf==null) {

                tf = Typeface.createFromAsset(mContext.getAssets(), asset);
                cache.put(asset, tf);
            }
            setTypeface(tf);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

}
