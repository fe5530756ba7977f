/*
 * Six fixed identifiers for video display regions; declaration order sets each ordinal.
 */
package com.easemob.xxdd.glsurface;

/**
 * 视频显示区域的标识<br>
 */
public enum ViewRegion
{
    Main, Onlookers1, Onlookers2, Students1, Students2, Students3,
    ;
}
