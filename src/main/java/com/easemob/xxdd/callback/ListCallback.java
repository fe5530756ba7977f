/*
 * Callback that receives a list of PhotoInfo objects in one call.
 */
package com.easemob.xxdd.callback;

import com.easemob.xxdd.gallery.PhotoInfo;

import java.util.List;

public interface ListCallback {

  public void onList(List<PhotoInfo> photoInfoResList);

}
