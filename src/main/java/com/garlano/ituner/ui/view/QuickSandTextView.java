/*
 * Shows text in one of three bundled font weights taken from the app's assets. A view inflated
 * from XML reads font_variant, getFont resolves it to an asset path, and the string overload of
 * setCustomFont loads and applies that font. Code can pick a weight later through setStyle, which
 * shares the same path. Loaded typefaces stay in a static map, so all text views of this class
 * share one instance per file.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garlano.itunerlib.R;

import java.util.HashMap;

public class QuickSandTextView extends TextView {

    private static final String LIGHT_PATH = "fonts/quicksandlight.ttf";
    private static final String REGULAR_PATH = "fonts/quicksandregular.ttf";
    private static final String BOLD_PATH = "fonts/quicksandbold.ttf";
    /**
     * One entry per asset path, filled on the first successful load and kept for the life of the
     * class.
     */
    private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();
    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_REGULAR = 1;
    public static final int STYLE_BOLD = 2;

    private final Context mContext;

    /**
     * Created without attributes, the view keeps its inherited typeface until setStyle is called.
     */
    public QuickSandTextView(Context context) {
        super(context);
        this.mContext=context;
    }

    /**
     * Unrecognised styles fall through to the regular file; for example, 7 returns the regular
     * path.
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
        // An attribute set without font_variant gives 1, so the regular weight is used.
        setCustomFont(getFont(Attributes.getInt(R.styleable.QuickSandView_font_variant, 1)));
        Attributes.recycle();
    }

    public void setStyle(int style) {
        setCustomFont(getFont(style));
    }

    public QuickSandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        setCustomFont(attrs);
    }

    public QuickSandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
        setCustomFont(attrs);
    }

    /**
     * Exceptions from asset loading or setTypeface are caught and printed. The method then returns
     * false, and the view keeps the typeface it already had.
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
