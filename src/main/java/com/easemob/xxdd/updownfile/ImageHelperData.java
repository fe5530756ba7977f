/*
 * Carries one image request: target user id, request id, target size, path, optional rotation,
 * optional share callback with its use code, and the cache key thisId built from path and size.
 */
package com.easemob.xxdd.updownfile;

import com.easemob.xxdd.interfacelist.UploadCallBack;

public class ImageHelperData {
    public int dstUserId;
    public int id;
    public int curRotateAngle;  //当前旋转角度
    public int width, height;
    public String path;
    public String thisId;
    /**
     * When true, ImageHelper caches the finished bitmap without displaying it.
     */
    public boolean isChange = false;
    public UploadCallBack callBack;
    /**
     * Compared with ImageHelper.IMAGE_FOR_SHARE; it is 0 and callBack is null unless the third
     * constructor sets them.
     */
    public int use;

    public ImageHelperData(int dstUserId, int id, int width, int height, String path) {
        this.dstUserId = dstUserId;
        this.id = id;
        this.width = width;
        this.height = height;
        this.path = path;
        // thisId joins path and size, e.g. "a.jpg_200_300", so one file decoded at two sizes gets
        // two cache entries.
        this.thisId = this.path + "_" + this.width + "_" + this.height;
    }

    public ImageHelperData(int dstUserId, int id, int width, int height, String path, int curRotateAngle) {
        this.dstUserId = dstUserId;
        this.id = id;
        this.width = width;
        this.height = height;
        this.path = path;
        this.curRotateAngle = curRotateAngle;
        this.thisId = this.path + "_" + this.width + "_" + this.height;
    }

    public ImageHelperData(int dstUserId, int id, int width, int height, String path, UploadCallBack callBack, int use) {
        this.dstUserId = dstUserId;
        this.id = id;
        this.width = width;
        this.height = height;
        this.path = path;
        this.thisId = this.path + "_" + this.width + "_" + this.height;
        this.callBack = callBack;
        this.use = use;
    }
}
