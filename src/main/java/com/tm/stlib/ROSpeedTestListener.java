package com.tm.stlib;

import android.webkit.WebView;

/**
 * <p>
 * Listener for speed tests
 * </p>
 *
 */
public interface ROSpeedTestListener {

	/**
	 * @return the {@link WebView} used by the speed test
	 */
	WebView getWebView();
}
