/*
 * Gives an editable text field one of three bundled font weights loaded from the app's assets.
 * Inflated fields read font_variant in the constructor, getFont maps it to an asset path, and the
 * string overload of setCustomFont loads and applies it. setStyle follows the same path for a
 * constant chosen at runtime. Typefaces are held in a static map, so every field of this class
 * reuses one Typeface per path.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garlano.itunerlib.R;

import java.util.HashMap;

public class QuickSandEditText extends EditText {

    private static final String LIGHT_PATH = "fonts/quicksandlight.ttf";
    private static final String REGULAR_PATH = "fonts/quicksandregular.ttf";
    private static final String BOLD_PATH = "fonts/quicksandbold.ttf";
    /**
     * Static, so it is shared by all instances for the life of the class. An entry is added only
     * after a successful load.
     */
    private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();
    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_REGULAR = 1;
    public static final int STYLE_BOLD = 2;

    private final Context mContext;

    /**
     * No attributes are read here, so the field shows its default typeface until setStyle runs.
     */
    public QuickSandEditText(Context context) {
        super(context);
        this.mContext=context;
    }

    /**
     * The default label shares the STYLE_REGULAR branch, so unknown values such as -1 or 3 give
     * the regular weight.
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
        // Without a font_variant value, index 1 is used, which getFont maps to the regular file.
        setCustomFont(getFont(Attributes.getInt(R.styleable.QuickSandView_font_variant, 1)));
        Attributes.recycle();
    }

    public void setStyle(int style) {
        setCustomFont(getFont(style));
    }

    public QuickSandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        setCustomFont(attrs);
    }

    public QuickSandEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
        setCustomFont(attrs);
    }

    /**
     * Reports success as a boolean. Any exception from loading or applying is caught and printed,
     * and the current typeface stays in place.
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
