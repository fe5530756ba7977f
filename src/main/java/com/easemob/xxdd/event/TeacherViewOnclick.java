/*
 * Handles the buttons of the teacher's video area: full-screen switching of the video, shared
 * image and annotation layers, and opening or closing the local microphone. zoom reads the tapped
 * view's tag to decide the direction and calls fullOrExit. fullOrExit sizes the views to the whole
 * screen or to two thirds of it and hides or shows the data panels. bzQp adds a whiteboard
 * rebuild. A worker thread waits until no shape is being drawn and copies the shapes into list,
 * and the handler then clears the board, restores them and asks updateUI to show the tapped button
 * again.
 */
package com.easemob.xxdd.event;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UserMedia;
import com.easemob.xxdd.utils.StringUtil;

import java.util.List;

/**
 * Both constructors keep the activity. fullOrExit needs mainSurfaceviewLayout, which only the
 * four-argument constructor sets.
 */
public class TeacherViewOnclick implements OnClickListener, OnTouchListener {
    SurfaceView surfaceView;
    RoomMainActivity context;
    RelativeLayout mainSurfaceviewLayout;
    private static final String TAG = "TeacherViewOnclick";
    private int count;

    private long firstClick;
    private long lastClick;

    /**
     * True from a fullOrExit(1) call until the next fullOrExit call with any other type.
     */
    public boolean isFullScreen = false;
    public TeacherViewOnclick(SurfaceView surfaceView,RelativeLayout flowLayout , RoomMainActivity context, RelativeLayout mainSurfaceviewLayout) {
        super();
        this.surfaceView = surfaceView;
        this.context = context;
        this.mainSurfaceviewLayout = mainSurfaceviewLayout;
    }

    public TeacherViewOnclick(RoomMainActivity context) {
        super();
        this.context = context;
    }

    /**
     * Built with the default constructor, so it runs on the looper of the thread that creates this
     * object. bzQp's worker thread posts here, so the whiteboard is touched on that thread and not
     * on the worker.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The board is wiped and redrawn before anything is restored, so an empty snapshot
            // leaves it blank.
            context.sharedOnclick.m_view.clearShape();
            context.sharedOnclick.m_view.invalidate();
            Log.e(TAG,"list.size="+list.size());
            // stopFlag is cleared before the saved shapes are put back; then code 1 to updateUI
            // shows the tapped button again.
            if(list.size()!=0){
                context.sharedOnclick.stopFlag = false;
                context.sharedOnclick.putShapeList(StringUtil.parseJson(list));
            }
            context.sharedOnclick.updateUI.sendEmptyMessage(1);
        };
    };

    /**
     * Switches full screen for v and then rebuilds the whiteboard at its new size. v is hidden
     * only while the annotation layer is visible and a whiteboard exists. It is kept in view so
     * that ShareMessageHandler's code 1 can make it visible again.
     */
    public void bzQp(View v) {

        if(context.annotationLayout.getVisibility()!=View.GONE && context.sharedOnclick.m_view!=null) {
            v.setVisibility(View.GONE);

        }
        zoom(v);
        view = v;
        // The wait runs on its own thread, so the 100 ms sleeps do not block the caller.
        new Thread(){
            public void run() {
                try {
                    // wait until the shape currently being drawn is finished
                    while(context.sharedOnclick!=null) {
                        if(context.sharedOnclick.m_view!=null) {
                            if(context.sharedOnclick.m_view.mcurrShape!=null) {
                                // Polls every 100 ms with no time limit. The loop ends once
                                // mcurrShape is null or the whiteboard view is gone.
                                sleep(100);
                            }else {
                                break;
                            }
                        }else {
                            break;
                        }

                    }
                    // The snapshot is taken only after drawing has stopped. It is handed over by
                    // message, so the restore happens on the handler's thread.
                    list = context.sharedOnclick.getCurrShapeList();
                    handler.sendEmptyMessage(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.surfaceview1:
                SurfaceView view = (SurfaceView)v;
                View eraseButton = null;
                LayoutParams layoutParams = eraseButton.getLayoutParams();
                layoutParams.width = view.getLayoutParams().width;
                eraseButton.setLayoutParams(layoutParams);
                if(view.getTag()!=null) {
                    if(view.getTag().toString().equals("0")) {
                        if(eraseButton.getVisibility()== View.GONE) {
                            eraseButton.setVisibility(View.VISIBLE);
                        }else {
                            eraseButton.setVisibility(View.GONE);
                        }

                    }
                }

                break;
            // These three ids share the zoom-and-rebuild path, and each one keeps its own
            // full-screen state in its tag.
            case R.id.iv_isfullscreen: //放大缩小
            case R.id.iv_video_fullscreen:
            case R.id.bz_qp: //放大缩小
                bzQp(v);
                break;
            // tqp always leaves full screen and qp always enters it; neither touches any button's
            // tag, so zoom's tags can disagree with the real state afterwards.
            case R.id.tqp: //放大缩小
                fullOrExit(2);
                break;
            case R.id.qp: //放大缩小
                fullOrExit(1);
                break;
            case R.id.mkf: //话筒
                // A missing, empty or "0" tag means the microphone is open, so this tap closes
                // this user's audio and stores "1". Any other tag reopens it and stores "0".
                if(v.getTag()==null || v.getTag().toString().equals("") ||v.getTag().toString().equals("0")) {
                    ((ImageView)v).setImageResource(R.drawable.mkf);
                    v.setTag("1");
                    UserMedia userMedia = new UserMedia();
                    userMedia._mediaType = MediaType.COMMON_AUDIO;
                    // mediaControl.userId must parse as an int; otherwise Integer.parseInt throws
                    // before any message is sent.
                    userMedia._userid = Integer.parseInt(RoomMainActivity.mediaControl.userId);
                    RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA,userMedia);
                }else {
                    ((ImageView)v).setImageResource(R.drawable.mkf1);
                    v.setTag("0");
                    UserMedia userMedia = new UserMedia();
                    userMedia._mediaType = MediaType.COMMON_AUDIO;
                    userMedia._userid = Integer.parseInt(RoomMainActivity.mediaControl.userId);
                    RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_OPEN_USER_MEDIA,userMedia);
                }

                break;

            default:
                break;
        }
    }
    /**
     * Type 1 enters full screen and any other value exits. Sizes come from the display metrics
     * read at each call.
     */
    public void fullOrExit(int type){
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if(type==1) {

            isFullScreen = true;
            // The layout's tag mirrors isFullScreen as "1" or "0".
            mainSurfaceviewLayout.setTag("1");
            // tqp, the button that calls fullOrExit(2), is shown only while in full screen.
            context.findViewById(R.id.tqp).setVisibility(View.VISIBLE);

            // surfaceView is null after the one-argument constructor, so it is resized only when
            // set.
            if(surfaceView!=null) {
                LayoutParams layoutParams = surfaceView.getLayoutParams();
                layoutParams.width = dm.widthPixels;
                layoutParams.height = dm.heightPixels;
                surfaceView.setLayoutParams(layoutParams);
            }

            LayoutParams layoutParams = context.scrollImageLayout.mImage.getLayoutParams();
            layoutParams.width = dm.widthPixels;
            layoutParams.height = dm.heightPixels;
            context.scrollImageLayout.mImage.setLayoutParams(layoutParams);

            layoutParams = mainSurfaceviewLayout.getLayoutParams();
            layoutParams.width = dm.widthPixels;
            layoutParams.height = dm.heightPixels;
            mainSurfaceviewLayout.setLayoutParams(layoutParams);
            // layoutLeftTop gets the same LayoutParams object as mainSurfaceviewLayout, so both
            // take the same size.
            context.layoutLeftTop.setLayoutParams(layoutParams);

            RoomMainActivity.mediaControl.isFullScreen();
            context.hideDataPanels();

        }else {
            isFullScreen = false;
            mainSurfaceviewLayout.setTag("0");
            context.findViewById(R.id.tqp).setVisibility(View.GONE);
            if(surfaceView!=null) {
                LayoutParams layoutParams = surfaceView.getLayoutParams();
                // Integer division runs before the multiply, so a width of 1000 gives 1000/3 =
                // 333, times 2 = 666, not 667; a height of 1080 gives 360 × 2 = 720.
                layoutParams.width = dm.widthPixels/3*2;
                layoutParams.height = dm.heightPixels/3*2;
                surfaceView.setLayoutParams(layoutParams);
            }

            LayoutParams layoutParams = mainSurfaceviewLayout.getLayoutParams();
            layoutParams.width = dm.widthPixels/3*2;
            layoutParams.height = dm.heightPixels/3*2;
            mainSurfaceviewLayout.setLayoutParams(layoutParams);
            // As when entering, layoutLeftTop shares this LayoutParams object.
            context.layoutLeftTop.setLayoutParams(layoutParams);

            LayoutParams layoutParams2 = context.scrollImageLayout.mImage.getLayoutParams();
            layoutParams2.width = dm.widthPixels/3*2;
            layoutParams2.height = dm.heightPixels/3*2;
            context.scrollImageLayout.mImage.setLayoutParams(layoutParams2);

            RoomMainActivity.mediaControl.isFullScreen();
            if(RoomMainActivity.mediaControl.isTeacher()) {
                // Only a teacher with an active camera session has a view handed to mainHandler.
                if(context.videoSession!=null&&context.videoSession.camera!=null&&context.videoSession.active) {
                    SurfaceView s1 = null;
                    // roleId "2" picks studentSurface and any other role picks parentSurface. The
                    // choice goes to mainHandler as code 7 with arg1 set to 1.
                    if(context.roleId.equals("2")) {
                        s1 = context.studentSurface;
                    }else {
                        s1 = context.parentSurface;
                    }

                    Message msg = Message.obtain();
                    msg.arg1 = 1;
                    msg.what = 7;
                    msg.obj = s1;
                    context.mainHandler.sendMessage(msg);
                }


                if(RoomMainActivity.mediaControl.isTeacher()) {
                	// The teacher's camera preview is shown again only once statusCallback reports
                	// the class as started.
                	if(RoomMainActivity.statusCallback!=null&&RoomMainActivity.statusCallback.isStartClass()) {
                		context.videoSession.showPreview();
                	}
                }
            }
            // Data panels come back for every user, as hideDataPanels runs for every user on
            // entering full screen.
            context.showDataPanels();
        }
    }
    /**
     * The shape snapshot that bzQp's worker thread writes and the handler reads; it is a plain
     * field shared by both threads.
     */
    List list;
    /**
     * The view last passed to bzQp; ShareMessageHandler sets it back to visible on code 1.
     */
    View view;
    /**
     * A null tag on v means not in full screen. That case enters full screen, stores "1" and
     * stretches the annotation layer to the screen. Any other tag exits, clears the tag and
     * shrinks the layer to two thirds. The whiteboard is resized only while the annotation layer
     * is visible and the whiteboard exists.
     */
    public void zoom(View v) {
        if(v.getTag()==null) {
            fullOrExit(1);

            v.setTag("1");
            if(context.annotationLayout.getVisibility()!=View.GONE && context.sharedOnclick.m_view!=null) {
                LayoutParams layoutParams = context.annotationLayout.getLayoutParams();
                DisplayMetrics dm = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(dm);
                layoutParams.width = dm.widthPixels;
                layoutParams.height = dm.heightPixels;
                context.annotationLayout.setLayoutParams(layoutParams);

                layoutParams = context.sharedOnclick.m_view.getLayoutParams();
                // The size is read back from the annotationLayout params just set, so the
                // whiteboard and its layout always match. twidth and theight then get the same
                // numbers.
                layoutParams.width = context.annotationLayout.getLayoutParams().width;
                layoutParams.height = context.annotationLayout.getLayoutParams().height;
                context.sharedOnclick.m_view.setLayoutParams(layoutParams);

                context.sharedOnclick.m_view.theight = context.annotationLayout.getLayoutParams().height;
                context.sharedOnclick.m_view.twidth = context.annotationLayout.getLayoutParams().width;

            }
            // fullOrExit(1) showed tqp, but it is hidden again here, so on this path full screen
            // is left by tapping v again.
            context.findViewById(R.id.tqp).setVisibility(View.GONE);

            // The activity's fullscreenButton or anticlockwiseButton gets the same tag as v, so
            // the next tap on either takes the same direction.
            if(v.getId()==R.id.bz_qp) {
                ((ImageView)v).setBackground(context.getResources().getDrawable(R.drawable.p_not_full_screen));
                context.fullscreenButton.setTag("1");
            }else if(v.getId()==R.id.iv_isfullscreen) {
            	((ImageView)v).setBackground(context.getResources().getDrawable(R.drawable.not_full_screen_toolbar));
            	context.anticlockwiseButton.setTag("1");
            }
        }else {
            // Leaves full screen before the tag is cleared; on the next tap the null tag sends
            // zoom into the entering branch.
            fullOrExit(2);
            v.setTag(null);
            if(v.getId()==R.id.bz_qp) {
                ((ImageView)v).setBackground(context.getResources().getDrawable(R.drawable.p_full_screen));
                context.fullscreenButton.setTag(null);
            }else if(v.getId()==R.id.iv_isfullscreen) {
            	((ImageView)v).setBackground(context.getResources().getDrawable(R.drawable.full_screen_toolbar));
            	context.anticlockwiseButton.setTag(null);
            }
            if(context.annotationLayout.getVisibility()!=View.GONE && context.sharedOnclick.m_view!=null) {
                LayoutParams layoutParams = context.annotationLayout.getLayoutParams();
                DisplayMetrics dm = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Uses the same truncating two-thirds sizing as fullOrExit, so the annotation
                // layer matches the video layout's exit size.
                layoutParams.width = dm.widthPixels/3*2;
                layoutParams.height = dm.heightPixels/3*2;
                context.annotationLayout.setLayoutParams(layoutParams);

                layoutParams = context.sharedOnclick.m_view.getLayoutParams();
                layoutParams.width = context.annotationLayout.getLayoutParams().width;
                layoutParams.height = context.annotationLayout.getLayoutParams().height;
                context.sharedOnclick.m_view.setLayoutParams(layoutParams);

                context.sharedOnclick.m_view.theight = context.annotationLayout.getLayoutParams().height;
                context.sharedOnclick.m_view.twidth = context.annotationLayout.getLayoutParams().width;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return true;

    }
}
