/*
 * Tracks one playback attempt for a stream. Candidate URL sets wait in a FIFO queue until they are
 * resolved, then sit on a stack whose top is the set currently being tried. Callers move entries
 * between the two with the add, get and remove methods, and once both are empty the attempt counts
 * as failed. Start, play and end times are captured once each. reportSuccess or reportError turns
 * them into an AppPlaybackEvent saved through the DaoSession, but only when a stream id was given
 * and its Stream row exists.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import java.util.Date;
import java.util.EmptyStackException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class StreamWrapper {

	/**
	 * Stack order means the most recently added resolved set is tried first.
	 */
	private Stack<URLWrapper> mResolvedUrls = new Stack<>();
	private Queue<URLWrapper> mUnresolvedUrls = new LinkedList<>();

	private Date mStartDate;
	private Date mEndDate;
	private Date mPlayDate;
	private boolean mDidPlay = false;
	private boolean mHasMetadata = false;
	/**
	 * -1 marks an attempt with no stream id, which makes both report methods return without
	 * saving.
	 */
	private long mStreamId = -1;
	
	public StreamWrapper(URLWrapper unresolvedURL)
	{
		mUnresolvedUrls.add(unresolvedURL);
	}
	
	public StreamWrapper(long pStreamId, URLWrapper pUnresolvedURL)
	{
		mStreamId = pStreamId;
		mUnresolvedUrls.add(pUnresolvedURL);
	}

	public boolean hasUnresolved()
	{
		return ((mUnresolvedUrls != null) && (! mUnresolvedUrls.isEmpty()));
	}

	public boolean hasResolved()
	{
		return ((mResolvedUrls != null) && (! mResolvedUrls.empty()));
	}

	public boolean didPlay()
	{
		return mDidPlay;
	}
	
	/**
	 * Also flags the resolved set on top of the stack, if there is one; with an empty stack only
	 * this wrapper's flag changes.
	 */
	public void setDidPlay(boolean pDidPlay)
	{
		mDidPlay = pDidPlay;
		
		URLWrapper wrapper = getNextResolved();
		if (wrapper != null)
			wrapper.setDidPlay(pDidPlay);
	}
	
	public void setHasMetadata(boolean pHasMetadata)
	{
		mHasMetadata = pHasMetadata;
	}
	
	public URLWrapper getNextResolved()
	{
		URLWrapper res = null;
		if (! mResolvedUrls.isEmpty())
		{
			res = mResolvedUrls.peek();
		}
		return res;
	}

	public URLWrapper getNextUnresolved()
	{
		URLWrapper res = null;
		if (! mUnresolvedUrls.isEmpty())
		{
			res = mUnresolvedUrls.peek();
		}
		return res;
	}

	public void removeNextResolved()
	{
		try
		{
			// pop on an empty stack throws EmptyStackException, which is caught and printed, so
			// the call does nothing then; removeNextUnresolved likewise does nothing on an empty
			// queue, since poll returns null.
			mResolvedUrls.pop();
		}
		catch (EmptyStackException e)
		{
			e.printStackTrace();
		}
	}

	public void removeNextUnresolved()
	{
		mUnresolvedUrls.poll();
	}

	public void addResolved(URLWrapper resolvedURL)
	{
		if (mResolvedUrls != null)
			mResolvedUrls.push(resolvedURL);
	}
	
	public void addUnresolved(URLWrapper unresolvedURL)
	{
		if (mUnresolvedUrls != null)
			mUnresolvedUrls.add(unresolvedURL);
	}

	public boolean didFail()
	{
		// For example, after the last unresolved entry is polled and the last resolved one popped,
		// this becomes true, which is the condition reportError needs.
		return ((mResolvedUrls == null) || (mUnresolvedUrls == null) || (mResolvedUrls.isEmpty() && mUnresolvedUrls.isEmpty()));
	}

	public void reportSuccess(DaoSession pDaoSession)
	{
		if (mStreamId == -1) return;

		Stream stream = Stream.get(pDaoSession, mStreamId);

		if (stream == null) return;

		// Ends the timing now unless an end date was already set, so a repeated report keeps the
		// first end time.
		setEndDateToNow();

		String startDate = DateTimeHelpers.formatDateToServer(mStartDate);
		String endDate = DateTimeHelpers.formatDateToServer(mEndDate);
		String playDate = DateTimeHelpers.formatDateToServer(mPlayDate);

		AppPlaybackEvent appPlaybackEvent = new AppPlaybackEvent();

		appPlaybackEvent.setErrorCode("");
		appPlaybackEvent.setErrorDomain("");
		appPlaybackEvent.setErrorDescription("");

		appPlaybackEvent.setStream(mStreamId);
		appPlaybackEvent.setSuccess(true);
		appPlaybackEvent.setRadio(stream.getRadio());
		appPlaybackEvent.setStartDate(startDate);
		appPlaybackEvent.setEndDate(endDate);
		// When the formatted play date is an empty string, the start date is sent in its place.
		appPlaybackEvent.setPlayDate(!playDate.equals("") ? playDate : startDate);
		appPlaybackEvent.setMetadata(mHasMetadata);

		appPlaybackEvent.save(pDaoSession);

	}

	public void reportError(DaoSession pDaoSession,String pErrorDomain, String pErrorMessage)
	{
		if (mStreamId == -1) return;

		Stream stream = Stream.get(pDaoSession, mStreamId);

		// Nothing is saved while URLs remain in either collection, so only an attempt that has run
		// out of candidates is reported as an error.
		if (! didFail() || (stream == null)) return;

		setEndDateToNow();

		String startDate = DateTimeHelpers.formatDateToServer(mStartDate);
		String endDate = DateTimeHelpers.formatDateToServer(mEndDate);
		String playDate = DateTimeHelpers.formatDateToServer(mPlayDate);

		AppPlaybackEvent appPlaybackEvent = new AppPlaybackEvent();

		appPlaybackEvent.setErrorCode("");
		appPlaybackEvent.setErrorDomain(pErrorDomain);
		appPlaybackEvent.setErrorDescription(pErrorMessage);

		appPlaybackEvent.setStream(mStreamId);
		appPlaybackEvent.setSuccess(false);
		appPlaybackEvent.setRadio(stream.getRadio());
		appPlaybackEvent.setStartDate(startDate);
		appPlaybackEvent.setEndDate(endDate);
		appPlaybackEvent.setPlayDate(!playDate.equals("") ? playDate : startDate);
		appPlaybackEvent.setMetadata(mHasMetadata);

		appPlaybackEvent.save(pDaoSession);
	}

	public void setStartDateToNow()
	{
		// Only the first call records a time; later calls keep the original value, as in the two
		// setters below.
		if (mStartDate == null)
		{
			mStartDate = DateTimeHelpers.getCurrentDate();
		}
	}

	public void setPlayDateToNow()
	{
		if (mPlayDate == null)
		{
			mPlayDate = DateTimeHelpers.getCurrentDate();
		}
	}

	public void setEndDateToNow()
	{
		if (mEndDate == null)
		{
			mEndDate = DateTimeHelpers.getCurrentDate();
		}
	}
}
