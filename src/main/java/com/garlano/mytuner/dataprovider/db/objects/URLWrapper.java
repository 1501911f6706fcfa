/*
 * Cursor over a list of alternative URLs: getNextURL hands them out in list order and advances,
 * returning null once all are used. hasNext logs the index and size at error level on each check.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class URLWrapper {

	private static final String TAG = URLWrapper.class.getSimpleName();
	public List<String> mURLs;
	private int mCurrentIndex = 0;
	private boolean mDidPlay = false;
	
	/**
	 * The list always holds one entry, even for a null url.
	 */
	public URLWrapper(String url)
	{
		mURLs = new ArrayList<>();
		mURLs.add(url);
	}
	
	public URLWrapper(List<String> URLs)
	{
		mURLs = new ArrayList<>();
		if (URLs != null)
			mURLs.addAll(URLs);
	}
	
	public boolean hasNext()
	{
		Log.e(TAG, "mCurrentIndex: "+mCurrentIndex+" < mURLs.size(): "+mURLs.size());
		return (mCurrentIndex < mURLs.size());
	}
	
	public String getNextURL()
	{
		String res = null;
		
		if ((mURLs != null) && (hasNext()))
		{
			res = mURLs.get(mCurrentIndex);
			mCurrentIndex = mCurrentIndex + 1;
		}
		
		return res;
	}
	
	public boolean didPlay()
	{
		return mDidPlay;
	}
	
	public void setDidPlay(boolean pDidPlay)
	{
		mDidPlay = pDidPlay;
	}
}
