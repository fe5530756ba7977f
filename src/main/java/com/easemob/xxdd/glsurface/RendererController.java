/*
 * Assigns audio-visual streams in a classroom to six numbered display slots (0 main, 1–2
 * onlookers, 3–5 students) and renders their frames onto an OpenGL surface. Incoming streams go
 * through addNewVideo, which picks a slot with checkFree1 or a kinsfolk lock, sends a get-video
 * request to the media unit and records it, or parks the stream in the wait list. Frames arrive
 * through addMediaData and are drawn by a background thread every 50 ms. Removal, camera
 * open/close and role changes shuffle streams between slots, the wait list and cancel requests,
 * while a Handler drives periodic rotation and decode-backlog checks.
 */
package com.easemob.xxdd.glsurface;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.jni.imp.MediaControlUnit;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UserMedia;
import com.easemob.xxdd.model.data.FatherAndSonData;
import com.easemob.xxdd.model.data.MediaData;
import com.easemob.xxdd.util.TellMeMap;
import com.easemob.xxdd.util.TellMeMapChange;

import java.io.BufferedOutputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Slot state lives in mHashMap (slot index to stream), waiting streams in list, and outstanding
 * requests in mApplySet; most public methods mutate all three and expect to run on the thread that
 * owns the Handler h, while the render thread only reads mHashMap.
 */
public class RendererController implements TellMeMapChange<Integer, MediaData> {

    protected static final String        TAG                     = "RendererController";

    /**
     * The three values serve two roles: as mMediaUserType they classify a stream's owner, and
     * since they equal 1, 2 and 3 they are also passed directly as slot indices, for example
     * applyVideo(TEACHER_SCREEN_VIDEO) refills slot 2.
     */
    public static final int               TEACHER_AND_STUDENT_VIDEO = 1;

    public static final int               TEACHER_SCREEN_VIDEO      = 2;

    public static final int               OTHER_SCREEN_VIDEO        = 3;

    /**
     * Values for MY_KINSFOLK_COMING; set by userEnterRoom and reset by userLeaveRoom.
     */
    private static final int              MY_KINSFOLK_NOT_COMING    = -1;

    private static final int              MY_FATHER_COMING          = 1;

    private static final int              MY_SON_COMING             = 2;
    // 定时检查申请队列
    private static final int              Msg_checkCancle           = 1;
    // 定时检查上麦视频
    private static final int              Msg_Attend_Video          = -1;
    // 再次检查等待解码
    private static final int              Msg_CheckWaitAgain        = -2;
    // 我的直系亲属进没进来
    private int                           MY_KINSFOLK_COMING        = -1;
    // 锁住视频窗口在自己直系的位置
    private int                           LOCK_VIDEO_IN_SCREEN      = -1;

    /**
     * Cleared by stopThread so a pending Msg_checkCancle does nothing further and stops
     * rescheduling itself.
     */
    protected boolean                checkIsCancleVideoFlag    = true;

    /**
     * Keeps the render thread's loop alive; stopThread and removeFileVideo set it false,
     * createrThread sets it back to true.
     */
    private boolean                       flag                      = true;

    /**
     * Guards the Msg_CheckWaitAgain handler; changeWaitingFlag turns it off once no camera stream
     * is shown.
     */
    private boolean                       checkWaitingFlag          = true;

    /**
     * The render loop also exits when this field no longer points to the running thread, so
     * replacing or nulling it retires the old thread; addMediaData starts a new one when it is
     * null.
     */
    private Thread                        myThread;

    private BufferedOutputStream          outputStream;

    /**
     * True until the first camera stream is requested in addNewVideo; changeWaitingFlag sets it
     * back once the slots empty, so the next camera stream restarts the wait check.
     */
    boolean                               startWaitCheck            = true;
    // 房间内视频显示方式
    public int                            ROOM_VIDEO_STATUS         = TEACHER_SCREEN_VIDEO;

    /**
     * Set when openCamer starts the local camera at position 1, cleared by colseCamer; addNewVideo
     * treats it like the camera holding slot 1 when moving a share out of slot 0.
     */
    private boolean                       OtherCameraIsOpen         = false;

    /**
     * Requests sent but with no frame yet; addMediaData drops an entry when its first frame
     * arrives and cancelVideo drops it on cancel. A TreeSet without a comparator orders and
     * deduplicates by MediaData's own compareTo.
     */
    private TreeSet<MediaData>            mApplySet                 = new TreeSet<MediaData>();

    /**
     * Cleared by stopThread so the 30-second rotation stops rescheduling itself.
     */
    boolean                          changeAttendVideo         = true;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this controller, so
     * all three timers run on that thread. Msg_checkCancle and Msg_Attend_Video reschedule
     * themselves while their flags hold; Msg_CheckWaitAgain is scheduled from WaitingFrame and
     * re-arms DecodeSizeFlag before checking again.
     */
    private Handler                       h                         = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case Msg_checkCancle:
                if (checkIsCancleVideoFlag) {
                    checkISCancleApply();
                }
                break;
            case Msg_CheckWaitAgain:
                if (checkWaitingFlag) {
                    DecodeSizeFlag = true;
                    checkWaitDecode();
                }
                break;
            case Msg_Attend_Video:
                // Rotation repeats every 30 seconds until stopThread clears the flag or removes
                // all messages.
                if (changeAttendVideo) {
                    changeAttendVideo();
                    h.sendEmptyMessageDelayed(Msg_Attend_Video, 30 * 1000);
                }
                break;
            default:
                break;
            }
        }
    };

    private ArrayList<MediaData>            arrayList                 = new ArrayList<MediaData>();

    /**
     * Counts render passes; bumped once per 50 ms loop in the render thread and used by
     * rendererOrThrowAway for modulo frame skipping.
     */
    private int                           frameIndex                = 0;

    /**
     * Frame-skip divisor: 1 keeps every frame, 2 and 5 mark frames for dropping; WaitingFrame
     * moves it along 1→2→5 under backlog and back 5→2→1 when calm.
     */
    private int                           takeTheRemainder          = 1;

    private boolean                       isFullScreen              = false;

    /**
     * Mirror of slot contents keyed by user id as text, with a trailing underscore for screen
     * shares; maintained by putChange and removeChange.
     */
    public Map<String, MediaData>         videoMap                  = new HashMap<String, MediaData>();

    /**
     * Decremented on each WaitingFrame call; a zero value schedules the next Msg_CheckWaitAgain.
     */
    private int                           SendGetWaitDecodeSizeCount = 0;

    /**
     * Lets at most one over-limit report per check cycle count toward surpassCount; reset to true
     * by the Msg_CheckWaitAgain handler.
     */
    private boolean                       DecodeSizeFlag            = true;

    /**
     * Consecutive over-limit reports (12 needed to drop more frames) and calm cycles (36 needed to
     * keep more), each zeroed when the other kind occurs.
     */
    private int                           surpassCount              = 0;

    private int                           noSurpassCount            = 0;

    private boolean                       mAudioModel               = false;

    RoomMainActivity                      con;

    MediaControlUnit                      mediaControlUnit;

    /**
     * Wait list of streams without a slot; addMedia appends without duplicates by id and media
     * type, and the applyVideo variants take the first entry of the needed user type, so order
     * decides who is shown next.
     */
    private ArrayList<MediaData>          list;

    /**
     * Own user id as text; CheckIsMyself parses it with Integer.parseInt, so it must be numeric.
     */
    private String                        mUserId;

    /**
     * TellMeMap is built with this controller as its change listener; putChange and removeChange
     * are the callbacks of that interface and keep videoMap and the activity's layout ids in step.
     */
    private Map<Integer, MediaData>       mHashMap;

    private SCGLSurfaceView               scgl;

    private SharedPreferences             sharedPreferences;

    private FatherAndSonData              mFatherAndSonData         ;

    /**
     * Starts two timers right away: the apply-queue check after 10 s and the attend-video rotation
     * after 30 s. The role read from the "userinfo" preferences and the activity's kinsfolk id
     * feed FatherAndSonData, which holds the father and son ids used by the slot locks.
     */
    public RendererController(RoomMainActivity con, MediaControlUnit mediaControlUnit, String user, SCGLSurfaceView scgl) {
        this.con = con;
        this.mediaControlUnit = mediaControlUnit;
        list = new ArrayList<MediaData>();
        this.mUserId = user;
        mHashMap = new TellMeMap<Integer, MediaData>(this);
        this.scgl = scgl;
        h.sendEmptyMessageDelayed(Msg_checkCancle, 10 * 1000);
        sharedPreferences = con.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // 获取传递不来的值
        String c_role = sharedPreferences.getString("roleName", "");
        // 我的父（子）是否在房间内，如果在房间内锁住窗口到指定的位置，直到离开房间后解锁
        mFatherAndSonData = FatherAndSonData.creatData(mUserId, con.mKinsfolkId, c_role);
        h.sendEmptyMessageDelayed(Msg_Attend_Video, 30 * 1000);
    }

    /**
     * Rotates slot 2 among waiting streams of user type OTHER_SCREEN_VIDEO. The current occupant
     * is cancelled and appended to the end of the wait list, then applyVideo takes the first
     * waiting entry of that type, so with waiting A, B and slot 2 showing C, A is shown and the
     * list becomes B, C.
     */
    public void changeAttendVideo() {
        // 先遍历等待列表中有没有需要上麦的
        boolean isHave_ok = false;
        Iterator<MediaData> iterator = list.iterator();
        while (iterator.hasNext()) {
            MediaData mData = iterator.next();
            // Only one waiting OTHER_SCREEN_VIDEO stream is needed to trigger the swap; other user
            // types never rotate here.
            if (mData.mMediaUserType == OTHER_SCREEN_VIDEO) {
                isHave_ok = true;
                break;
            }
        }
        // 有的话就替换二号框的视频
        if (isHave_ok) {
            MediaData mData = mHashMap.get(TEACHER_SCREEN_VIDEO);
            // 如果二号框是空的，就申请一个视频
            if (mData == null) {
                applyVideo(TEACHER_SCREEN_VIDEO);
                return;
            }
            // 说明老师的视频正在展示，也不用取消掉了
            if (mData.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                return;
            }
            // 和直系亲属互动在麦上就不能影响视频
            if (MY_KINSFOLK_COMING == MY_FATHER_COMING && mFatherAndSonData.mMyFatherGid == mData.mMediaID) {
                return;
            }
            mData = mHashMap.remove(TEACHER_SCREEN_VIDEO);
            if (mData != null) {
                cancelVideo(mData);
                addMedia(mData);
                // The slot stays hidden after the request; addMediaData shows it once the new
                // stream's first frame creates its link.
                applyVideo(TEACHER_SCREEN_VIDEO);
                showOrHideLayout(TEACHER_SCREEN_VIDEO, true);
            }
        }
    }

    /**
     * 获取主页面视频个数，
     */
    public int getRenderCintrollerHashMapSize() {
        // Number of occupied slots, 0 to 6.
        int count = 0;
        count = mHashMap.size();
        return count;
    }

    /**
     * While class runs this only reschedules itself every 15 s; once statusCallback reports class
     * stopped, the apply set is dropped and the loop ends because no new message is posted.
     */
    private void checkISCancleApply() {
        if (RoomMainActivity.statusCallback!=null && !RoomMainActivity.statusCallback.isStartClass()) {
            // 如果结束上课就不用检查了
            mApplySet.clear();
            return;
        }
        // 检测是否需要取消请求
        for (MediaData mediaData : mApplySet) {
        }
        // 再循环
        h.sendEmptyMessageDelayed(Msg_checkCancle, 15 * 1000);
    }

    /**
     * Methods that go through con, including showOrHideLayout, need a live activity, so they must
     * not run after this call.
     */
    public void onDestory() {
        con = null;
        scgl = null;
    }

    public void addNewVideo(MediaData data) {
        addNewVideo(data, false);
    }

    /**
     * Entry point for a stream announced by the room. It drops any slot already holding the same
     * user and media type, handles the local user's own camera or share through the camera
     * methods, then chooses a slot and sends LIBPDU_GET_VIDEO, or parks the stream in the wait
     * list when no slot is free. The checkTeacher argument is not read.
     */
    public void addNewVideo(MediaData data, boolean checkTeacher) {
        // Runs before the class and null checks, so con must be set even for ignored calls.
        this.con.CheckRemoveRecomment();
        if (!RoomMainActivity.statusCallback.isStartClass()) {
            // 暂时不允许进行视频分配
            return;
        }
        if (data == null) {
            return;
        }
        // 先判断当前对应id的媒体流是否已经存在
        // 如果已经存在，就暂停当前媒体流，防止同一用户换流后不能取消
        for (Entry<Integer, MediaData> entry : mHashMap.entrySet()) {
            MediaData mediaData = entry.getValue();
            if (mediaData != null) {
                if (mediaData.mMediaID == data.mMediaID && mediaData.mMediaType == data.mMediaType) {
                    cancelVideo(mediaData);
                    showOrHideLayout(entry.getKey(), true);
                    // 清除相对应的
                    mHashMap.remove(entry.getKey());
                    // Breaking right after the remove keeps the entry-set iteration from
                    // continuing over a modified map.
                    break;
                }
            }
        }
        int isMyself = CheckIsMyself(data);
        if (isMyself == 1) {
            // 说明是我自己
            // 说明我有视频流
            if (data.mMediaType == 2 || data.mMediaType == 1) {
                colseCamer(data);
                openCamer(data);
            }
            return;
        } else if (isMyself == 2) {
            // 说明是我自己，但我不是当前上课的老师
            if (data.mMediaType != 2) {
                Log.e(TAG, "PduType.LIBPDU_GET_VIDEO* me");
                openCamer(data);
                return;
            }
            // My own screen share is not rendered in slot 0, so whatever is there moves to slot 1,
            // or to slot 2 when the camera holds slot 1. A share already in slot 0 is cancelled.
            if (whereCarmerOpen() != 1 && !OtherCameraIsOpen) {
                // 摄像头没有占用1号框，将0号框的视频移到1号框
                if (mHashMap.containsKey(1)) {
                    // 判断0号框是什么位置的视频
                    MediaData mData = mHashMap.remove(0);
                    if (mData == null) {
                        return;
                    }
                    // A share sitting in slot 0 is dropped instead of moved, since only slot 0
                    // shows shares.
                    if (mData.mMediaType == 2) {
                        cancelVideo(mData);
                        showOrHideLayout(0, true);
                        return;
                    } else {
                        MediaData data2 = mHashMap.remove(1);
                        mHashMap.put(1, mData);
                        // Slot 2 already full: the previous slot-1 stream is cancelled and queued
                        // rather than overwriting slot 2.
                        if (mHashMap.containsKey(2)) {
                            // 再取消原1号框的这个视频
                            cancelVideo(data2);
                            addMedia(data2);
                        } else {
                            mHashMap.put(2, data2);
                            // A stream whose link exists already has frames, so its new slot is
                            // shown at once; otherwise it appears when addMediaData creates the
                            // link.
                            if (!data2.linkNull()) {
                                showOrHideLayout(2, false);
                            }
                        }
                    }
                } else {
                    MediaData mData = mHashMap.remove(0);
                    if (mData == null) {
                        return;
                    }
                    if (mData.mMediaType == 2) {
                        cancelVideo(mData);
                        showOrHideLayout(0, true);
                        return;
                    }
                    mHashMap.put(1, mData);
                    if (!mData.linkNull()) {
                        showOrHideLayout(1, false);
                    }
                }
            } else {
                // 摄像头占用1号框，将0号框的视频移到2号框
                if (mHashMap.containsKey(1)) {
                    MediaData mData = mHashMap.remove(1);
                    if (mData != null) {
                        cancelVideo(mData);
                        addMedia(mData);
                    }
                }
                if (mHashMap.containsKey(2)) {
                    MediaData mData = mHashMap.remove(0);
                    if (mData == null) {
                        return;
                    }
                    if (mData.mMediaType == 2) {
                        cancelVideo(mData);
                        showOrHideLayout(0, true);
                        return;
                    }
                    // 原2号框的视频放入等待列表中
                    MediaData data2 = mHashMap.remove(2);
                    mHashMap.put(2, mData);
                    if (data2 != null) {
                        cancelVideo(data2);
                        addMedia(data2);
                    }
                } else {
                    MediaData mData = mHashMap.remove(0);
                    if (mData == null) {
                        return;
                    }
                    if (mData.mMediaType == 2) {
                        cancelVideo(mData);
                        showOrHideLayout(0, true);
                        return;
                    }
                    mHashMap.put(2, mData);
                    if (!mData.linkNull()) {
                        showOrHideLayout(2, false);
                    }
                }
            }
            return;
        }
        // 查找空闲位置，直系亲属的视频锁定位置
        int freeIndex = checkFree1(data);
        int userId = data.mMediaID;
        // The current teacher and the case of no kinsfolk present skip locking; only the father's
        // or son's own stream can claim the locked slot.
        if (userId == this.con.statusCallback.getmNowAttendClassTeacher() || MY_KINSFOLK_COMING == MY_KINSFOLK_NOT_COMING) {
        } else {
            // 如果我的直系亲属过来了，就要锁住直系亲属的视频位置
            if (MY_KINSFOLK_COMING == MY_FATHER_COMING) {// 父来了，是我儿子，那收到的就是我父了
                if (data.mMediaID == mFatherAndSonData.mMyFatherGid) {
                    // 锁住视频在1号框中
                    LOCK_VIDEO_IN_SCREEN = MY_FATHER_COMING;
                    int lockIndex = checkLock(data);
                    // -11 is checkLock's marker for leaving the slot found by checkFree1
                    // unchanged.
                    if (lockIndex != -11) {
                        freeIndex = lockIndex;
                    }
                }
            } else if (MY_KINSFOLK_COMING == MY_SON_COMING) {// 我儿子进来了
                if (data.mMediaID == mFatherAndSonData.mMySonGid) {
                    // 锁住视频在3号框中
                    LOCK_VIDEO_IN_SCREEN = OTHER_SCREEN_VIDEO;
                    int lockIndex = checkLock(data);
                    if (lockIndex != -11) {
                        freeIndex = lockIndex;
                    }
                }
            }
        }
        if (freeIndex != -1) {
            // The put goes through TellMeMap, so putChange updates videoMap and the activity
            // layout id for this slot.
            this.mHashMap.put(freeIndex, data);

            UserMedia um = new UserMedia();
            // Shares request SCREEN_DATA and skip setLayoutUserId here; everything else requests
            // COMMON_VIDEO.
            if (data.mMediaType == 2) {
                um._mediaType = MediaType.SCREEN_DATA;
            } else {
                Log.e(TAG, "um._userid*" + freeIndex + "*" + data.mMediaID);
                // 向房间的indexId位置添加一个用户Id
                this.con.setLayoutUserId(freeIndex, data.mMediaID);
                um._mediaType = MediaType.COMMON_VIDEO;
            }
            um._userid = data.mMediaID;
            mediaControlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
            // Request time stamp kept on the stream itself.
            data.mMediaTime = System.currentTimeMillis();
            // 记录收到视频用户的列表
            ApplySetAdd(data);
            // The decode-wait check starts only with the first camera stream; changeWaitingFlag
            // re-enables this once the slots empty.
            if (startWaitCheck && um._mediaType == MediaType.COMMON_VIDEO) {
                this.startWaitCheck = false;
                this.checkWaitingFlag = true;
                checkWaitDecode();
            }
        } else {
            // 放入等待队列
            addMedia(data);
        }
    }

    /**
     * Clears the slot reserved for a present relative and returns it: 1 for the father, 3 for the
     * son. Returns -11 when the stream is a share or already sits in that slot with the same id,
     * media type and user type, telling addNewVideo to keep checkFree1's choice; returns -1 when
     * no lock is set.
     */
    private int checkLock(MediaData data) {
        int freeIndex = -1;
        if (LOCK_VIDEO_IN_SCREEN == MY_FATHER_COMING) {
            MediaData mediaData = mHashMap.get(1);
            if (mediaData != null || data.mMediaType == 2) {
                // 已经在1号框或者是屏幕共享
                if (data.mMediaType == 2 || data.mMediaID == mediaData.mMediaID && data.mMediaType == mediaData.mMediaType && data.mMediaUserType == mediaData.mMediaUserType) {
                    return -11;
                }
            }
            // For a camera stream the current slot-1 occupant is kept by moving it to slot 2,
            // after removeVideo cancels and queues whatever held slot 2.
            if (data != null && data.mMediaType == 1) {
                // 取消2号框的视频，把1号框的视频挪到2号框
                MediaData remove = mHashMap.remove(TEACHER_AND_STUDENT_VIDEO);
                if (remove != null) {
                    removeVideo(TEACHER_SCREEN_VIDEO);
                    mHashMap.put(TEACHER_SCREEN_VIDEO, remove);
                    if (!remove.linkNull()) {
                        showOrHideLayout(TEACHER_SCREEN_VIDEO, false);
                    }
                }
            } else {
                removeVideo(TEACHER_AND_STUDENT_VIDEO);
            }
            freeIndex = 1;
        } else if (LOCK_VIDEO_IN_SCREEN == OTHER_SCREEN_VIDEO) {
            MediaData mData = mHashMap.get(3);
            if (mData != null || data.mMediaType == 2) {
                // 已经在3号框或者是屏幕共享
                if (data.mMediaType == 2 || data.mMediaType == mData.mMediaType && data.mMediaID == mData.mMediaID && data.mMediaUserType == mData.mMediaUserType) {
                    return -11;
                }
            }
            // The son's slot 3 is vacated by moving its stream to 4, else 5, else the wait list;
            // the stream is not cancelled in any of these cases.
            mData = mHashMap.remove(3);
            // 删除原来位置的后尝试挪到4号或5号框
            if (!mHashMap.containsKey(OTHER_SCREEN_VIDEO + 1) && mData != null) {
                mHashMap.put(OTHER_SCREEN_VIDEO + 1, mData);
                if (!mData.linkNull()) {
                    showOrHideLayout(OTHER_SCREEN_VIDEO + 1, false);
                }
            } else {
                if (!mHashMap.containsKey(OTHER_SCREEN_VIDEO + 2) && mData != null) {
                    mHashMap.put(OTHER_SCREEN_VIDEO + 2, mData);
                    if (!mData.linkNull()) {
                        showOrHideLayout(OTHER_SCREEN_VIDEO + 2, false);
                    }
                } else {
                    if (mData != null) {
                        addMedia(mData);
                    }
                }
            }
            freeIndex = OTHER_SCREEN_VIDEO;
        }
        return freeIndex;
    }

    /**
     * Only camera streams of non-teacher users are tracked; shares (2), file videos (3) and
     * teacher-type streams never enter mApplySet.
     */
    private void ApplySetAdd(MediaData data) {
        if (data.mMediaType != 2 && data.mMediaType != 3 && data.mMediaUserType != TEACHER_AND_STUDENT_VIDEO) {
            mApplySet.add(data);
        }
    }

    /**
     * boo true hides the slot, false shows it; the GL render state is set to the opposite for
     * slots 0–5, while other keys only reach the activity.
     */
    private void showOrHideLayout(Integer key, boolean boo) {
        Log.e(TAG, "showOrHideLayout***" + key + "***" + boo);
        con.showOrHideLayout(key, boo);
        if (enumConversion(key) != null) {
            scgl.SetRenderState(enumConversion(key), !boo);
        }
    }

    /**
     * 返回1，自己是老师；返回2，是自己但不是老师；否则返回-1
     * 
     * @param data
     * @return
     */
    private int CheckIsMyself(MediaData data) {
        // Both branches compare against the teacher id read fresh from statusCallback, so the
        // result changes when the teaching user changes.
        if (data.mMediaID == Integer.parseInt(mUserId) && data.mMediaID == this.con.statusCallback.getmNowAttendClassTeacher()) {
            return TEACHER_AND_STUDENT_VIDEO;
        } else if (data.mMediaID == Integer.parseInt(mUserId) && data.mMediaID != this.con.statusCallback.getmNowAttendClassTeacher()) {
            return TEACHER_SCREEN_VIDEO;
        } else {
            return -1;
        }
    }

    /**
     * Handles a stream that stopped. It unlocks kinsfolk slots, ignores shares from anyone but the
     * current sharer, routes my own streams to the camera methods, and otherwise removes the
     * stream from the wait list, apply set and its slot, then refills that slot. loopList only
     * matters for the teacher's share removal, where it restarts the activity's share management.
     */
    public void removeCloseVideo(MediaData data, boolean loopList) {
        Log.e(TAG, "remove=" + data.mMediaID + "**" + data.mMediaType);
        // 查看自己的直系亲属是否退出了，退出了就要解锁当前视频继续轮训
        if (data.mMediaID == mFatherAndSonData.mMyFatherGid || data.mMediaID == mFatherAndSonData.mMySonGid) {
            LOCK_VIDEO_IN_SCREEN = -1;
        }
        if (data != null && data.mMediaType == 2 && !(data.mMediaID + "").equals(this.con.statusCallback.getCurrShareUserId())) {
            // 不是当前共享者的屏幕共享消息不进行刷新
            return;
        }

        int isMyself = CheckIsMyself(data);
        if (isMyself == 1) {
            // 说明是我自己
            // 说明我有视频流
            if (data.mMediaType == 1) {
                colseCamer(data);
            } else {
                this.con.mSubImageView.setVisibility(View.GONE);
            }
            return;
        } else if (isMyself == 2) {
            // 说明是我自己，但我不是当前上课的老师
            if (data.mMediaType == 1) {
                // The slot refill is skipped here because showTeacherVideoTo1 then decides what
                // slot 1 shows.
                colseCamer(data, false);
                showTeacherVideoTo1();
            } else {
                this.con.mSubImageView.setVisibility(View.GONE);
                showOrHideLayout(0, true);
            }
            return;
        }
        // 从请求list中移除
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).mMediaID == data.mMediaID && list.get(j).mMediaType == data.mMediaType) {
                list.remove(j);
                break;
            }
        }
        // 从申请队列中移除
        Iterator<MediaData> iterator = mApplySet.iterator();
        while (iterator.hasNext()) {
            MediaData mediaData = iterator.next();
            if (mediaData.mMediaID == data.mMediaID && mediaData.mMediaType == data.mMediaType) {
                iterator.remove();
                break;
            }
        }
        // Each branch below returns after touching the map for the single match, so the entry-set
        // iterator is not advanced after a removal.
        Iterator<Entry<Integer, MediaData>> iterator2 = mHashMap.entrySet().iterator();
        while (iterator2.hasNext()) {
            Entry<Integer, MediaData> entry = iterator2.next();
            if (entry.getValue().mMediaID == data.mMediaID && entry.getValue().mMediaType == data.mMediaType) {
                MediaData mediaData = entry.getValue();
                mediaData.stopLink();
                cancelVideo(mediaData);
                // Removing a share: on a student device the teacher's camera is pulled from slot 1
                // or 2 into the main slot 0 and the vacated slot is refilled from the wait list.
                if (mediaData.mMediaType == 2) {
                    clearGX();
                    MediaData mData1 = mHashMap.get(1);
                    MediaData mData2 = mHashMap.get(2);
                    mHashMap.remove(entry.getKey());
                    // 如果我是学生
                    if (!con.isTeacher()) {
                        if (mData1 != null && mData1.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                            // 尝试从1中拉到0
                            mData1 = mHashMap.remove(1);
                            mHashMap.put(0, mData1);
                            // The link check reads mData1, now sitting in slot 0, but shows slot
                            // 1, the slot it left.
                            if (!mData1.linkNull()) {
                                showOrHideLayout(1, false);
                            }
                            applyVideo(1);
                            changeWaitingFlag();
                            return;
                        } else if (mData2 != null && mData2.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                            mData2 = mHashMap.remove(2);
                            mHashMap.put(0, mData2);
                            if (!mData2.linkNull()) {
                                showOrHideLayout(2, false);
                            }
                            applyVideo(2);
                            changeWaitingFlag();
                            return;
                        } else if (mData1 == null && mData2 == null) {
                            // 如果两个框子都没有数据，就把显示隐藏吧
                            showOrHideLayout(0, true);
                            changeWaitingFlag();
                            return;
                        }
                    } else {
                        // 判断0号位置是否是自己，自己不能关闭自己的布局了
                        if (!con.globalId.equals(data.mMediaID + "")) {
                            mHashMap.remove(0);
                            showOrHideLayout(0, true);
                            if (loopList) {
                                con.sk.startGXManage();
                            }
                        }
                        if (mData1 == null) {
                            applyVideo(1);
                        }
                    }
                } else if (data.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                    // A removed teacher video leaves a hole wherever the teacher-type stream sits;
                    // slots 1 and 2 are refilled, slot 0 is only hidden.
                    if (ROOM_VIDEO_STATUS == TEACHER_AND_STUDENT_VIDEO) {
                        MediaData mData1 = mHashMap.get(0);
                        if (this.con.mSubImageView.getVisibility() != View.VISIBLE) {
                            showOrHideLayout(0, true);
                        }
                        if (mData1 != null && mData1.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                            mHashMap.remove(entry.getKey());
                            changeWaitingFlag();
                            return;
                        }
                        mData1 = mHashMap.get(1);
                        if (mData1 != null && mData1.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                            showOrHideLayout(1, true);
                            mHashMap.remove(entry.getKey());
                            applyVideo(1);
                            changeWaitingFlag();
                            return;
                        }
                        mData1 = mHashMap.get(2);
                        if (mData1 != null && mData1.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                            showOrHideLayout(2, true);
                            mHashMap.remove(entry.getKey());
                            applyVideo(2);
                            changeWaitingFlag();
                            return;
                        }
                    } else {
                        if (!this.con.isTeacher()) {
                            MediaData mData1 = mHashMap.get(0);
                            // 判断老师的视频在什么位置0.1.2.
                            if (mData1 != null && mData1.mMediaUserType == TEACHER_AND_STUDENT_VIDEO && mData1.mMediaType == 1) {
                                showOrHideLayout(0, true);
                                mHashMap.remove(entry.getKey());
                                changeWaitingFlag();
                                return;
                            }
                            mData1 = mHashMap.get(1);
                            if (mData1 != null && mData1.mMediaUserType == TEACHER_AND_STUDENT_VIDEO && mData1.mMediaType == 1) {
                                // 关掉1号位置重新申请一个视频
                                showOrHideLayout(1, true);
                                mHashMap.remove(entry.getKey());
                                applyVideo(1);
                                changeWaitingFlag();
                                return;
                            }
                            mData1 = mHashMap.get(2);
                            if (mData1 != null && mData1.mMediaUserType == TEACHER_AND_STUDENT_VIDEO && mData1.mMediaType == 1) {
                                // 关掉2号位置重新申请一个视频
                                showOrHideLayout(2, true);
                                mHashMap.remove(entry.getKey());
                                applyVideo(2);
                                changeWaitingFlag();
                                return;
                            }
                        }
                    }
                } else {
                    // 停止后重新申请一路新的视频
                    mHashMap.remove(entry.getKey());
                    // Other streams are replaced by the first waiting stream of the same user
                    // type, through applyVideo(key, value).
                    applyVideo(entry.getKey(), entry.getValue());
                    changeWaitingFlag();
                    return;
                }
                changeWaitingFlag();
                return;
            }
        }
    }

    /**
     * Restores the teacher's camera to slot 1 after my camera left it. With the teacher in slot 2
     * and slot 1 empty, the teacher moves up and slot 2 is refilled; with both filled they swap. A
     * non-teacher stream in slot 2 moves up only when slot 1 is empty.
     */
    private void showTeacherVideoTo1() {
        MediaData data1 = mHashMap.get(1);
        MediaData data2 = mHashMap.get(2);
        if (data2 != null) {
            if (data2.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                // 老师在原来是2的位置就拉到1
                data2 = mHashMap.remove(2);
                if (data1 == null) {
                    mHashMap.put(1, data2);
                    showOrHideLayout(1, false);
                    applyVideo(2);
                } else {
                    data1 = mHashMap.remove(1);
                    mHashMap.put(1, data2);
                    // The swap reuses existing links, so both slots keep their current visibility.
                    mHashMap.put(2, data1);
                }
            } else {
                if (data1 == null) {
                    data2 = mHashMap.remove(2);
                    mHashMap.put(1, data2);
                    showOrHideLayout(1, false);
                    applyVideo(2);
                }
            }
        }
    }

    /**
     * Treats "no slot used" or "only a share in slot 0" as no camera streams left: the decode
     * check stops and the next camera stream in addNewVideo will restart it.
     */
    public void changeWaitingFlag() {
        if (mHashMap.size() <= 0 || (mHashMap.size() == 1 && mHashMap.get(0) != null && mHashMap.get(0).mMediaType == 2)) {
            startWaitCheck = true;
            checkWaitingFlag = false;
        }
    }

    private void clearGX() {
        if (con != null) {
            con.sk.clearGX();
        }
    }

    /**
     * Cancels the slot's stream and parks it in the wait list. delet dereferences the removed
     * value, so an empty slot raises NullPointerException inside the try and the call then has no
     * effect.
     */
    private void removeVideo(Integer indexId) {
        try {
            MediaData data = delet(indexId);
            // 发送协议取消视频
            if (data != null) {
                cancelVideo(data);
                addMedia(data);
            }
        } catch (Exception e) {
            String message = e.getMessage();
        }
    }

    /**
     * The key must hold a stream; the link is stopped before the stream leaves the slot so the
     * render thread draws no more of its frames.
     */
    private MediaData delet(Integer key) {
        MediaData val = this.mHashMap.remove(key);
        val.stopLink();
        return val;
    }

    /**
     * Fills indexId with the first waiting stream of the same user type as mediaData. If the slot
     * is already occupied when a match is found, it returns true and changes nothing. The slot is
     * hidden until frames arrive; when nothing matched, streamVideo compacts the neighbouring
     * slots. Returns whether a stream was requested.
     */
    private boolean applyVideo(Integer indexId, MediaData mediaData) {
        boolean flag = false;
        Iterator<MediaData> iterator = list.iterator();
        while (iterator.hasNext()) {
            MediaData next = iterator.next();
            if (next.mMediaUserType == mediaData.mMediaUserType) {
                if (mHashMap.containsKey(indexId)) {
                    return true;
                }
                flag = true;
                this.mHashMap.put(indexId, next);
                // Removing from list inside the iterator loop is followed by break, so the
                // iterator is not used again.
                list.remove(next);
                // 发送申请视频的事件
                UserMedia um = new UserMedia();
                um._mediaType = MediaType.COMMON_VIDEO;
                um._userid = next.mMediaID;
                mediaControlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
                next.mMediaTime = System.currentTimeMillis();
                ApplySetAdd(next);
                break;
            }
        }
        showOrHideLayout(indexId, true);
        if (!flag) {
            if (indexId == 1 || indexId == 2) {
                streamVideo(true);
            } else {
                if (indexId == 3 || indexId == 4 || indexId == 5) {
                    streamVideo(flag);
                }
            }
        }
        return flag;
    }

    /**
     * Places mediaData in indexId and always sends its request. An occupied slot is replaced only
     * when its occupant is a TEACHER_SCREEN_VIDEO camera stream, which is cancelled and queued.
     */
    private void applyVideo2(Integer indexId, MediaData mediaData) {
        if (!this.mHashMap.containsKey(indexId)) {
            this.mHashMap.put(indexId, mediaData);
        } else {
            // 看看大小窗口是否有占用
            MediaData mdata = mHashMap.get(indexId);
            if (mdata == null) {
                mHashMap.remove(indexId);
                this.mHashMap.put(indexId, mediaData);
            } else if (mdata.mMediaUserType == TEACHER_SCREEN_VIDEO && mdata.mMediaType == 1) {
                // 强行替换
                cancelVideo(mdata);
                mdata = mHashMap.remove(indexId);
                addMedia(mdata);
                this.mHashMap.put(indexId, mediaData);
            }
        }
        // 发送申请视频的事件
        UserMedia um = new UserMedia();
        um._mediaType = MediaType.COMMON_VIDEO;
        um._userid = mediaData.mMediaID;
        mediaControlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
        mediaData.mMediaTime = System.currentTimeMillis();
        ApplySetAdd(mediaData);
        showOrHideLayout(indexId, true);
    }

    /**
     * Refills an empty slot from the wait list according to slot role: slot 0 gets the teacher's
     * stream, slots 1–2 an OTHER_SCREEN_VIDEO stream, slots 3–5 a TEACHER_SCREEN_VIDEO stream.
     * Occupied slots are left alone.
     */
    private void applyVideo(Integer indexId) {
        boolean flag = false;
        if (!this.mHashMap.containsKey(indexId)) {
            // 判断是哪一个位置
            if (indexId == 0) {
                // 老师不在0号框时，需要判断是否有老师的视频流
                Iterator<Entry<Integer, MediaData>> iterator = mHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<Integer, MediaData> entry = iterator.next();
                    MediaData value = entry.getValue();
                    if (value.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                        // 将其展示到0号位置
                        flag = true;
                        // The map changes during iteration, so the method returns right after
                        // instead of continuing the loop.
                        MediaData val = mHashMap.remove(entry.getKey());
                        mHashMap.put(indexId, val);
                        // 再给1号位置申请视频
                        if (whereCarmerOpen() != 1) {
                            applyVideo(1);
                        }
                        return;
                    }
                }
                // 第二种情况就是等待中寻找老师的视频
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                        flag = true;
                        MediaData md = list.remove(i);
                        mHashMap.put(indexId, md);
                        // 发送申请视频的事件
                        UserMedia um = new UserMedia();
                        um._mediaType = MediaType.COMMON_VIDEO;
                        // The request carries con.globalId as its user id, not md.mMediaID.
                        um._userid = Integer.parseInt(con.globalId);
                        mediaControlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
                        md.mMediaTime = System.currentTimeMillis();
                        ApplySetAdd(md);
                        return;
                    }
                }
                return;
            } else {
                if (indexId == 1 || indexId == 2) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).mMediaUserType == OTHER_SCREEN_VIDEO) {
                            flag = true;
                            MediaData md = list.remove(i);
                            mHashMap.put(indexId, md);
                            // 发送申请视频的事件
                            UserMedia um = new UserMedia();
                            um._mediaType = MediaType.COMMON_VIDEO;
                            um._userid = md.mMediaID;
                            mediaControlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
                            md.mMediaTime = System.currentTimeMillis();
                            ApplySetAdd(md);
                            break;
                        }
                    }
                    // Hidden until addMediaData sees the first frame; with no waiting stream the
                    // slots are compacted instead.
                    showOrHideLayout(indexId, true);
                    if (!flag) {
                        streamVideo(true);
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).mMediaUserType == TEACHER_SCREEN_VIDEO) {
                            flag = true;
                            MediaData md = list.remove(i);
                            mHashMap.put(indexId, md);
                            // 发送申请视频的事件
                            UserMedia um = new UserMedia();
                            um._mediaType = MediaType.COMMON_VIDEO;
                            um._userid = md.mMediaID;
                            mediaControlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
                            md.mMediaTime = System.currentTimeMillis();
                            ApplySetAdd(md);
                            break;
                        }
                    }
                    showOrHideLayout(indexId, true);
                    if (!flag) {
                        streamVideo(flag);
                    }
                }

            }
        }
    }

    // 把后面框中的视频往前面的空框挪
    public void streamVideo(boolean flag) {
        if (flag) {
            if (mHashMap.get(1) == null && mHashMap.get(2) != null && whereCarmerOpen() != 1) {
                MediaData md = mHashMap.remove(2);
                showOrHideLayout(2, true);
                mHashMap.put(1, md);
                showOrHideLayout(1, false);
            }
        } else {
            MediaData mData3 = mHashMap.get(3);
            MediaData mData4 = mHashMap.get(4);
            MediaData mData5 = mHashMap.get(5);
            if (mData3 == null && whereCarmerOpen() != 2) {
                if ((mData4 != null && mData5 != null) || (mData4 == null && mData5 != null)) {
                    MediaData md = mHashMap.remove(5);
                    showOrHideLayout(5, true);
                    mHashMap.put(3, md);
                    showOrHideLayout(3, false);
                } else if (mData4 != null && mData5 == null) {
                    MediaData md = mHashMap.remove(4);
                    showOrHideLayout(4, true);
                    mHashMap.put(3, md);
                    showOrHideLayout(3, false);
                }
            } else {
                if (mData4 == null && mData5 != null) {
                    MediaData md = mHashMap.remove(5);
                    showOrHideLayout(5, true);
                    mHashMap.put(4, md);
                    showOrHideLayout(4, false);
                }
            }
        }

    }

    /**
     * Receives one decoded frame: arg1 is the user id, arg2 the media type code and obj the inner
     * frame Message. The first frame for a request removes it from mApplySet, creates the stream's
     * link and shows its slot; later frames are only queued on the link for the render thread.
     */
    public void addMediaData(Message message) {
        try {
            // 检测要不要将申请队列丢弃
            for (MediaData data : mApplySet) {
                // The foreach over the TreeSet is abandoned by break right after remove, so the
                // set's iterator is not advanced after the change.
                if (data.mMediaID == message.arg1 && data.mMediaType == MediaData.mediaTypeTransform(message.arg2)) {
                    mApplySet.remove(data);
                    break;
                }
            }
            // The render thread is started lazily by the first frame, and again after
            // removeFileVideo nulls it.
            if (this.myThread == null) {
                createrThread();
            }

            if (message.arg2 == MediaType.COMMON_VIDEO) {
                Iterator<Entry<Integer, MediaData>> iterator = mHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MediaData> em = iterator.next();
                    // Camera frames go only to a slot holding the same user with media type 1.
                    if (em.getValue().mMediaID != message.arg1 || em.getValue().mMediaType != 1) {
                        continue;
                    }
                    if (em.getValue().linkNull()) {
                        em.getValue().creatLink();
                        showOrHideLayout(em.getKey(), false);
                    }
                    em.getValue().addData((Message) message.obj);
                    return;
                }
            } else {
                // Any other frame type is only accepted for slot 0 when it holds a share (2) or
                // file video (3) from that user.
                MediaData mediaData = mHashMap.get(0);
                if (mediaData != null && mediaData.mMediaID == message.arg1 && (mediaData.mMediaType == 2 || mediaData.mMediaType == 3)) {
                    if (mediaData.linkNull()) {
                        mediaData.creatLink();
                        showOrHideLayout(0, false);
                    }
                    mediaData.addData((Message) message.obj);
                    return;
                }
            }
        } catch (Exception e) {
            String message2 = e.getMessage();
        }
    }

    /**
     * Shuts everything down: render loop and all three timer loops, links of every slotted stream,
     * wait list, apply set and pending Handler messages. mHashMap keeps its entries; clearVideoMap
     * empties it.
     */
    public void stopThread() {
        this.flag = false;
        this.checkWaitingFlag = false;
        this.checkIsCancleVideoFlag = false;
        this.changeAttendVideo = false;
        Iterator<Entry<Integer, MediaData>> iterator = mHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, MediaData> em = iterator.next();
            em.getValue().stopLink();
            em.getValue().clearLink();
        }
        list.clear();
        mApplySet.clear();
        h.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false for frames to drop: with divisor 5, frame indexes 0, 5, 10 give false (one in
     * five dropped); with 2, every even index; with 1, none.
     */
    private boolean rendererOrThrowAway() {
        boolean flag = true;
        if (takeTheRemainder == 5) {
            flag = this.frameIndex % 5 != 0;
        } else if (takeTheRemainder == 2) {
            flag = this.frameIndex % 2 != 0;
        }
        return flag;

    }

    /**
     * Starts the render loop: every 50 ms it takes one frame per occupied slot and hands it to the
     * GL view.
     */
    private void createrThread() {
        flag = true;
        myThread = new Thread() {

            private LinkedBlockingDeque<Message> link;

            @Override
            public void run() {
                while (flag && myThread == this) {
                    try {
                        // mHashMap is changed from the Handler's thread while this loop iterates;
                        // a ConcurrentModificationException ends the pass and the loop starts over
                        // without sleeping.
                        Iterator<Entry<Integer, MediaData>> iterator = mHashMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Entry<Integer, MediaData> em = iterator.next();
                            addfram(em, true);
                        }
                        frameIndex++;
                        Thread.sleep(50);
                    } catch (ConcurrentModificationException e2) {
                        e2.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            private synchronized void addfram(Entry<Integer, MediaData> em, boolean renderFlag) {
                if (em.getValue() == null) {
                    return;
                }
                link = em.getValue().getLink();
                if (link != null && link.size() > 0) {
                    Message remove = link.poll();
                    // arg1 and arg2 are treated as width and height and must both be positive,
                    // with obj holding the int pixel array passed to IntBuffer.wrap.
                    if (remove != null && remove.arg1 > 0 && remove.arg2 > 0 && remove.obj != null) {
                        if (scgl != null) {
                            if (enumConversion(em.getKey()) != null) {
                                // 如果消息被消费完了就应该保留一路消息
                                if (link.size() == 0) {
                                    // Putting the frame back when it was the last keeps the slot
                                    // redrawing its latest image until a new frame arrives.
                                    link.add(remove);
                                }
                                scgl.SetSurfaceData(enumConversion(em.getKey()), IntBuffer.wrap((int[]) remove.obj), remove.arg1, remove.arg2);
                            }
                        }
                    }
                }
            }
        };
        myThread.start();
    }

    /**
     * Slot index to GL location; null for anything outside 0–5, which callers use to skip GL
     * calls.
     */
    private GLLocationType enumConversion(Integer key) {
        GLLocationType gt;
        switch (key) {
        case 0:
            gt = GLLocationType.Main;
            break;
        case 1:
            gt = GLLocationType.Onlookers1;
            break;
        case 2:
            gt = GLLocationType.Onlookers2;
            break;
        case 3:
            gt = GLLocationType.Students1;
            break;
        case 4:
            gt = GLLocationType.Students2;
            break;
        case 5:
            gt = GLLocationType.Students3;
            break;
        default:
            gt = null;
        }

        return gt;
    }

    /**
     * File videos (type 3) are cancelled as COMMON_VIDEO; only type 2 uses SCREEN_DATA. The
     * apply-set entry is dropped so no pending request is left for a stream no longer wanted.
     */
    public void cancelVideo(MediaData data) {
        Log.e(TAG, "取消视频=" + data.mMediaID + "*" + data.mMediaType + "*" + data.mMediaUserType);
        UserMedia um = new UserMedia();
        um._mediaType = data.mMediaType == 2 ? MediaType.SCREEN_DATA : MediaType.COMMON_VIDEO;
        um._userid = data.mMediaID;
        mediaControlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_CANCEL_VIDEO, um);
        // 停止请求协议后应该从申请队列中拿出
        Iterator<MediaData> iterator = mApplySet.iterator();
        while (iterator.hasNext()) {
            MediaData mediaData = iterator.next();
            if (mediaData.mMediaID == data.mMediaID && mediaData.mMediaType == data.mMediaType) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Picks the slot for a new remote stream from its user type, media type and my camera
     * position, clearing room where the rules say so; -1 means queue it. Any non-camera stream
     * clears slot 0 and gets 0. Camera streams: TEACHER_SCREEN_VIDEO takes the first free of slots
     * 3–5; the teacher takes slot 1 (slot 2 when my camera is at position 1), pushing the old
     * stream aside; others take a free slot 1 or 2.
     */
    public Integer checkFree1(MediaData data) {
        int freeCount = whereCarmerOpen();
        if (data.mMediaUserType == TEACHER_SCREEN_VIDEO) {
            if (data.mMediaType != 1) {
                MediaData mData = mHashMap.remove(0);
                if (mData != null) {
                    cancelVideo(mData);
                }
                showOrHideLayout(0, true);
                return 0;
            }

            // With my camera at position 2 slot 3 shows my preview, so the search starts at 4;
            // example: 3 and 4 taken, camera at 1 → returns 5.
            for (int i = freeCount == 2 ? 4 : 3; i < 6; i++) {
                if (!mHashMap.containsKey(i)) {
                    Log.e("checkFree1", i + "**" + data.mMediaID);
                    return i;
                }
            }

        } else if (data.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
            if (data.mMediaType == 1) {
                if (freeCount == 1) {
                    MediaData mData = mHashMap.get(2);
                    if (mData != null) {
                        mData = mHashMap.remove(2);
                        cancelVideo(mData);
                        // A displaced stream of the same user is not queued, since the incoming
                        // stream replaces it.
                        if (mData.mMediaID != data.mMediaID) {
                            addMedia(mData);
                        }
                        showOrHideLayout(2, true);
                        return 2;
                    } else {
                        return 2;
                    }
                } else {
                    MediaData mData = mHashMap.get(1);
                    if (mData != null) {
                        // Same user already in slot 1: the old request is cancelled and the slot
                        // reused, without queueing anything.
                        if (mData.mMediaID == data.mMediaID) {
                            // 同一用户重复请求
                            cancelVideo(mData);
                            return 1;
                        }
                        mData = mHashMap.remove(1);
                        showOrHideLayout(1, true);
                        // The displaced slot-1 stream moves to slot 2 when free, otherwise it is
                        // cancelled and queued.
                        if (mHashMap.containsKey(2)) {
                            cancelVideo(mData);
                            if (mData.mMediaID != data.mMediaID) {
                                addMedia(mData);
                            }
                        } else {
                            mHashMap.put(2, mData);
                            if (!mData.linkNull()) {
                                showOrHideLayout(2, false);
                            }
                        }
                        return 1;
                    } else {
                        return 1;
                    }
                }
            } else {
                MediaData mData = mHashMap.remove(0);
                if (mData != null) {
                    cancelVideo(mData);
                }
                showOrHideLayout(0, true);
                return 0;
            }

        } else {
            if (data.mMediaType == 1) {
                // My camera at position 1 leaves only slot 2 for another user's camera.
                if (freeCount == 1) {
                    MediaData mData = mHashMap.get(2);
                    if (mData == null) {
                        return 2;
                    }
                } else {
                    MediaData mData = mHashMap.get(1);
                    if (mData == null) {
                        return 1;
                    }
                    mData = mHashMap.get(2);
                    if (mData == null) {
                        return 2;
                    }
                }
            } else {
                MediaData mData = mHashMap.remove(0);
                if (mData != null) {
                    cancelVideo(mData);
                }
                showOrHideLayout(0, true);
                return 0;
            }
        }

        return -1;
    }

    /**
     * Starts the local camera and makes room for its preview. Camera position 1 takes slot 1,
     * whose stream moves to slot 2 or is cancelled and queued; a TEACHER_SCREEN_VIDEO user uses
     * camera position 2, which takes slot 3 and pushes its stream to 4, then 5, then the wait
     * list.
     */
    private void openCamer(MediaData data) {
        if (data.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
            // 第一步将占用的1号框视频取消，或者将1号框的视频挪到2号框中
            con.startOrStopCamera(1, true);
            OtherCameraIsOpen = true;
            // 判断2号位置是否有被占用
            if (mHashMap.containsKey(2)) {
                removeVideo(1);
                showOrHideLayout(1, true);
            } else {
                MediaData mData = mHashMap.remove(1);
                if (mData != null) {
                    mHashMap.put(2, mData);
                    if (!mData.linkNull()) {
                        showOrHideLayout(2, false);
                    }
                }
            }
        } else if (data.mMediaUserType == TEACHER_SCREEN_VIDEO) {
            con.startOrStopCamera(2, true);
            // 辅屏，此时占用3号框
            // 第一步判断4号框是否有值
            if (mHashMap.containsKey(4)) {
                // 如果有判断5号框是否有值
                if (mHashMap.containsKey(5)) {
                    removeVideo(3);
                    showOrHideLayout(3, true);
                } else {
                    MediaData mData = mHashMap.remove(3);
                    if (mData != null) {
                        mHashMap.put(5, mData);
                        if (!mData.linkNull()) {
                            showOrHideLayout(5, false);
                        }
                    }
                }
            } else {
                MediaData mData = mHashMap.remove(3);
                if (mData != null) {
                    mHashMap.put(4, mData);
                    if (!mData.linkNull()) {
                        showOrHideLayout(4, false);
                    }
                }
            }
        } else {
            con.startOrStopCamera(1, true);
            OtherCameraIsOpen = true;
            // 判断2号位置是否有被占用
            if (mHashMap.containsKey(2)) {
                // For other users, a teacher stream in slot 1 outranks slot 2: slot 2 is cancelled
                // and queued and the teacher moves there; a non-teacher stream in slot 1 is
                // cancelled instead.
                MediaData mData = mHashMap.get(1);
                if (mData != null) {
                    if (mData.mMediaUserType != TEACHER_AND_STUDENT_VIDEO) {
                        removeVideo(1);
                        showOrHideLayout(1, true);
                    } else {
                        removeVideo(2);
                        mData = mHashMap.remove(1);
                        mHashMap.put(2, mData);
                        if (!mData.linkNull()) {
                            showOrHideLayout(2, false);
                        }
                    }
                }
            } else {
                MediaData mData = mHashMap.remove(1);
                if (mData != null) {
                    mHashMap.put(2, mData);
                    if (!mData.linkNull()) {
                        showOrHideLayout(2, false);
                    }
                }
            }

        }
    }

    /**
     * Stops the local camera and refills the slot its preview used: slot 3 for
     * TEACHER_SCREEN_VIDEO users, slot 1 otherwise.
     */
    public void colseCamer(MediaData data) {
        if (data.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
            OtherCameraIsOpen = false;
            if (ROOM_VIDEO_STATUS == TEACHER_AND_STUDENT_VIDEO) {
                con.startOrStopCamera(1, false);
                applyVideo(1);
            } else {
                con.startOrStopCamera(1, false);
                applyVideo(1);
            }
        } else if (data.mMediaUserType == TEACHER_SCREEN_VIDEO) {
            con.startOrStopCamera(2, false);
            applyVideo(3);
        } else {
            con.startOrStopCamera(1, false);
            OtherCameraIsOpen = false;
            applyVideo(1);
        }
    }

    private void colseCamer(int position) {
        con.startOrStopCamera(position, false);
    }

    /**
     * Same as colseCamer(data), except boo false leaves slot 1 empty so the caller can choose what
     * goes there.
     */
    public void colseCamer(MediaData data, boolean boo) {
        // 判断是辅屏还是主屏
        if (data.mMediaUserType == TEACHER_SCREEN_VIDEO) {
            con.startOrStopCamera(2, false);
            applyVideo(3);
        } else {
            con.startOrStopCamera(1, false);
            OtherCameraIsOpen = false;
            if (boo) {
                applyVideo(1);
            }
        }
    }

    /**
     * Toggles full screen on each call, mirrored into the activity, and does nothing while scgl is
     * null after onDestory.
     */
    public void isFullScreen() {
        if (scgl != null) {
            isFullScreen = !isFullScreen;
            if (isFullScreen) {
                con.tvo.isFullScreen = true;
                con.hideLayout();
            } else {
                con.tvo.isFullScreen = false;

                con.showLayout();
            }
            scgl.onTouchThumbnail();
        }
    }

    /**
     * Promotes up to three waiting TEACHER_SCREEN_VIDEO streams into slots 5, 4, 3 in wait-list
     * order, replacing current occupants, which are queued and cancelled. Example: waiting A, B, C
     * → A to 5, B to 4, C to 3. With the son lock on slot 3 only the first two are placed.
     */
    public void move() {
        List<MediaData> mMediaDatas = new ArrayList<MediaData>();
        Iterator<MediaData> iterator = list.iterator();
        while (iterator.hasNext()) {
            MediaData mediaData = iterator.next();
            if (mediaData.mMediaUserType == TEACHER_SCREEN_VIDEO) {
                mMediaDatas.add(mediaData);
            }
            if (mMediaDatas.size() == 3) {
                break;
            }
        }
        if (mMediaDatas.size() > 0) {
            int max_count = mMediaDatas.size();
            if (LOCK_VIDEO_IN_SCREEN == OTHER_SCREEN_VIDEO && mMediaDatas.size() == 3) {
                max_count = mMediaDatas.size() - 1;
            }
            for (int i = 0; i < max_count; i++) {
                MediaData mData = mMediaDatas.get(i);
                // Slot index 5 - i walks 5, 4, 3 for i = 0, 1, 2.
                if (mHashMap.containsKey(5 - i)) {
                    MediaData mediaData = mHashMap.remove(5 - i);
                    if (mediaData != null) {
                        list.remove(mData);
                        addMedia(mediaData);
                        cancelVideo(mediaData);
                        applyVideo2(5 - i, mData);
                    } else {
                        list.remove(mData);
                        applyVideo2(5 - i, mData);
                    }
                } else {
                    // An empty slot 3 is skipped while my camera at position 2 shows its preview
                    // there, and that waiting stream stays queued.
                    if (5 - i == 3 && whereCarmerOpen() == 2) {
                        continue;
                    }
                    list.remove(mData);
                    applyVideo2(5 - i, mData);
                }
            }
        }
    }

    /**
     * Stops and clears the link before queueing so stale frames are not drawn when the stream is
     * shown again; a stream with the same id and media type already waiting is not added twice.
     */
    private void addMedia(MediaData mData) {
        if (mData != null) {
            mData.stopLink();
            mData.clearLink();
            Iterator<MediaData> iterator = list.iterator();
            while (iterator.hasNext()) {
                MediaData mediaData = iterator.next();
                if (mediaData.mMediaID == mData.mMediaID && mediaData.mMediaType == mData.mMediaType) {
                    return;
                }
            }
            list.add(mData);
        }
    }

    /**
     * Slot 1 is hidden in either case; an occupant is cancelled and queued first.
     */
    public void mySelfCloseCamera() {
        if (mHashMap.containsKey(1)) {
            removeVideo(1);
            showOrHideLayout(1, true);
        } else {
            showOrHideLayout(1, true);
        }
    }

    /**
     * Camera position from the activity; callers treat 1 and 2 as the slots 1 and 3 being used by
     * my preview and -1 as camera off.
     */
    public int whereCarmerOpen() {
        return this.con.getCurrCameraPosition();
    }

    /**
     * Shown at once, even before any frame arrives for a stream applyVideo picks.
     */
    public void mySelfOpenCamera() {
        if (!mHashMap.containsKey(1)) {
            applyVideo(1);
            showOrHideLayout(1, false);
        }
    }

    /**
     * The "_" suffix keeps a user's camera and share apart: user 42's camera is "42" and share
     * "42_".
     */
    @Override
    public void putChange(Integer key, MediaData value) {
        if (con != null && value != null) {
            // 向房间的indexId位置添加一个用户Id
            con.setLayoutUserId(key, value.mMediaID);
        }

        if (value != null) {
            if (value.mMediaType == 2) {
                videoMap.put(value.mMediaID + "_", value);
            } else {
                videoMap.put(value.mMediaID + "", value);
            }
        }
    }

    @Override
    public void removeChange(MediaData value) {
        if (value != null) {
            if (value.mMediaType == 2) {
                videoMap.remove(value.mMediaID + "_");
            } else {
                videoMap.remove(value.mMediaID + "");
            }
        }
    }

    /**
     * First of slots 0, 1, 2 holding a teacher-type camera stream, or -1; slots 3–5 are not
     * searched.
     */
    public int checkTeacherVideoWhere() {
        if (mHashMap.get(0) != null && mHashMap.get(0).mMediaUserType == TEACHER_AND_STUDENT_VIDEO && mHashMap.get(0).mMediaType == 1) {
            return 0;
        } else if (mHashMap.get(1) != null && mHashMap.get(1).mMediaUserType == TEACHER_AND_STUDENT_VIDEO && mHashMap.get(1).mMediaType == 1) {
            return 1;
        } else if (mHashMap.get(2) != null && mHashMap.get(2).mMediaUserType == TEACHER_AND_STUDENT_VIDEO && mHashMap.get(2).mMediaType == 1) {
            return 2;
        } else {
            return -1;
        }
    }

    public void checkWaitDecode() {
    }

    /**
     * Adapts frame skipping to the decoder backlog. A report over 50 waiting frames counts once
     * per check cycle; after 12 such counts the divisor steps 1→2→5. When the counter reaches zero
     * and no overflow was seen this cycle, a calm cycle is counted; after 36 the divisor steps
     * back 5→2→1. Each zero schedules the next check in 5 s.
     */
    public void WaitingFrame(int countWaiting) {
        SendGetWaitDecodeSizeCount--;

        // Example: divisor 1 and twelve cycles over 50 → takeTheRemainder becomes 2 and
        // surpassCount restarts at 0.
        if (countWaiting > 50 && DecodeSizeFlag) {
            // 跳帧
            noSurpassCount = 0;
            DecodeSizeFlag = false;
            surpassCount++;
            if (surpassCount >= 12) {
                if (takeTheRemainder == 1) {
                    takeTheRemainder = 2;
                    surpassCount = 0;
                } else if (takeTheRemainder == 2) {
                    takeTheRemainder = 5;
                    surpassCount = 0;
                } else {
                    surpassCount = 0;
                }
            }

        }
        if (SendGetWaitDecodeSizeCount == 0) {
            if (DecodeSizeFlag) {
                // 恢复
                surpassCount = 0;
                noSurpassCount++;
                if (noSurpassCount >= 36) {
                    Log.e(TAG, "开始升帧");
                    if (takeTheRemainder == 5) {
                        takeTheRemainder = 2;
                        noSurpassCount = 0;
                    } else if (takeTheRemainder == 2) {
                        takeTheRemainder = 1;
                        noSurpassCount = 0;
                    } else {
                        Log.e(TAG, "nosurpassCount归零");
                        noSurpassCount = 0;
                    }
                }
            }
            h.sendMessageDelayed(Message.obtain(null, Msg_CheckWaitAgain), 5 * 1000);
        }
    }

    /**
     * Fills empty slots in the order 3, 4, 5, 2, 1, skipping 3 and 1 while my camera preview uses
     * them.
     */
    private void WaitingApply() {
        if (!mHashMap.containsKey(3) && whereCarmerOpen() != 2) {
            applyVideo(3);
        }
        if (!mHashMap.containsKey(4)) {
            applyVideo(4);
        }
        if (!mHashMap.containsKey(5)) {
            applyVideo(5);
        }
        if (!mHashMap.containsKey(2)) {
            applyVideo(2);
        }
        if (!mHashMap.containsKey(1) && whereCarmerOpen() != 1) {
            applyVideo(1);
        }
    }

    /**
     * Frees one slot by cancelling and queueing its stream, choosing the first occupied of 2, 1,
     * 5, 4, 3. wait exempts slot 2 or 1: with both filled and wait 2, slot 1 is freed.
     */
    public void WaitingCancel(int wait) {
        if (mHashMap.containsKey(2) && wait != 2) {
            MediaData mediaData = mHashMap.remove(2);
            if (mediaData != null) {
                cancelVideo(mediaData);
                addMedia(mediaData);
                showOrHideLayout(2, true);
            }
        } else if (mHashMap.containsKey(1) && wait != 1) {
            MediaData mediaData = mHashMap.remove(1);
            if (mediaData != null) {
                cancelVideo(mediaData);
                addMedia(mediaData);
                showOrHideLayout(1, true);
            }
        } else if (mHashMap.containsKey(5)) {
            MediaData mediaData = mHashMap.remove(5);
            if (mediaData != null) {
                cancelVideo(mediaData);
                addMedia(mediaData);
                showOrHideLayout(5, true);
            }
        } else if (mHashMap.containsKey(4)) {
            MediaData mediaData = mHashMap.remove(4);
            if (mediaData != null) {
                cancelVideo(mediaData);
                addMedia(mediaData);
                showOrHideLayout(4, true);
            }
        } else if (mHashMap.containsKey(3)) {
            MediaData mediaData = mHashMap.remove(3);
            if (mediaData != null) {
                cancelVideo(mediaData);
                addMedia(mediaData);
                showOrHideLayout(3, true);
            }
        }
    }

    /**
     * 添加一个文件视频，用于文件演示
     */
    public void addNewFileVideo(MediaData data) {
        // Only file videos (type 3) and only into an empty slot 0; no request is sent, and frames
        // reach it through addMediaData's slot-0 branch.
        if (data.mMediaType == 3) {
            if (mHashMap.get(0) == null) {
                mHashMap.put(0, data);
            }
        }
    }

    /**
     * Ends the render thread by clearing flag and nulling myThread; the next frame in addMediaData
     * starts a fresh thread, which sets flag again. boo false keeps the main layout visible.
     */
    public void removeFileVideo(boolean boo) {
        flag = false;
        mHashMap.remove(0);
        if (boo) {
            showOrHideLayout(0, true);
        }
        myThread = null;
    }

    public void removeFileVideo() {
        removeFileVideo(true);
    }

    /**
     * Re-applies the current camera position to the slots. Camera at position 1 empties slot 1,
     * moving its stream to slot 2 when free, or displacing slot 2's stream to the wait list when
     * the moved one is a teacher camera. Camera at position 2 empties slot 3, moving its stream to
     * 4, then 5, then the wait list.
     */
    public void checkOnce() {
        int firstWhere = whereCarmerOpen();
        if (firstWhere == 1) {
            if (mHashMap.containsKey(1)) {
                MediaData mediaData = mHashMap.remove(1);
                showOrHideLayout(1, true);
                if (mediaData == null) {
                    return;
                }

                if (!mHashMap.containsKey(2)) {
                    mHashMap.put(2, mediaData);
                    if (!mediaData.linkNull()) {
                        showOrHideLayout(2, false);
                    }
                } else {
                    if (mediaData.mMediaUserType == TEACHER_AND_STUDENT_VIDEO && mediaData.mMediaType == 1) {
                        // 清除原来的数据到等待列表中
                        MediaData oldData = mHashMap.remove(2);
                        if (oldData != null) {
                            addMedia(oldData);
                        }
                        showOrHideLayout(2, true);
                        // 将要恢复的视频框替换至2号框中
                        mHashMap.put(2, mediaData);
                        if (!mediaData.linkNull()) {
                            showOrHideLayout(2, false);
                        }
                    }
                }

            }
        } else if (firstWhere == 2) {
            if (mHashMap.containsKey(3)) {
                MediaData mediaData = mHashMap.remove(3);
                showOrHideLayout(3, true);
                if (mediaData == null) {
                    return;
                }
                if (!mHashMap.containsKey(4)) {
                    mHashMap.put(4, mediaData);
                    if (!mediaData.linkNull()) {
                        showOrHideLayout(4, false);
                    }
                } else {
                    // 判断5号框是否合适
                    if (!mHashMap.containsKey(5)) {
                        mHashMap.put(5, mediaData);
                        if (!mediaData.linkNull()) {
                            showOrHideLayout(5, false);
                        }
                    } else {
                        // 放入等待列表中
                        addMedia(mediaData);
                    }
                }
            }
        }
    }

    /**
     * Group id 0 is ignored. An identity type of -1 matches only my son's id and 1 only my
     * father's, setting the kinsfolk state that addNewVideo uses for slot locks.
     */
    public void userEnterRoom(int groupId) {
        if ((mFatherAndSonData!=null)&&(groupId != 0)) {
            // 子进来了，我是父
            if (mFatherAndSonData.mMeIdentityType == -1 && mFatherAndSonData.mMySonGid == groupId) {
                MY_KINSFOLK_COMING = MY_SON_COMING;
            }
            // 父进来了，我是子
            else if (mFatherAndSonData.mMeIdentityType == 1 && mFatherAndSonData.mMyFatherGid == groupId) {
                MY_KINSFOLK_COMING = MY_FATHER_COMING;
            }
        }
    }
	
    /**
     * Replays userEnterRoom for every user in the activity's list; a missing or non-numeric
     * "globalId" throws, which ends the loop at that entry without error.
     */
    public void CheckKinsfolk() {
    	try {
        	if(mFatherAndSonData!=null && con.yhList.size()>0){
        		for (Map<String, String> map : con.yhList) {
        			userEnterRoom(Integer.parseInt(map.get("globalId")));
				}
        	}
		} catch (Exception e) {
		}
	}

    /**
     * Either relative leaving clears both the presence state and the slot lock.
     */
    public void userLeaveRoom(int groupId) {
        if (mFatherAndSonData != null && groupId != 0) {
            // 如果是他的儿子和父亲进出房间
            if (mFatherAndSonData.mMyFatherGid == groupId ||mFatherAndSonData.mMySonGid == groupId) {
                MY_KINSFOLK_COMING = MY_KINSFOLK_NOT_COMING;
                LOCK_VIDEO_IN_SCREEN = -1;
            }
        }
    }

    /**
     * 隐藏指定位置的视频布局
     * 
     * @param indexId
     */
    public void hide(int indexId) {
        showOrHideLayout(indexId, true);
    }

    /**
     * 将0号框中的老师视频恢复到1号或2号框
     */
    public void amendmentTeacherVideo() {
        // 重新复原老师视频
        MediaData val = mHashMap.get(0);
        // Acts only when slot 0 holds my own camera stream, compared as text against con.globalId.
        if (val != null && con.globalId.equals(val.mMediaID + "") && val.mMediaType == 1) {
            val = mHashMap.remove(0);
            int carmerPos = whereCarmerOpen();
            // 如果自己开着摄像头就放入到2号框中
            if (carmerPos == 1) {
                MediaData mdata = mHashMap.get(2);
                // 将原来占用2号位置的视频挪走
                if (mdata != null) {
                    if (((mdata.mMediaID + "").equals(con.globalId) && val.mMediaType == 1)) {
                        // 如果是老师的视频就不让其挪走
                    } else {
                        mdata = mHashMap.remove(2);
                        cancelVideo(mdata);
                        addMedia(mdata);
                        mHashMap.put(2, val);
                        if (!val.linkNull()) {
                            showOrHideLayout(2, false);
                        }
                    }
                } else {
                    mHashMap.put(2, val);
                    if (!val.linkNull()) {
                        showOrHideLayout(2, false);
                    }
                }

            } else {
                MediaData mdata = mHashMap.get(1);
                if (mdata != null) {
                    if (((mdata.mMediaID + "").equals(con.globalId) && val.mMediaType == 1)) {
                        // 如果是老师的视频就不让其挪走
                    } else {
                        mdata = mHashMap.remove(1);
                        // The slot-1 occupant is moved to slot 2 when free, otherwise cancelled
                        // and queued.
                        if (mHashMap.get(2) != null) {
                            cancelVideo(mdata);
                            addMedia(mdata);
                        } else {
                            mHashMap.put(2, mdata);
                            if (!mdata.linkNull()) {
                                showOrHideLayout(2, false);
                            }
                        }
                        mHashMap.put(1, val);
                        if (!val.linkNull()) {
                            showOrHideLayout(1, false);
                        }
                    }
                } else {
                    mHashMap.put(1, val);
                    if (!val.linkNull()) {
                        showOrHideLayout(1, false);
                    }
                }
            }
        }
    }

    /**
     * User id of the share in slot 0, or -1 when slot 0 is empty or shows something else.
     */
    public int getshareId() {
        MediaData data = mHashMap.get(0);
        if (data != null && data.mMediaType == 2) {
            return data.mMediaID;
        }
        return -1;
    }

    /**
     * Makes slot 0 show userId's share. A non-share in slot 0 or an empty slot 0 goes straight to
     * addNewVideo, whose checkFree1 clears slot 0; a share from another user is cancelled first;
     * the same user's share is left running.
     */
    public void closeAndOpenShare(int userId) {
        MediaData data = mHashMap.get(0);
        if (data != null) {
            if (data.mMediaType != 2) {
                // userType comes from the media unit for this user and sets the new stream's
                // mMediaUserType.
                addNewVideo(MediaData.creatMediaData(userId, 2, mediaControlUnit.userType(userId)));
                return;
            }
            if (data.mMediaID != userId) {
                cancelVideo(mHashMap.remove(0));
                showOrHideLayout(0, true);
                addNewVideo(MediaData.creatMediaData(userId, 2, mediaControlUnit.userType(userId)));
            }
        } else {
            addNewVideo(MediaData.creatMediaData(userId, 2, mediaControlUnit.userType(userId)));
        }

    }

    /**
     * 课程结束时清空申请队列和等待列表
     */
    public void clearForStopClass() {
        // Slot contents and running streams are kept; only pending requests and waiting streams
        // are dropped.
        mApplySet.clear();
        list.clear();
    }

    /**
     * Goes through TellMeMap, so its own clear behaviour decides whether removeChange is
     * triggered.
     */
    public void clearVideoMap() {
        mHashMap.clear();
    }

    /**
     * 更换学生位置，如果是上麦操作下麦操作需要，1.关闭摄像头，2.更换摄像头位置 3.重新打开摄像头
     * 
     * @param userId
     *            学生id
     * @param bool
     *            是否上麦
     * @param rolename
     *            角色名
     * @param checkRole
     *            是否需要切换角色状态
     */
    public void resetCameraPlaceForUserUpOrDownManage(String userId, boolean bool, String rolename, boolean checkRole) {
        Log.e("roleRend", "resetCameraPlaceForUserUpOrDownManage=" + rolename);
        int freeCount = whereCarmerOpen();
        // -1 means no local camera is open, so there is nothing to move.
        if (freeCount == -1) {
            return;
        }
        if (bool) {
            // Moving up only acts when the camera runs at position 2: it is closed as a
            // TEACHER_SCREEN_VIDEO user and reopened as OTHER_SCREEN_VIDEO, which uses position 1.
            if (freeCount == 2) {
                // 说明开启的是辅屏摄像头，那么此时，关掉这个摄像头，再换到1号位置打开
                colseCamer(MediaData.creatMediaData(Integer.parseInt(userId), TEACHER_AND_STUDENT_VIDEO, TEACHER_SCREEN_VIDEO));
                if (checkRole) {
                    this.con.setRoleForUpManage();
                }
                openCamer(MediaData.creatMediaData(Integer.parseInt(userId), TEACHER_AND_STUDENT_VIDEO, OTHER_SCREEN_VIDEO));
            }
        } else {
            // Moving down runs only for the fixed role name string; the camera goes from position
            // 1 back to position 2.
            if ("学生".equals(rolename)) {
                colseCamer(MediaData.creatMediaData(Integer.parseInt(userId), TEACHER_AND_STUDENT_VIDEO, OTHER_SCREEN_VIDEO));
                if (checkRole) {
                    this.con.setRoleForDownManage();
                }
                openCamer(MediaData.creatMediaData(Integer.parseInt(userId), TEACHER_AND_STUDENT_VIDEO, TEACHER_SCREEN_VIDEO));
                // 情况可能比较多，所以调用辅助方法调整老师视频的位置
                showTeacherVideoTo1forUpmanage();
            }
        }
    }

    /**
     * 更换学生位置，如果是上麦操作下麦操作需要，1.将视频取消掉，2.更换视频位置
     * 
     * @param userId
     *            学生id
     * @param bool
     *            是否上麦
     * @param rolename
     *            角色名
     */
    public void resetVideoPlaceForUserUpOrDownManage(String userId, boolean bool, String rolename) {
        // Moves another user's stream to the slot group of their new role by removing it and
        // announcing it again with a new user type, so addNewVideo and checkFree1 pick the slot.
        Log.e("roleRend", "resetVideoPlaceForUserUpOrDownManage=" + rolename);
        // 查看该用户是否有视频在展示
        int oldplace = -1;
        int userIdInt = Integer.parseInt(userId);
        Iterator<Entry<Integer, MediaData>> iterator = mHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<Integer, MediaData> entry = iterator.next();
            if (entry.getValue().mMediaID == userIdInt) {
                oldplace = entry.getKey();
                break;
            }
        }

        // 如果是等待视频中我们还要注意一点
        MediaData newMediaData = null;
        if (oldplace == -1) {
            // 再从等待列表中查找
            Iterator<MediaData> iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                MediaData mediaData = iterator2.next();
                if (mediaData.mMediaID == userIdInt) {
                    // 7 is a marker for "found in the wait list", outside the slot range 0–5.
                    oldplace = 7;
                    newMediaData = mediaData;
                    break;
                }
            }
        }

        if (bool) {
            // Moving up, a stream already in slot 1 or 2, or not present at all, needs no change;
            // a waiting stream is re-added as OTHER_SCREEN_VIDEO.
            if (oldplace == 1 || oldplace == 2 || oldplace == -1 || oldplace == 7) {
                if (oldplace == 7) {
                    if (newMediaData != null) {
                        // 1拿出来
                        removeCloseVideo(newMediaData, false);
                        // 2重新申请这路视频
                        addNewVideo(MediaData.creatMediaData(userIdInt, TEACHER_AND_STUDENT_VIDEO, OTHER_SCREEN_VIDEO));
                    }
                }
                // 如果不需要更新视频界面就直接return
                return;
            }
            // 获取这路视频
            MediaData mData = mHashMap.get(oldplace);
            if (mData != null) {
                // 1拿出来
                removeCloseVideo(mData, false);
                // 2重新申请这路视频
                addNewVideo(MediaData.creatMediaData(userIdInt, TEACHER_AND_STUDENT_VIDEO, OTHER_SCREEN_VIDEO));
            }
        } else {
            if ("学生".equals(rolename)) {
                // When the user has no stream at all, oldplace is -1, mHashMap.get(-1) finds
                // nothing and nothing happens.
                if (oldplace != 7) {
                    MediaData mData = mHashMap.get(oldplace);
                    if (mData != null) {
                        // 1拿出来
                        removeCloseVideo(mData, false);
                        // 2重新申请这路视频
                        addNewVideo(MediaData.creatMediaData(userIdInt, TEACHER_AND_STUDENT_VIDEO, TEACHER_SCREEN_VIDEO));
                    }
                } else {
                    // 用户的视频在等待列表中
                    if (newMediaData != null) {
                        // 1拿出来
                        removeCloseVideo(newMediaData, false);
                        // 2重新申请这路视频
                        addNewVideo(MediaData.creatMediaData(userIdInt, TEACHER_AND_STUDENT_VIDEO, TEACHER_SCREEN_VIDEO));
                    }
                }
            }
        }
    }

    /**
     * 将2号框中的老师视频移到1号框
     */
    private void showTeacherVideoTo1forUpmanage() {
        // 重新复原老师视频
        MediaData data1 = mHashMap.get(1);
        // Unlike showTeacherVideoTo1, only a teacher stream in slot 2 is moved; with slot 1
        // occupied the two swap and slot 1 is shown, while the stream moved into slot 2 keeps its
        // visibility.
        MediaData data2 = mHashMap.get(2);
        if (data2 != null) {
            if (data2.mMediaUserType == TEACHER_AND_STUDENT_VIDEO) {
                // 老师在原来是2的位置就拉到1，老师不在2，不管他
                data2 = mHashMap.remove(2);
                if (data1 == null) {
                    mHashMap.put(1, data2);
                    showOrHideLayout(1, false);
                    applyVideo(2);
                } else {
                    // 情况二，1号框也有数据，需要将1号位置的视频挪到2号位置
                    data1 = mHashMap.remove(1);
                    // 把有老师视频的2号放入1号显示
                    mHashMap.put(1, data2);
                    showOrHideLayout(1, false);
                    // 将1号放入2号
                    mHashMap.put(2, data1);
                }
            }
        }
    }
}
