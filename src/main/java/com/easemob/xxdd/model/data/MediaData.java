/*
 * Describes one media stream by id, kind and user role, and can buffer recent Messages for it in a
 * BoundedQueue. creatLink must run before addData, or the data is dropped. stopLink empties the
 * buffer but keeps it, while clearLink removes it, so addData ignores input until creatLink runs
 * again. equals, hashCode and compareTo identify a stream by mMediaID and mMediaType.
 */
package com.easemob.xxdd.model.data;

import android.os.Message;

import com.easemob.xxdd.glsurface.BoundedQueue;
import com.easemob.xxdd.jni.model.MediaType;

public class MediaData implements Comparable<MediaData>{
    public int mMediaID;
    public int mMediaType;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_SCREEN = 2;
    //文件视频，播放视频
    public static final int MEDIA_FILE_VIDEO = 3;

    public long mMediaTime;
    /**
     * Null until creatLink; every method that uses it checks for null first.
     */
    private BoundedQueue<Message> link;

    public int mMediaUserType;
    //老师
    public static final int MEDIA_USER_TYPE_TERCHER = 1;
    //学生
    public static final int MEDIA_USER_TYPE_STUDENT = 2;
    //巡课
    public static final int MEDIA_USER_TYPE_OTHER = 3;

    public BoundedQueue<Message> getLink() {
        return link;
    }

    //判断链表是否为空
    public boolean linkNull() {
        return link == null;
    }

    //创建一个链表
    public void creatLink() {
        link = new BoundedQueue<Message>();
    }

    //清空链表数据
    public void stopLink() {
        if (link != null) {
            link.clear();
        }
    }
    public void clearLink(){
        if(link != null){
            link = null;
        }
    }

    public boolean equals(Object o){
        if(o == null || !(o instanceof MediaData)){
            return  false;
        }
        return ((MediaData)o).mMediaID == mMediaID
                && ((MediaData)o).mMediaType == mMediaType;
    }

    /**
     * Uses only mMediaID, which stays consistent with equals because equals also compares
     * mMediaID.
     */
    @Override
    public int hashCode() {
        return Integer.valueOf(mMediaID).hashCode();
    }

    public static MediaData creatMediaData(int mMediaID, int mMediaType, int mUserType) {
        MediaData data = new MediaData();
        data.mMediaID = mMediaID;
        data.mMediaType = mMediaType;
        data.mMediaUserType = mUserType;
        return data;
    }

    /**
     * With the queue already at 5 or more entries, poll is called once before add. For example, a
     * sixth message first polls one element off, then adds.
     */
    public void addData(Message msg) {
        if (link != null) {
            if (link.size() >= 5) {
                link.poll();
            }
            link.add(msg);
        }
    }

    @Override
    public int compareTo(MediaData another) {
        int result = 0;
        if (another != null) {
            if (this.mMediaID > another.mMediaID) {
                result = 1;
            } else if (this.mMediaID < another.mMediaID) {
                result = -1;
            } else {
                if (this.mMediaType != another.mMediaType) {
                    result = this.mMediaType > another.mMediaType ? 1 : -1;
                }
            }
        }
        return result;
    }

    /**
     * Maps a MediaType value onto this class's type constants; any other input gives -1.
     */
    public static int mediaTypeTransform(int type) {
        return type == MediaType.COMMON_VIDEO ? MediaData.MEDIA_TYPE_VIDEO
                : type == MediaType.SCREEN_DATA ? MediaData.MEDIA_TYPE_SCREEN
                : type == MediaType.FILE_VIDEO ? MediaData.MEDIA_FILE_VIDEO
                : -1;
    }

}
