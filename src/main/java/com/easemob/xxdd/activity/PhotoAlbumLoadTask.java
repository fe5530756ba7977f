/*
 * Loads the room's first albums on a background thread, then for each album fetches its full
 * picture list, caches that list in the activity's picInfoMap by album id and stores its length as
 * the album's count. Messages 8 and 9 switch the album tab between its list and empty views, and
 * message 3 asks the handler to refresh the adapter after setAlbums. Any exception is logged once
 * and ends the load.
 */
package com.easemob.xxdd.activity;

import android.util.Log;

import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.PhotoAlbumData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PhotoAlbumLoadTask extends Thread {
    final RoomInfoActivity activity;

    PhotoAlbumLoadTask(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
            // Requests page "1" with "20" rows, so at most the first 20 albums are loaded.
            JSONObject photoAlbum = RoomApi.findPicturesByRoomId(this.activity.globalId, "1", "20", this.activity.roomId, this.activity);
            try {
                // Without a body key no message is sent, so neither the list nor the empty view is
                // toggled.
                if (photoAlbum.has("body")) {
                    String photoAlbumStr = photoAlbum.getString("body");
                    // body is read as a string holding JSON, so it is parsed a second time to
                    // reach rows.
                    JSONObject photoAlbumIsNull = new JSONObject(photoAlbumStr);
                    if (photoAlbumIsNull.has("rows") && photoAlbumIsNull.getJSONArray("rows").length() != 0) {
                        JSONArray photoAlbumData = photoAlbumIsNull.getJSONArray("rows");
                        // Sent before the per-album requests, so the list view is shown while
                        // those requests are still running.
                        this.activity.handler.sendEmptyMessage(8);
                        ArrayList<PhotoAlbumData> data = (ArrayList<PhotoAlbumData>) com.alibaba.fastjson.JSONArray
                                .parseArray(photoAlbumData + "", PhotoAlbumData.class);
                        if (data != null) {
                            for (PhotoAlbumData i : data) {
                                JSONObject wholePic = RoomApi.findPicturesByPicId(i.id, this.activity.context);
                                if (wholePic != null) {
                                    JSONArray wholePicArray = wholePic.getJSONArray("body");
                                    // An album whose picture list is empty is left out of
                                    // picInfoMap and its count is not set here.
                                    if (wholePicArray != null && wholePicArray.length() != 0) {
                                        this.activity.picInfoMap.put(i.id, wholePicArray);
                                        i.settotalcount(
                                                wholePicArray.length());
                                    }
                                }
                                // Runs for every album, whether or not its pictures loaded.
                                i.setDay_month(i);
                            }
                        }
                        this.activity.photoAlbumAdapter.setAlbums(data);
                        this.activity.handler.sendEmptyMessage(3);
                    } else {
                        this.activity.handler.sendEmptyMessage(9);
                    }
                }
            } catch (Exception e) {
                Log.e("RoomInfoActivity", "err");
            }
        }
}
