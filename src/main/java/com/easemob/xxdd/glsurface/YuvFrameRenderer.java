/*
 * Renders planar YUV frames on a GLSurfaceView through a YuvProgram. A caller first calls
 * update(width, height) to size three plane buffers, then update with three byte arrays for each
 * frame, which copies the planes and requests a render. onDrawFrame on the GL thread rewinds the
 * planes, passes them with the frame size to YuvProgram.buildTextures and draws. Both updates and
 * the draw lock on this renderer, so a draw never mixes planes from two frames or sizes.
 */
package com.easemob.xxdd.glsurface;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * YUV视频渲染器<br>
 */
public class YuvFrameRenderer implements GLSurfaceView.Renderer
{
    private static final String logTag = "GLFrameRenderer";

    private ByteBuffer yBuffer; // 用于转换被保存的视频帧数据（数据源是update方法提供的）
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    private int frameWidth, frameHeight; // 视频帧的分辨率
    private int viewWidth, viewHeight; // 视频渲染区域的分辨率

    private final RenderCallback listener; // 构造函数提供的接口对象，用于通知外界尺寸变化和旋转角度变化事件
    private final YuvProgram textureHelper; // 渲染器对象，所有渲染工作都由该对象完成
    private final GLSurfaceView surfaceView; // 视频渲染控件

    /**
     * 新建一个视频渲染器
     *
     * @param cb           渲染相关事件的接口，将用于通知外界渲染相关的事件
     * @param glSurface    视频渲染时用到的视频渲染控件
     * @param displayMetrics 显示设备的参数
     */
    public YuvFrameRenderer(RenderCallback cb, GLSurfaceView glSurface, DisplayMetrics displayMetrics)
    {
        this.textureHelper = new YuvProgram(0);

        listener = cb;
        surfaceView = glSurface;
        viewWidth = displayMetrics.widthPixels;
        viewHeight = displayMetrics.heightPixels;
    }

    public GLSurfaceView getSurfaceView()
    {
        return surfaceView;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Builds the shader program only once, on the GL thread where a context is current.
        if (!textureHelper.isProgramBuilt())
        {
            textureHelper.buildProgram();
        }
        GLES20.glClearColor(1, 0, 0, 0.5f);
    }

    /**
     * 渲染区域的尺寸改变时回调该方法
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * 渲染一帧视频
     */
    @Override
    public void onDrawFrame(GL10 gl)
    {
        synchronized (this)
        {
            // Nothing is drawn until update(width, height) has allocated the planes.
            if (yBuffer != null)
            {
                // The puts in update leave each position at the end of the data, so each is reset
                // to 0 for reading from the start.
                yBuffer.position(0);
                uBuffer.position(0);
                vBuffer.position(0);

                textureHelper.buildTextures(yBuffer, uBuffer, vBuffer, frameWidth, frameHeight); // 这部分数据交二维纹理，传给GPU渲染
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                textureHelper.drawFrame();
            }
        }
    }

    /**
     * 更新本地保存的视频帧的大小，后续就需要根据该大小来更新数据传递去GPU渲染
     *
     * @param width  视频帧的宽度
     * @param height 视频帧的高度
     */
    public void update(int width, int height)
    {
        if (width > 0 && height > 0)
        {
            textureHelper.createBuffers(YuvProgram.DEFAULT_VERTICES);
            if (width != frameWidth || height != frameHeight) // 如果接收到的视频帧的大小改变
            {
                // Sized for quarter-size chroma planes: 640 × 480 gives a Y plane of 307,200 bytes
                // and U and V planes of 76,800 bytes each.
                int yLen = width * height; // y分量的长度
                int uvLen = yLen / 4; // u、v分量的长度

                synchronized (this)
                {
                    frameWidth = width;
                    frameHeight = height;
                    yBuffer = ByteBuffer.allocate(yLen);
                    uBuffer = ByteBuffer.allocate(uvLen);
                    vBuffer = ByteBuffer.allocate(uvLen);
                }
            }
        }

        // onSizeChanged fires on every call, including when the size is unchanged or not positive.
        if (listener != null) // 通知外界：尺寸改变
        {
            listener.onSizeChanged();
        }
    }

    /**
     * 接收并保存一帧的视频帧数据，并请求渲染
     *
     * @param frameY 视频的Y分量
     * @param frameU 视频的U分量
     * @param frameV 视频的V分量
     */
    public void update(byte[] frameY, byte[] frameU, byte[] frameV)
    {
        synchronized (this)
        {
            // Requires update(width, height) to have run first; each array must fit its plane or
            // put throws BufferOverflowException.
            yBuffer.clear();
            uBuffer.clear();
            vBuffer.clear();
            yBuffer.put(frameY, 0, frameY.length);
            uBuffer.put(frameU, 0, frameU.length);
            vBuffer.put(frameV, 0, frameV.length);
        }

        // The render request comes after the lock is released, so the draw it triggers can take
        // the lock.
        surfaceView.requestRender();
    }

    /**
     * 视频帧的旋转角度发生变化，需要通知外界
     *
     * @param angle 新的旋转角度
     */
    public void notifyRotation(int angle)
    {
        if (listener != null)
            listener.onRotationChanged(angle);
    }

}
