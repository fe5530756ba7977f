/*
 * Notifier with empty playback methods: stop, pause, resume, seek by percent and start do nothing.
 */
package com.easemob.xxdd.controller;

public class PlayCoursewareController extends SimpleNotifier{

    //媒体服务停止
    public void stopPlay(){

    }

    //暂停
    public void pausePlay(){

    }

    //继续播放
    public void continuePlay(){

    }

    //拖拽
    public void dragPlay(int percent){

    }

	//播放新的
    public void startPlay(){

    }
	
}
