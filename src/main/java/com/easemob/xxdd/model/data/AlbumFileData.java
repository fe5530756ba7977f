/*
 * Immutable holder for one album: an id, a cover image path, a display name and an item count. All
 * four are set once in the constructor and only read afterwards through the getters.
 */
package com.easemob.xxdd.model.data;

/**
 * 相册（图片文件夹）：MediaStore 的一个 bucket，封面为其中一张图片。
 */
public class AlbumFileData {

	private String mId;
	private String mCoverPath;
	private String mDisplayName;
	private long mCount;

	public AlbumFileData(String id, String coverPath, String displayName, long count) {
		mId = id;
		mCoverPath = coverPath;
		mDisplayName = displayName;
		mCount = count;
	}

	public String getmId() {
		return mId;
	}

	public String getmCoverPath() {
		return mCoverPath;
	}

	public String getmDisplayName() {
		return mDisplayName;
	}

	public long getmCount() {
		return mCount;
	}
}
