/*
 * Tracks one user's video and audio state for media playback. createUserMediaData builds an
 * instance from a numeric type code, and equals compares the user id and both type strings while
 * hashCode uses the user id alone.
 */
package com.easemob.xxdd.model.data;

import android.text.TextUtils;

/**
 * 用户播放视频和音频的状态类
 */
public class UserMediaData {
    /**
     * 用户的ID
     */
    private String mUserId;
    /**
     * 视频的状态
     */
    private String mVideoType;
    /**
     * 音频的状态
     */
    private String mAudioType;

    private boolean mIsOpen;

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmVideoType() {
        return mVideoType;
    }

    public void setmVideoType(String mVideoType) {
        this.mVideoType = mVideoType;
    }

    public String getmAudioType() {
        return mAudioType;
    }

    public void setmAudioType(String mAudioType) {
        this.mAudioType = mAudioType;
    }

    public boolean ismIsOpen() {
        return mIsOpen;
    }

    public void setmIsOpen(boolean mIsOpen) {
        this.mIsOpen = mIsOpen;
    }

    /**
     * 创建用户音视频状态数据，type 不是 1、2、3 时返回 null
     *
     * @param userId
     * @param type
     * @return
     */
    public static UserMediaData createUserMediaData(String userId, int type, boolean isOpen) {
        UserMediaData object = null;
        // An empty userId or a type of 0 skips construction and returns null, as does any type
        // other than 1, 2 or 3 through the else branch.
        if (!TextUtils.isEmpty(userId) && type != 0) {
            object = new UserMediaData();
            object.mIsOpen = isOpen;
            // 视频状态
            if (type == 1) {
                object.mVideoType = "sxtF";
                // 音频状态
            } else if (type == 2) {
                object.mAudioType = "mkfF";
                // 音视频状态
            } else if (type == 3) {
                object.mVideoType = "sxtF";
                object.mAudioType = "mkfF";
            } else {
                return null;
            }
            // Reached only for types 1 to 3, after the matching type strings are set.
            object.mUserId = userId;
        }
        return object;
    }

    @Override
    public boolean equals(Object o) {
        // mIsOpen plays no part in equality, so two objects that differ only in it are equal.
        if (o == null || !(o instanceof UserMediaData)) {
            return false;
        }
        if (TextUtils.equals(((UserMediaData) o).mUserId, this.mUserId) &&
                TextUtils.equals(((UserMediaData) o).mVideoType, this.mVideoType) &&
                TextUtils.equals(((UserMediaData) o).mAudioType, this.mAudioType)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, because equal objects share the same mUserId.
        return mUserId.hashCode();
    }
}
