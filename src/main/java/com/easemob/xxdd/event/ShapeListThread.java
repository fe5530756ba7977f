/*
 * Replays a JSON array of stored shapes onto the drawing view on a background thread. Each shape
 * becomes a string map holding type, an "r,g,b,a" color and width. The map is fed point by point
 * to m_view.shapeRefresh, with content 1 for the first point, 2 for each point and 3 to finish the
 * stroke. Progress goes to updateUI as code 0, and completion or abort as code 1. The shared
 * stopFlag on SharedOnclick lets another thread abort the replay partway through a shape.
 */
package com.easemob.xxdd.event;

import android.util.Log;

import com.easemob.xxdd.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

class ShapeListThread extends Thread {

    final SharedOnclick sharedOnclick;
    /**
     * Raw JSON array text, parsed once at the start of run.
     */
    private final String json;

    ShapeListThread(SharedOnclick sharedOnclick, String json) {
        this.sharedOnclick = sharedOnclick;
        this.json = json;
    }


    @Override
    public void run() {
        JSONArray shapeArray = new JSONArray();
        try {
            // If parsing fails, the empty array is kept, so the loop is skipped and only the final
            // code 1 message is sent.
            shapeArray = new JSONArray(json);
        } catch (JSONException e) {
            Log.e("TeacherViewOnclick", e.getMessage() + "*");
            e.printStackTrace();
        }
        for (int i = 0; i < shapeArray.length(); i++) {
            Map<String, String> shape_map = new HashMap<String, String>();
            try {
                SharedOnclick.Shape shape = (SharedOnclick.Shape) StringUtil
                        .jsonToObj(shapeArray.get(i).toString(), SharedOnclick.Shape.class);
                shape_map.put("sharptype", "" + shape.shapeType);
                // Color channels may arrive as doubles; stripping ".0" lets parseInt read them,
                // e.g. "255.0" becomes 255.
                shape_map.put(
                        "sharpcolor",
                        "" + Integer.parseInt(shape.shapeColor.get("r").toString().replace(".0", ""))
                                + "," + Integer.parseInt(shape.shapeColor.get("g").toString().replace(".0", ""))
                                + "," + Integer.parseInt(shape.shapeColor.get("b").toString().replace(".0", ""))
                                + "," + Integer.parseInt(shape.shapeColor.get("a").toString().replace(".0", "")));
                shape_map.put("sharpwidth", "" + shape.lineWidth);
                int flag = 0;
                int j = 0;
                for (Map<String, Object> map : shape.points) {
                    // Checked before every point. The flag is reset to false here so the next
                    // replay is not stopped as well, and code 1 is sent before returning.
                    if (sharedOnclick.stopFlag) {
                        sharedOnclick.stopFlag = false;
                        sharedOnclick.updateUI.sendEmptyMessage(1);
                        return;
                    }
                    try {
                        double x = Double.parseDouble((map.get("x")
                                .toString()));
                        double y = Double.parseDouble((map.get("y")
                                .toString()));
                        shape_map.put("points", x + "," + y);
                        // The first point that parses is sent once with content 1 to open the
                        // stroke, then sent again below with content 2.
                        if (flag == 0) {
                            flag = 1;
                            shape_map.put("content", "1");
                            sharedOnclick.m_view.shapeRefresh(shape_map);
                        }
                    } catch (Exception e) {
                    }
                    // Also runs when the point failed to parse; in that case the previous points
                    // value is sent again.
                    shape_map.put("content", "2");
                    sharedOnclick.m_view.shapeRefresh(shape_map);
                    j++;
                    // Every 501 points the UI gets a code 0 refresh, so long strokes show progress
                    // while they are drawn.
                    if (j > 500) {
                        sharedOnclick.updateUI.sendEmptyMessage(0);
                        j = 0;
                    }
                }
                // Content 3 closes the stroke using the last stored point.
                shape_map.put("content", "3");
                sharedOnclick.m_view.shapeRefresh(shape_map);
                sharedOnclick.updateUI.sendEmptyMessage(0);
                // Requests a garbage collection after each shape, once its map and point objects
                // are no longer needed.
                System.gc();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TeacherViewOnclick", e.getMessage() + "****");
            }
        }
        sharedOnclick.updateUI.sendEmptyMessage(1);
    }
}
