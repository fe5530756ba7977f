/*
 * Tracks file downloads by a generated id and turns their finish reports into callbacks. Each
 * CreatFileDownLoadUnit overload builds a unit, stores it in downLoadMap under a fresh id and only
 * then starts it with create. Later, error and complete post messages carrying that id to handler.
 * The handler looks the unit up, notifies either the image callback or the generic UploadCallBack,
 * and drops the entry. The most recently constructed controller is published in mController until
 * onDestroy.
 */
package com.easemob.xxdd.updownfile;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.easemob.xxdd.interfacelist.DownLoadImageCallBack;
import com.easemob.xxdd.interfacelist.UploadCallBack;
import com.easemob.xxdd.jni.imp.FileDownLoadUnit;
import com.easemob.xxdd.jni.imp.ImageFileDownLoadUnit;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DownController {

    private int mUserId;
    private int mRoomId;
    private String mIp;
    private int mPort;
    private String mToken;
    //用来存下载数据
    public Map<String, FileDownLoadUnit> downLoadMap = new HashMap<>();
    private static final String TAG = "DownController";

    public static String FILE_TYPE_IMAGE = "file_type_image";
    public static String FILE_TYPE_OTHER = "file_type_other";
    public static final int FILE_TYPE_VOICE = 1;

    /**
     * Static handle to the last controller constructed; set in the constructor and cleared in
     * onDestroy, so it is null before construction and after teardown.
     */
    public static DownController mController;

    public DownController(int mUserId, int mRoomId, String mIp, int mPort, String mToken) {
        this.mUserId = mUserId;
        this.mRoomId = mRoomId;
        this.mIp = mIp;
        this.mPort = mPort;
        this.mToken = mToken;
        mController = this;
    }

    /*
     * 创建一下下载单元
     */
    public void CreatFileDownLoadUnit(int dstUserId, String FileCode, String type, UploadCallBack b, Object c) {
        // The id joins a random UUID with the type, e.g. "<uuid>_file_type_image", so two
        // downloads of the same FileCode still get distinct map keys.
        String id = UUID.randomUUID().toString() + "_" + type;
        Log.e("CreatFileDownLoadUnit", "CreatFileDownLoadUnit=" + id);
        FileDownLoadUnit d = new FileDownLoadUnit(mUserId, mRoomId, dstUserId, FileCode, mToken, mIp, mPort, id, b, c);
        // The unit is stored before create starts it, so a result reported back with this id can
        // already be found by handler.
        downLoadMap.put(id, d);
        d.create(mUserId, mRoomId, dstUserId, FileCode, mToken, mIp, mPort, id);
    }

    /**
     * Image variant with the same id scheme and ordering, but the unit carries a
     * DownLoadImageCallBack and target ImageView so handler can report through ImageCallBack and
     * ImageDownError.
     */
    public void CreatFileDownLoadUnit(int dstUserId, String FileCode, String type, DownLoadImageCallBack b, ImageView c) {
        String id = UUID.randomUUID().toString() + "_" + type;
        ImageFileDownLoadUnit d = new ImageFileDownLoadUnit(mUserId, mRoomId, dstUserId, FileCode, mToken, mIp, mPort, id, b, c);
        downLoadMap.put(id, d);
        d.create(mUserId, mRoomId, dstUserId, FileCode, mToken, mIp, mPort, id);
    }


    /**
     * Drops all tracked units, so results arriving later for them are ignored by handler, and
     * clears mController.
     */
    public void onDestroy() {
        downLoadMap.clear();
        mController = null;
    }

    /**
     * Built with the no-argument Handler constructor, it is bound to the looper of the thread that
     * constructs the controller, so error and complete may be called from another thread while
     * callbacks run on that looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // msg.obj is the unit id; the string passed to error or complete must equal a key made
            // in CreatFileDownLoadUnit, otherwise the message is dropped here.
            FileDownLoadUnit unit = downLoadMap.get((String) msg.obj);
            if (unit == null) {
                return;
            }
            boolean isImage = false;
            // A unit with no callback to notify returns before the switch, so its entry is not
            // removed here.
            if (unit instanceof ImageFileDownLoadUnit) {
                isImage = true;
                if ((((ImageFileDownLoadUnit) unit).getImageCallBack() == null)) {
                    return;
                }
            } else {
                if ((unit.b == null)) {
                    return;
                }
            }
            // what 2 is failure, with arg1 holding the error code, and what 3 is success; other
            // values do nothing.
            switch (msg.what) {
                case 2:
                    if (isImage) {
                        ImageFileDownLoadUnit iUnit = (ImageFileDownLoadUnit) unit;
                        iUnit.getImageCallBack().ImageDownError(iUnit.getIm(), msg.arg1, iUnit.getFileName());
                    } else {
                        // Generic units receive DOWN_LOAD_FILE_FAILED with arg1 the error code,
                        // arg2 1 and the unit as obj.
                        unit.b.handleMessage(Message.obtain(null, DOWN_LOAD_FILE_FAILED, msg.arg1, 1, unit));
                    }
                    downLoadMap.remove((String) msg.obj);
                    break;
                case 3:
                    if (isImage) {
                        ImageFileDownLoadUnit iUnit = (ImageFileDownLoadUnit) unit;
                        iUnit.getImageCallBack().ImageCallBack(iUnit.getIm(), iUnit.getFileName());
                    } else {
                        unit.b.handleMessage(Message.obtain(null, DOWN_LOAD_FILE_SUCCESS, msg.arg1, 1, unit));
                    }
                    downLoadMap.remove((String) msg.obj);
                    break;
            }


        }
    };

    //文件下载进度回调函数
    public void setProgress(int progress, int userId, String fileName) {

    }

    //文件下载错误回调函数
    public void error(int error, String fileName) {
        // arg1 carries the error code and obj the unit id; arg2 -1 is not read by handler.
        handler.sendMessage(Message.obtain(null, 2, error, -1, fileName));
    }

    //文件下载成功回调函数
    public void complete(String fileName) {
        Log.e("CreatFileDownLoadUnit", "complete=" + fileName);
        // Posts what 3 with the id as obj; arg1 stays 0, which is what the generic success
        // callback receives as arg1.
        handler.sendMessage(Message.obtain(null, 3, fileName));
    }

    /**
     * what codes sent to listeners; DOWN_LOAD_IMAGE_SUCCESS is the one ImageHelper sends to share
     * callbacks.
     */
    public static final int DOWN_LOAD_FILE_SUCCESS = 11;
    public static final int DOWN_LOAD_FILE_FAILED = 12;
    public static final int DOWN_LOAD_FILE_ING = 13;

    public static final int DOWN_LOAD_IMAGE_SUCCESS = 21;
    public static final int DOWN_LOAD_IMAGE_FAILED = 22;
    public static final int DOWN_LOAD_IMAGE_ING = 23;

}
