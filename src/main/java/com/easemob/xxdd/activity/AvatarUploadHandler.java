/*
 * Handles two message codes on MainActivity's thread. Code 1 uploads the single chosen avatar
 * image, passes the returned file name to UserApi.update as the new avatar, and caches it under
 * "imagePath" in the shared preferences. Code 2 disconnects the PublicRoomChat singleton;
 * ExitOkListener sends that code just before it finishes MainActivity.
 */
package com.easemob.xxdd.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.easemob.xxdd.PublicRoomChat;
import com.easemob.xxdd.api.UserApi;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.Bimp;

import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AvatarUploadHandler extends Handler {
        final MainActivity mainActivity;
        AvatarUploadHandler(MainActivity act){mainActivity=act;}
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Runs only when exactly one image is selected, so the loop makes a single
                    // pass; with any other count code 1 does nothing.
                    if (Bimp.tempSelectBitmap.size() == 1) {
                        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                            Map<String,String> upfileTextParams = new HashMap<String,String>();
                            upfileTextParams.put("strParamName", "strParamValue");
                            Map<String,File> upFileParams = new HashMap<String,File>();
                            // The upload part is keyed by the last segment of the image path, e.g.
                            // "/sdcard/a/b.jpg" gives "b.jpg".
                            upFileParams.put(Bimp.tempSelectBitmap.get(i).getImagePath().substring(Bimp.tempSelectBitmap.get(i).getImagePath().lastIndexOf("/")+1), new File(Bimp.tempSelectBitmap.get(i).getImagePath()));
                            try {
                                String returnString=HTTPUtil.upFile(upfileTextParams, upFileParams, mainActivity.context);
                                // The reply must be JSON with a "filename" field. A non-JSON reply
                                // or a missing field throws, which skips the update and shows the
                                // failure toast.
                                JSONObject jsonobject=new JSONObject(returnString);
                                // 修改头像
                                UserApi.update(MainActivity.sharedPreferences.getString("ticketId",""),MainActivity.sharedPreferences.getString("globalId", ""),null,null,null,jsonobject.getString("filename"),null,mainActivity.context);
                                // The name is written only after the update call returns, so an
                                // earlier failure leaves the cached "imagePath" unchanged.
                                SharedPreferences.Editor editor=MainActivity.sharedPreferences.edit();
                                editor.putString("imagePath", jsonobject.getString("filename").toString());
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mainActivity.context, "头像修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case 2:
                    try {
                        PublicRoomChat.getInstance().disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
