/*
 * Pairs an ImageView with a DownloadRequest in one holder; both are set by the constructor and
 * stay public.
 */
package com.easemob.xxdd.model.data;

import android.widget.ImageView;

import com.easemob.xxdd.transfer.DownloadRequest;

public class DownWaitData {
    public ImageView v;
    public DownloadRequest imageData;

    public DownWaitData(ImageView v, DownloadRequest imageData) {
        this.v = v;
        this.imageData = imageData;
    }
}
