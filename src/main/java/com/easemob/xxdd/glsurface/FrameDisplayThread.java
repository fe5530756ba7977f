/*
 * Runs a background thread that takes queued frame messages and passes each one's int[] pixels,
 * width and height to a GpuRgbRenderer, then asks the GLSurfaceView to redraw. Producers call
 * enqueue, which keeps only the ten newest messages. run loops over take() until shutdown clears
 * the queue, sets running to false and pushes a what == -1 message to the head. renderMessage and
 * clearQueue lock on this thread object.
 */
package com.easemob.xxdd.glsurface;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 解码后的视频帧显示线程<br>
 * 该类的启动用于缓存正在等待显示的视频图像，缓存队列中最多只保存10条消息<br>
 */
public class FrameDisplayThread extends Thread
{
    private static final String logTag = "GlsurfaceShowFrame";

    /**
     * Read by run's loop on each pass; shutdown sets it false and then wakes the loop with a
     * sentinel message.
     */
    private boolean running; // 结束将运行状态设置为否，可以结束当前线程
    private boolean ready;

    private MyGLSurfaceView videoView; // 视频渲染的控件
    private GpuRgbRenderer videoRender; // 构建视频渲染控件时，需要配置的渲染器对象
    private BoundedQueue<Message> messageQueue; // 消息队列

    private int frameWidth, frameHeight; // 视频帧分辨率大小

    private BufferedOutputStream h264Stream, yuvStream;

    public FrameDisplayThread(GpuRgbRenderer render, MyGLSurfaceView view)
    {
        running = true;
        ready = false;

        videoRender = render;
        videoView = view;

        messageQueue = new BoundedQueue<>(10);

        ready = true;

        // The thread starts inside the constructor, so every field above must be set before this
        // call.
        start();
    }

    private void openOutputFiles()
    {
        File yuvFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/xxddhjt.yuv");
        File h264File = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/xxddhjth264.h264");

        if (yuvFile.exists())
        {
            yuvFile.delete();
        }

        if (h264File.exists())
        {
            h264File.delete();
        }

        try
        {
            yuvStream = new BufferedOutputStream(new FileOutputStream(yuvFile));
            h264Stream = new BufferedOutputStream(new FileOutputStream(h264File));
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void clearQueue(boolean isFlush)
    {
        messageQueue.clear();
    }

    public MyGLSurfaceView getGlSurfaceView()
    {
        return videoView;
    }

    public BoundedQueue<Message> getMessageQueue()
    {
        return messageQueue;
    }

    /**
     * 将一条消息插入队列中
     */
    public void enqueue(Message msg)
    {
        if (msg != null)
        {
            // When the queue is full the oldest message is dropped and the new one appended, so
            // with 10 waiting the size stays 10 and late frames are skipped rather than delayed.
            if (messageQueue.size() >= 10)
            {
                // 移除队首的消息，在本地队列最多只缓存10条消息
                try
                {
                    messageQueue.take();
                    messageQueue.add(msg);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                messageQueue.add(msg);
            }
            Log.e(logTag,"线程剩余link="+this.getName()+"*"+messageQueue.size());
        }
    }

    public void shutdown()
    {
        messageQueue.clear();
        running = false;
        // The sentinel goes to the head after clearing, so the loop's next take() returns it,
        // skips rendering and then sees running is false.
        messageQueue.addFirst(Message.obtain(null, -1));
    }

    @Override
    public void run()
    {
        Message msg;
        while(running)
        {
            try
            {
                msg = messageQueue.take();

                if (msg != null && msg.what != -1)
                {
                    renderMessage(msg);
                }

            }catch(Exception e)
            {
                // Exceptions are printed and the loop continues, so one bad message does not end
                // the thread.
                e.printStackTrace();
            }
        }
        Log.e(logTag,videoView.getId()+"=线程停止");
    }

    public synchronized void renderMessage(Message msg)
    {
        // arg1 is the width and arg2 the height; a non-positive size or an obj that is not int[]
        // is ignored.
        if(msg.arg1 > 0 && msg.arg2 > 0)
        {
            if(msg.obj instanceof int[])
            {
                if (frameHeight != msg.arg2 || frameWidth != msg.arg1)
                {
                    frameHeight = msg.arg2;
                    frameWidth = msg.arg1;
                }

                // setIntData locks the renderer, which onDrawFrame also locks while uploading, so
                // the pixels and size change together between draws.
                videoRender.setIntData((int[]) msg.obj, frameWidth, frameHeight);
                videoView.requestRender();
            }
        }
    }

}
