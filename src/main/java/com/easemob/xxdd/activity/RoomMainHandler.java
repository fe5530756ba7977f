/*
 * Runs on the main thread and picks an action for each message by msg.what. The actions are
 * finishing the activity, showing toasts, reloading the announcement, members or courseware list,
 * switching a video surface's background, and showing shared images in scrollImageLayout. Cases 13
 * and 15 share the currentBitmap field: each clears the previous bitmap through
 * BitmapUtils.clearBitmap before replacing it, then applies currentRotation. Codes with no case,
 * such as 4 and 11, fall to default and are ignored. msg.obj must hold whatever type each case
 * casts it to or reads it as.
 */
package com.easemob.xxdd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.CoursewareListAdapter;
import com.easemob.xxdd.api.CoursewareApi;
import com.easemob.xxdd.glsurface.MyGLSurfaceView;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.utils.BitmapUtils;
import com.easemob.xxdd.utils.ImageUtil;
import com.easemob.xxdd.view.ToastCommom;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RoomMainHandler extends Handler {
    final RoomMainActivity roomMainActivity;

    RoomMainHandler(RoomMainActivity activity) {
        this.roomMainActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                this.roomMainActivity.finish();
                return;
            case 2:
                // msg.obj is passed through String.valueOf here, while case 100 passes msg.obj.toString().
                ToastCommom.createToastConfig().ToastShow(this.roomMainActivity.context, String.valueOf(msg.obj));
                return;
            case 3:
                this.roomMainActivity.loadClassAnnouncement();
                this.roomMainActivity.bindRoomControls();
                return;
            default:
                return;
            case 5:
                // Opens RechargeActivity and finishes this screen, so backing out of the recharge
                // screen does not return to the room.
                Intent intent = new Intent();
                intent.setClass(this.roomMainActivity.context, RechargeActivity.class);
                this.roomMainActivity.startActivity(intent);
                this.roomMainActivity.finish();
                return;
            case 6:
                try {
                    // The list is cleared first so each reload replaces the rows rather than
                    // appending. If a JSONException is thrown partway, the list keeps only the
                    // rows added before it and no new adapter is set.
                    this.roomMainActivity.coursewareList.clear();
                    JSONObject result = CoursewareApi.findCoursewareByRoomId(this.roomMainActivity.context, "10",
                            "1", this.roomMainActivity.roomId, this.roomMainActivity.userIdText);
                    if(result != null) {
                        JSONArray rows = result.getJSONArray("rows");

                        for(int index = 0; index < rows.length(); ++index) {
                            JSONObject courseware = (JSONObject)rows.get(index);
                            Map<String, String> row = new HashMap<>();
                            // The display name gets the zero-based row index and two spaces in
                            // front, e.g. the third row named Intro becomes "2  Intro".
                            row.put("kjName", index + "  " + courseware.getString("coursewareName"));
                            row.put("kjzt", courseware.getString("status"));
                            row.put("filePath", courseware.getString("filePath"));
                            row.put("kjUser", this.roomMainActivity.teacherId);
                            row.put("kjId", courseware.getString("id"));
                            // When the reply has no isPurchase key, a fixed default string is
                            // stored instead.
                            row.put("kjPurchase", courseware.has("isPurchase")?courseware.getString("isPurchase"):"flase");
                            this.roomMainActivity.coursewareList.add(row);
                        }
                    }

                    // A new adapter is built even when result is null, and the list view then
                    // shows the now empty list.
                    this.roomMainActivity.coursewareAdapter = new CoursewareListAdapter(this.roomMainActivity.coursewareList, this.roomMainActivity.context);
                    this.roomMainActivity.kjListView.setAdapter(this.roomMainActivity.coursewareAdapter);
                    return;
                } catch (JSONException e) {
                    Log.e("RoomMainActivity-234", e.getMessage());
                    e.printStackTrace();
                    return;
                }
            case 7:
                // arg1 of 1 clears the surface background. Any other value sets the c9 drawable,
                // except on a MyGLSurfaceView, which is left unchanged. msg.obj must be a
                // SurfaceView.
                if(msg.arg1 == 1) {
                    ((SurfaceView)msg.obj).setBackgroundResource(0);
                } else if(!(msg.obj instanceof MyGLSurfaceView)) {
                    ((SurfaceView)msg.obj).setBackgroundResource(R.drawable.c9);
                }
                return;
            case 8:
                this.roomMainActivity.startLocalVideo();
                return;
            case 9:
                if(this.roomMainActivity.pmAdapter != null) {
                    this.roomMainActivity.pmAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 10:
                Toast.makeText(this.roomMainActivity.getApplicationContext(), "心跳超时已退出房间", Toast.LENGTH_LONG).show();
                this.roomMainActivity.finish();
                return;
            case 12:
                this.roomMainActivity.loadRoomMembers();
                return;
            case 13:
                String fileName = msg.obj.toString();
                // The file is looked for under SDPATH, the sharing user's id and the file name,
                // with "-1" as the folder when statusCallback is null. For example, user 42 and
                // a.png gives SDPATH + "42/a.png".
                File base = new File(FileUtils.SDPATH + (RoomMainActivity.statusCallback != null?RoomMainActivity.statusCallback.getCurrShareUserId():"-1") + "/" + fileName);
                if(!base.exists()) {
                    // A missing file ends this case with an error toast before the image layout is
                    // made visible.
                    ToastCommom.createToastConfig().ToastShowE(this.roomMainActivity.context, "共享图片未收到，请退出后再进");
                    return;
                }

                this.roomMainActivity.scrollImageLayout.setVisibility(View.VISIBLE);
                // If decoding returns null, the old currentBitmap stays and is shown again.
                Bitmap tempCurrentBitmap = BitmapUtils.creatBitMapForPathNot(FileUtils.SDPATH + RoomMainActivity.statusCallback.getCurrShareUserId() + "/" + fileName);
                if(tempCurrentBitmap != null) {
                    if(this.roomMainActivity.currentBitmap != null) {
                        BitmapUtils.clearBitmap(this.roomMainActivity.currentBitmap);
                    }

                    this.roomMainActivity.currentBitmap = tempCurrentBitmap;
                }

                // The rotation is applied to whatever currentBitmap holds at this point, whether
                // it was just decoded or kept from before.
                if(this.roomMainActivity.currentRotation != 0) {
                    this.roomMainActivity.currentBitmap = ImageUtil.toturn(this.roomMainActivity.currentBitmap, this.roomMainActivity.currentRotation);
                }

                this.roomMainActivity.scrollImageLayout.setImageBitmap(this.roomMainActivity.currentBitmap);
                return;
            case 14:
                // Shows the Bitmap carried in msg.obj directly, without touching currentBitmap or
                // applying the rotation.
                this.roomMainActivity.scrollImageLayout.setImageBitmap((Bitmap)msg.obj);
                return;
            case 15:
                // Same steps as 13, but from an absolute path, with no existence check, and the
                // turn applied only to a newly decoded bitmap.
                String filePath = msg.obj.toString();
                this.roomMainActivity.scrollImageLayout.setVisibility(View.VISIBLE);
                // A path that cannot be decoded yields null; the layout is still made visible and
                // keeps showing the previous currentBitmap.
                Bitmap decodedBitmap = BitmapFactory.decodeFile(filePath);
                if(decodedBitmap != null) {
                    if(this.roomMainActivity.currentBitmap != null) {
                        BitmapUtils.clearBitmap(this.roomMainActivity.currentBitmap);
                    }

                    this.roomMainActivity.currentBitmap = decodedBitmap;
                }

                if(decodedBitmap != null && this.roomMainActivity.currentRotation != 0) {
                    this.roomMainActivity.currentBitmap = ImageUtil.toturn(this.roomMainActivity.currentBitmap, this.roomMainActivity.currentRotation);
                }

                this.roomMainActivity.scrollImageLayout.setImageBitmap(this.roomMainActivity.currentBitmap);
                return;
            case 16:
                this.roomMainActivity.recordStart(this.roomMainActivity.unusedStrC);
                return;
            case 17:
                Toast.makeText(this.roomMainActivity, "请到PC端激活教室", Toast.LENGTH_SHORT).show();
                this.roomMainActivity.finish();
                return;
            case 18:
                Toast.makeText(this.roomMainActivity, "教室处于激活状态中请等待", Toast.LENGTH_SHORT).show();
                this.roomMainActivity.finish();
                return;
            case 100:
                ToastCommom.createToastConfig().ToastShow(this.roomMainActivity.context, msg.obj.toString());
        }
    }
}
