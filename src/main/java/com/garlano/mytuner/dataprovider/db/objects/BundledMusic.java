/*
 * Describes one bundled music track and finds a file descriptor, offset and length for playing it,
 * either from the app's music assets or from the main expansion .obb archive. getFileDescriptor
 * calls getFileInfo, which fills the three descriptor fields. The offset and length getters return
 * whatever the last such call stored, so they are meaningful only after getFileDescriptor. Tracks
 * sort by artist, then by title.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class BundledMusic extends Playable implements Comparable<BundledMusic> {
	private static final long serialVersionUID = -331205634000861360L;
	/**
	 * This threshold is compared directly with the position passed to testReachedLimit.
	 */
	private static final long TIME_LIMIT = 30000;


	/**
	 * When false, testReachedLimit reports the limit once the position reaches TIME_LIMIT.
	 */
	public boolean mFreeVersion;
	public FileDescriptor mFileDescriptor;
	public long mId;
	public String mTitle;
	public String mArtist;

	public String mFileName;

	/**
	 * These fields are set only when getFileInfo finds an asset; otherwise they keep their earlier
	 * values.
	 */
	public long mFileDescriptorOffset;
	public long mFileDescriptorLength;

	@Override
	public long getObjectId() {
		return mId;
	}
	
	@Override
	public CharSequence getTitle(Context context) {
		return mTitle;
	}

	@Override
	public CharSequence getSubTitle(Context context) {
		return (mArtist != null ? mArtist : "");
	}

	public String mImageUrl;

	@Override
	public String getImageURL(boolean hiRes) {
		String imageUrl = "";

		if(mImageUrl != null && !mImageUrl.isEmpty()) {
			// The extension is stripped and the name lowercased; for example, "Song_Cover.PNG"
			// becomes "drawable/song_cover". A name with no dot makes lastIndexOf return -1, and
			// substring then throws StringIndexOutOfBoundsException.
			imageUrl = "drawable/" + mImageUrl.substring(0, mImageUrl.lastIndexOf(".")).toLowerCase();
		}

		return imageUrl;
	}

	@Override
	public String getImageURL(boolean hiRes, int index) { return getImageURL(hiRes); };

	/**
	 * A null artist is concatenated as the text "null".
	 */
	@Override
	public String getSearchString() { return mTitle + " " + mArtist; }

	@Override
	public String getObjectName(){
		return null;
	}

	@Override
	public long getRank() { return 0; }

	public String mWikiUrl;

	@Override
	public void isLoading(boolean loading) {

	}

	@Override
	public Boolean getLoading() {
		return null;
	}

	/**
	 * Looks first in the music asset folder, then in the main expansion archive. Whenever the
	 * archive lookup returns a zip and the file name is set, its result replaces the asset found
	 * first, and it becomes null when the archive has no such entry.
	 */
	private void getFileInfo(Context context, int file_version) {
		AssetFileDescriptor asset = null;
		try {
			if(mFileName != null && !mFileName.isEmpty()) {
				String path = "music";
				asset = context.getAssets().openFd(path +"/"+mFileName);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String packageName = context.getApplicationContext().getPackageName();

			Vector<String> extensionList = new Vector<String>();
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File root = Environment.getExternalStorageDirectory();

				File obbDir = new File (root.toString() + "/Android/obb/" + packageName);
				// The archive is looked for only when storage is mounted, the obb folder exists
				// and the version is positive.
				if (obbDir.exists() && file_version > 0) {

					//main expansion
					String expPath = obbDir + File.separator + "main."+file_version+"."+packageName+".obb";
					File expFile = new File(expPath);
					if (expFile.isFile()) {
						extensionList.add(expPath);
					}

				}
			}

			String[] extensionArray = new String[extensionList.size()];
			extensionList.toArray(extensionArray);

			ZipResourceFile file = APKExpansionSupport.getResourceZipFile(extensionArray);
			String fileName = mFileName;

			if(file != null && fileName != null && !fileName.isEmpty()) {
				// Entries are keyed by their path inside the archive, so mFileName must match that
				// path exactly.
				ZipResourceFile.ZipEntryRO entry = file.mHashMap.get(fileName);
				if(entry != null) {
					asset = entry.getAssetFileDescriptor();
				} else {
					asset = null;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (asset != null) {
			mFileDescriptor = asset.getFileDescriptor();
			mFileDescriptorOffset = asset.getStartOffset();
			mFileDescriptorLength = asset.getLength();
		}
	}

	@Override
	public int getSelectedEntityType() {
		return 3;
	}

	@Override
	public List<StreamWrapper> getUrls() {
		return null;
	}
	
	@Override
	public int getPlayerTypeFlags() {
		return 1;
	}

	@Override
	public Music getMusic() {
		return null;
	}

	@Override
	public boolean isPausable() {
		return false;
	}

	@Override
	public FileDescriptor getFileDescriptor(Context context) {
		// No expansion file version is known here, so only assets/music/ is searched.
		return getFileDescriptor(context, 0);
	}

	public FileDescriptor getFileDescriptor(Context context, int file_version) {
		getFileInfo(context, file_version);
	    return mFileDescriptor;
    }

	@Override
	public long getFileDescriptorOffset() {
		return mFileDescriptorOffset;
	}

	@Override
	public long getFileDescriptorLength() {
		return mFileDescriptorLength;
	}

	@Override
	public boolean testReachedLimit(long currentPosition) {
		// With mFreeVersion false, positions of 30000 or more return true and 29999 returns false;
		// with mFreeVersion true the limit is never reached.
		if(!mFreeVersion && currentPosition >= TIME_LIMIT) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int compareTo(BundledMusic another) {
		// Orders by artist, then by title. A null artist sorts as an empty one; a null title
		// throws NullPointerException.
		String artist = (mArtist != null ? mArtist : "");
		String otherArtist = (another.mArtist != null ? another.mArtist : "");
		if(artist.equals(otherArtist)) {
			return mTitle.compareTo(another.mTitle);
		} else {
			return artist.compareTo(otherArtist);
		}
	}
}
