/*
 * Holds the state for one picture drawn with GL into a fixed screen slot: the slot type, the
 * screen size and the thumbnail rectangle derived from it, the pixel buffer, the texture id and a
 * DirectDrawer. The caller passes pixels with SetBuffer, then calls OnCreattexture on the GL
 * thread to build the texture and drawer. Next, CalculateMatrix places the picture full screen or
 * in its slot, and Draw renders it. SetSize recomputes the thumbnail side lengths and rectangle
 * after a screen change, and isTouch hit-tests against that rectangle.
 */
package com.easemob.xxdd.glsurface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import java.nio.Buffer;

//缩略or全屏显示详细信息
public class ThumbnailInfo {
    //缩略图的位置
    public  RectF                    mThumbnailRect   = null;
    public DirectDrawer             mDirectDrawer    = null;
    /**
     * Stays 0 until the first OnCreattexture, which treats only positive ids as a live texture to
     * delete.
     */
    public int                      mTextureID;
    public  float                   mThumbnailWidth, mThumbnailHeight;
    private float ScreenWidth,ScreenHeight;
    private int Margin;
    private GLLocationType          LocationType;
    //是否为全屏
    private boolean FullScreenState=false;

    /**
     * Starts true and is only stored here; callers read it back through GetRenderState.
     */
    private boolean isRender=true;

    private Bitmap mBitmap=null;

    /**
     * Raw pixel data and its size, read by OnCreattexture; SetBuffer must run before it.
     */
    private Buffer mIntBuffer=null;
    private int mWidth=0;
    private int mHeight=0;


    public ThumbnailInfo(GLLocationType _LocationType,float _ScreenWidth,float _ScreenHeight,int _margin)
    {
        LocationType=_LocationType;

        // LocationType is assigned first because SetSize uses it to pick the slot rectangle.
        SetSize(_ScreenWidth,_ScreenHeight,_margin);

    }

    //是否渲染
    public void SetRenderState(boolean _isRender)
    {
        isRender=_isRender;
    }

    //是否渲染
    public final boolean GetRenderState()
    {
        return isRender;
    }

    //设置图片信息
    public void SetBitmap(Bitmap _Bitmap)
    {
        mBitmap=_Bitmap;
    }

    //设置图片信息缓冲区
    public void SetBuffer(Buffer _Buffer,int _width,int _height)
    {
        mIntBuffer=_Buffer;
        mWidth=_width;
        mHeight=_height;
    }

    //加载纹理
    public boolean OnCreattexture(Context _context)
    {
        // Deletes the previous texture before loading a new one, so repeated loads do not pile up
        // GL textures.
        if(mTextureID>0) {
            GLES20.glDeleteTextures(1, new int[]{mTextureID}, 0);
            GlUtil.checkGlError("glDeleteTextures");
        }

        mTextureID=GlUtil.loadTextTure(mIntBuffer,mWidth,mHeight);
        // Only a negative id counts as failure, so a returned 0 is kept and passed to the drawer.
        if(mTextureID<0)return false;

        // 纹理创建完成后，开始创建要素
        if (mDirectDrawer == null) {
            mDirectDrawer = new DirectDrawer(mTextureID,_context);
            mDirectDrawer.setFromCamera(false);
        } else {
            mDirectDrawer.SetTexture(mTextureID);
        }
        return true;

    }




    //是否全屏状态
    public final boolean GetFullScreenState()
    {
        return FullScreenState;
    }

    //设置全屏状态
    public void SetFullScreenState(boolean _FullScreenState)
    {
        FullScreenState=_FullScreenState;
    }

    //获取位置类型
    public final GLLocationType GetLocationType()
    {
        return LocationType;
    }

    //计算矩阵
    public void CalculateMatrix()
    {
        // Nothing can be placed before OnCreattexture has created the drawer.
        if(mDirectDrawer==null)return;
        if(FullScreenState)
        {
            mDirectDrawer.resetMatrix();
        } else {
            // Uses the screen size and rectangle stored by the last SetSize call.
            mDirectDrawer.calculateMatrix(LocationType,mThumbnailRect,ScreenWidth, ScreenHeight);
        }
    }
    //绘制图片
    public void Draw()
    {
        if(mDirectDrawer==null)return;
        mDirectDrawer.draw();
    }

    //设置宽高信息
    public void SetSize(float _ScreenWidth,float _ScreenHeight,int _margin)
    {
        ScreenWidth=_ScreenWidth;
        ScreenHeight=_ScreenHeight;
        Margin=_margin;

        // Each side is (screen - 8) / 3, so a 1080-wide screen gives about 357.33.
        mThumbnailWidth = ThumbnailUtils.GetThumbnailL(_ScreenWidth, _margin);
        mThumbnailHeight = ThumbnailUtils.GetThumbnailL(_ScreenHeight, _margin);

        mThumbnailRect=ThumbnailUtils.GetThumbnailRect(LocationType,_ScreenWidth,_ScreenHeight,_margin);
    }

    //是否touch到区域
    public boolean isTouch(float x, float y) {
        // A point counts as inside only when bottom < y < top, so the rectangle keeps its larger y
        // in top (y grows upward); points on an edge are outside.
        if (x > mThumbnailRect.left && x < mThumbnailRect.right && y > mThumbnailRect.bottom &&
                y < mThumbnailRect.top) {
            return true;
        }
        return false;
    }
}
