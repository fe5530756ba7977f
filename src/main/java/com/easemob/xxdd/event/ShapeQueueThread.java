/*
 * Consumes JSON shape strings from the owner's tagQueue and draws each one on m_view. It keeps
 * running until RoomMainActivity.mediaControl becomes null. Each shape is turned into the same
 * string map used by ShapeListThread. That map is sent with content 1 for the first point, 2 for
 * every point and 3 at the end, and an updateUI code 0 message follows each shape. There is no
 * stopFlag check here, so a shape taken from the queue is always drawn to its end.
 */
package com.easemob.xxdd.event;

import android.util.Log;

import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

class ShapeQueueThread extends Thread {

    final SharedOnclick sharedOnclick;

    ShapeQueueThread(SharedOnclick sharedOnclick) {
        this.sharedOnclick = sharedOnclick;
    }

    @Override
    public void run() {
        // The condition is rechecked only after take returns, so the thread stays blocked while
        // the queue is empty.
        while (RoomMainActivity.mediaControl != null) {
            String shape = "";
            try {
                // take blocks until an item arrives; if interrupted, shape stays empty and the
                // iteration is skipped.
                shape = sharedOnclick.tagQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Null or empty strings are skipped without drawing.
            if ((shape != null) && (!shape.equals(""))) {
                Log.e("aa", shape);
                Map<String, String> shape_map = new HashMap<String, String>();
                int j = 0;
                int flag = 0;
                SharedOnclick.Shape shapeObj = (SharedOnclick.Shape) StringUtil
                        .jsonToObj(shape, SharedOnclick.Shape.class);
                shape_map.put("sharptype", "" + shapeObj.shapeType);
                shape_map.put(
                        "sharpcolor",
                        "" + Integer.parseInt(shapeObj.shapeColor.get("r").toString().replace(".0", ""))
                                + "," + Integer.parseInt(shapeObj.shapeColor.get("g").toString().replace(".0", ""))
                                + "," + Integer.parseInt(shapeObj.shapeColor.get("b").toString().replace(".0", ""))
                                + "," + Integer.parseInt(shapeObj.shapeColor.get("a").toString().replace(".0", "")));
                shape_map.put("sharpwidth", "" + shapeObj.lineWidth);
                // Content is set to 1 before the loop so the first parsed point opens the stroke;
                // right after that call it is overwritten with 2.
                shape_map.put("content", "1");
                for (Map<String, Object> map : shapeObj.points) {
                    try {
                        double x = Double.parseDouble((map.get("x")
                                .toString()));
                        double y = Double.parseDouble((map.get("y")
                                .toString()));
                        shape_map.put("points", x + "," + y);
                        if (flag == 0) {
                            flag = 1;
                            sharedOnclick.m_view.shapeRefresh(shape_map);
                        }
                    } catch (Exception e) {
                    }
                    // Also runs for points that failed to parse, resending the last stored point.
                    shape_map.put("content", "2");
                    sharedOnclick.m_view.shapeRefresh(shape_map);
                    j++;
                    // A code 0 refresh is sent after every 501 points.
                    if (j > 500) {
                        sharedOnclick.updateUI.sendEmptyMessage(0);
                        j = 0;
                    }
                }
                shape_map.put("content", "3");
                sharedOnclick.m_view.shapeRefresh(shape_map);
                sharedOnclick.updateUI.sendEmptyMessage(0);
            }

        }
    }
}
