/*
 * Bridges native courseware playback to CoursewarePlayActivity. Native code calls the static
 * play_progress and video_data, which reach the object held in CoursewarePlayActivity.player.
 * Frames go to its renderer and GLSurfaceView, while progress goes through a Handler to the seek
 * bar, text and play button. After onDestroy, progress updates change nothing.
 */
package com.easemob.xxdd.jni.imp;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.CoursewarePlayActivity;
import com.easemob.xxdd.glsurface.GpuRgbRenderer;

public class MediaPlayUnit {
	static {
		System.loadLibrary("c++_shared");
		System.loadLibrary("mediaControl");
	}
	
	public native void pause(boolean flag);
	public native void seek(int nFrame);
	public native void create(String path,Context context);
	public native void play();
	public native void stop();
    public native void deleteVideoData(int[] data);
    
    static String TAG ="MediaPlayUnit";
    public int totalTime;
    public boolean stopFlag = false;
	
	
	GpuRgbRenderer renderer;
	GLSurfaceView surface;
	CoursewarePlayActivity activity;
	
	public MediaPlayUnit() {
	}
	
	public MediaPlayUnit(CoursewarePlayActivity activity,GpuRgbRenderer renderer, GLSurfaceView surface) {
		this.renderer = renderer;
		this.surface = surface;
		this.surface.setRenderer(renderer);
		// Frames are drawn only when video_data calls requestRender.
		this.surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		this.activity = activity;
	}
	
	public void onDestroy(){
		activity = null;
	}
	
	public void updatePlayBtn(){
		if(activity!=null){
			activity.playBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.start_play));
			activity.playBtn.setTag("reload");
		}
	}
	
	/**
	 * Created on the thread that builds this object, so progress posted by play_progress is
	 * handled there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(activity!=null){
				// E.g. arg1 30 and arg2 120 give 25.0, progress 25 and text "30/120"; 120 of 120
				// gives 100 and resets the play button.
				double ratio = (double)msg.arg1/msg.arg2*100;
				activity.seekBar.setProgress((int) ratio);
				
				activity.progressText.setText(msg.arg1+"/"+msg.arg2);
				
				if((int) ratio==100){
					updatePlayBtn();
				}
			}
		};
	};
	
	public static void play_progress(int curr,int total) {
	   // Posts only once stopFlag has been set true and curr is past zero; stopFlag starts false.
	   if(CoursewarePlayActivity.player!=null&&CoursewarePlayActivity.player.stopFlag&&curr!=0){
		   Message msg = new Message();
		   msg.arg1 = curr;
		   msg.arg2 = total;
		   CoursewarePlayActivity.player.totalTime = total;
		   CoursewarePlayActivity.player.handler.sendMessage(msg);
	   }
	}
   
	public static void video_data(int[] image, int width, int height) {
       // CoursewarePlayActivity.player must be set before frames arrive.
       CoursewarePlayActivity.player.renderer.setIntData(image, width, height);
       CoursewarePlayActivity.player.surface.requestRender();
	}

}
