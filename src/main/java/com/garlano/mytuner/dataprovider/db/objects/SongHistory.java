/*
 * Playable built from a song-history record whose public fields Gson fills from JSON, matched by
 * the SerializedName keys. It supplies playback with a single preview URL and shows the track name
 * as title and the artist as subtitle. It cannot pause and has no local file, so the
 * file-descriptor methods return null or -1. The owning Radio is attached separately through
 * setRadio.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

public class SongHistory extends Playable{

	private static final long serialVersionUID = 7221644555389964947L;
	@com.google.gson.annotations.SerializedName("itunes_song_id")
	public Long mItunesSongId;
	@com.google.gson.annotations.SerializedName("artist_name")
	public String mArtistName;
	@com.google.gson.annotations.SerializedName("artwork_url_large")
	public String mArtworkUrlLarge;
	@com.google.gson.annotations.SerializedName("artwork_url_small")
	public String mArtworkUrlSmall;
	@com.google.gson.annotations.SerializedName("preview_url")
	public String mPreviewUrl;
	@com.google.gson.annotations.SerializedName("start_date")
	public Long mStartDate;
	@com.google.gson.annotations.SerializedName("track_name")
	public String mTrackName;
	@com.google.gson.annotations.SerializedName("metadata")
	public String mMetadata;
	@com.google.gson.annotations.SerializedName("store_url")
	public String mStoreurl;
	private Radio mRadio;

	public Radio getRadio()
	{
		return mRadio;
	}

	public void setRadio(Radio radio)
	{
		mRadio = radio;
	}

	@Override
	public Music getMusic()
	{
		return null;
	}

	@Override
	public int getSelectedEntityType()
	{
		return 2;
	}

	@Override
	public long getRank() {
		return 0;
	}

	@Override
	public String getSearchString() {
		return mTrackName + " " + mArtistName;
	}

	@Override
	public long getObjectId() {
		// Unboxes mItunesSongId, so the id must be set; a null id throws NullPointerException here
		// and in getUrls.
		return mItunesSongId;
	}

	@Override
	public String getObjectName() {
		// Gives an empty string instead of null for a missing artist, unlike getTitle, which can
		// return null.
		return mArtistName != null ? mArtistName : "";
	}

	@Override
	public Boolean getLoading() {
		return null;
	}

	@Override
	public void isLoading(boolean value)
	{

	}

	@Override
	public CharSequence getTitle(Context context)
	{
		return mTrackName;
	}

	@Override
	public CharSequence getSubTitle(Context context)
	{
		return mArtistName != null ? mArtistName : "";
	}

	@Override
	public String getImageURL(boolean pHighQuality)
	{
		// Always the large artwork, whatever pHighQuality asks; the overload below also ignores
		// minImageSize.
		return mArtworkUrlLarge;
	}

	@Override
	public String getImageURL(boolean pHighQuality, int minImageSize) {
		return getImageURL(pHighQuality);
	}

	@Override
	public boolean isPausable() {
		return false;
	}

	@Override
	public int getPlayerTypeFlags()
	{
		return 0;
	}

	@Override
	public List<StreamWrapper> getUrls()
	{
		// Builds a new one-entry list on each call: one StreamWrapper whose stream id is the song
		// id, holding a URLWrapper with just the preview URL. Because that stream id is set, the
		// wrapper's reportSuccess and reportError look up a Stream row with the song id.
		List<StreamWrapper> res = new ArrayList<>();

		URLWrapper wrapper = new URLWrapper(mPreviewUrl);
		res.add(new StreamWrapper(mItunesSongId, wrapper));

		return res;
	}

	@Override
	public FileDescriptor getFileDescriptor(Context pContext)
	{
		return null;
	}

	@Override
	public long getFileDescriptorOffset()
	{
		return -1;
	}

	@Override
	public long getFileDescriptorLength()
	{
		return -1;
	}
}
