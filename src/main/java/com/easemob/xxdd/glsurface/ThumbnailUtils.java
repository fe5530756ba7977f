/*
 * Computes slot rectangles for GL thumbnails from the screen size and a margin. Each thumbnail
 * side is a third of the screen dimension minus 8, and each slot type gets its own placement built
 * from those sides. In the rectangles, top holds the larger y and bottom the smaller one.
 */
package com.easemob.xxdd.glsurface;

import android.graphics.RectF;

//缩略图信息
public class ThumbnailUtils {

    //计算缩略图绘制区域
    public static RectF GetThumbnailRect(GLLocationType LocationType,float ScreenWidth,float ScreenHeight,int Margin)
    {
        // Used only to scale the margin in the Main slot.
        final int mWindowNumber = 3;
        RectF mRect = null;

        float margin = Margin;

        float l = GetThumbnailL(ScreenWidth, Margin);
        float w = l;
        float h = GetThumbnailL(ScreenHeight,Margin);

        switch (LocationType) {
            case Main:
                // For a 1080x1920 screen with margin 10: w = 357.33 and h = 637.33, so Main is
                // left 0, top 1920 - 637.33 - 30 = 1252.67, right 714.67, bottom 10.
                mRect = new RectF(0,  ScreenHeight - h - Margin * mWindowNumber,w * 2,Margin );
                break;
            case Students1:
                mRect = new RectF(0, ScreenHeight - h * 3 - Margin * 4, w, h - Margin);
                break;
            case Students2:
                mRect = new RectF(w + margin, ScreenHeight - h * 3 - Margin * 4, w*2 + margin, h - margin);
                break;
            case Students3:
                mRect = new RectF(w * 2 + 2 * margin, ScreenHeight - h * 3 - 4 * margin, ScreenWidth - 2 * margin, h - margin);
                break;
            case Onlookers1:
                mRect = new RectF(w * 2 + 2 * margin, ScreenHeight
                        - h * 3 - 4 * margin,ScreenWidth - 2 * margin, margin - h);
                break;
            case Onlookers2:
                mRect = new RectF(w * 2 + 2 * margin, ScreenHeight
                        - h * 2 - 4 * margin, ScreenWidth - 2 * margin, margin);
                break;
        };
        // Any type without a case above returns null.
        return mRect;
    }

    //计算计算全屏图片绘制区域
    public static RectF GetFullScreenRect(float ScreenWidth,float ScreenHeight,int Margin)
    {
        RectF mRect=new RectF(Margin,Margin,ScreenWidth-Margin,ScreenHeight-Margin);
        return mRect;
    }

    //计算最大图像的边长
    public static float GetFullScreenL(float width,int Margin)
    {
        // Returns the width unchanged; the margin has no effect.
        return width;
    }

    //计算缩略图边长 3等分
    public static float GetThumbnailL(float width,int Margin) {
        // The margin has no effect here: 1920 gives (1920 - 8) / 3 = 637.33.
        return (width - 8) / 3;
    }
}
