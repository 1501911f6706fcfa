/*
 * Applies one of three bundled font weights to a button. When inflated from XML, the constructor
 * reads the font_variant attribute, getFont turns it into an asset path, and the string overload
 * of setCustomFont loads and applies that font. setStyle takes the same route for a style constant
 * chosen in code. Each loaded Typeface is kept in a static map that every button shares.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.garlano.itunerlib.R;

import java.util.HashMap;

public class QuickSandButton extends Button {

	private static final String LIGHT_PATH = "fonts/quicksandlight.ttf";
	private static final String REGULAR_PATH = "fonts/quicksandregular.ttf";
	private static final String BOLD_PATH = "fonts/quicksandbold.ttf";
    /**
     * Keyed by asset path. A failed load stores nothing, so the next request for that path tries
     * again.
     */
    private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();
    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_REGULAR = 1;
    public static final int STYLE_BOLD = 2;

	private final Context mContext;
	
	/**
	 * Reads no attributes, so the button keeps its default typeface until setStyle is called.
	 */
	public QuickSandButton(Context context) {
		super(context);
		this.mContext=context;
	}

	/**
	 * Values other than the three constants fall to the regular weight; for example, 5 yields the
	 * regular path.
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
		// An absent font_variant attribute defaults to 1, the regular weight. The array is
		// recycled only after the value has been read.
		setCustomFont(getFont(Attributes.getInt(R.styleable.QuickSandView_font_variant, 1)));
		Attributes.recycle();
	}

    public void setStyle(int style) {
        setCustomFont(getFont(style));
    }

	public QuickSandButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		setCustomFont(attrs);
	}
	
	public QuickSandButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext=context;
		setCustomFont(attrs);
	}
	
	/**
	 * Returns false when loading or applying fails, for instance on a missing asset. The exception
	 * is only printed, and the button keeps its previous typeface.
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
