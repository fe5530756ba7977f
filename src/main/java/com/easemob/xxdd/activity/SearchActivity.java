/*
 * Shows a list of rooms for searching. onCreate reads the stored globalId and starts a
 * SearchRefreshThread given this activity. initViews binds the drawer, search box and list, then
 * fetches rooms with RoomApi.findAllRooms. It copies each JSON row into a map in roomList and
 * attaches a SimpleRoomAdapter over that list, whose item clicks go to SearchItemClickListener.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.RoomAdapters;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    ListView listView;
    Context self;
    List<Map<String, Object>> roomList;
    RoomAdapters.SimpleRoomAdapter roomAdapter;
    ImageButton searchButton;
    EditText searchEdit;
    Context context;
    private DrawerLayout drawerLayout;
    private LinearLayout rightDrawer;
    private SharedPreferences prefs;
    private String globalId;
    Handler handler = new SearchHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xxdd_ss);
        prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        globalId = prefs.getString("globalId", "");
        new SearchRefreshThread(this).start();

    }

    public void back(View v) {
        finish();
    }

    public void showType(View view) {

    }

    public void typesOnclick(View view) {

    }

    public void initViews() {
        drawerLayout = (android.support.v4.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so the drawer cannot be swiped open by the user.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rightDrawer = (LinearLayout) findViewById(R.id.right_drawer_layout);
        self = this;
        searchButton = (ImageButton) findViewById(R.id.searchBtn);
        searchEdit = (EditText) findViewById(R.id.searchTxt);
        searchButton.setOnClickListener(new SearchClickListener(this));
        listView = (ListView) findViewById(R.id.lv);
        roomList = new ArrayList<Map<String, Object>>();
        ImageView image = (ImageView) findViewById(R.id.image);
        try {
            JSONObject oj = RoomApi.findAllRooms(this, "20", "1", globalId);
            if (oj == null) {
                // Returning here still runs the finally block, so the list gets an adapter over an
                // empty roomList.
                return;
            } else {
                // An absent code or a code of "0" counts as success; any other code shows the
                // no-data toast and returns, again through finally.
                if (oj.isNull("code") || oj.get("code").toString().equals("0")) {
                } else {
                    ToastCommom.createToastConfig().ToastShow(this, "没有数据啦！~~");
                    return;
                }
            }
            new HashMap<String, Object>();
            // oj.get throws JSONException when "rows" is absent, which the catch below handles.
            JSONArray ja = (JSONArray) oj.get("rows");

            for (int i = 0; i < ja.length(); i++) {
                JSONObject object = (JSONObject) ja.get(i);
                Map<String, Object> map = new HashMap<String, Object>();
                // These four values are stored as their raw JSON objects, while the last three are
                // turned into strings.
                map.put("id", object.get("id"));
                map.put("openStyle", object.get("openStyle"));
                map.put("globalId", object.get("globalId"));
                map.put("image", object.get("imagePath"));
                map.put("roomName", object.get("roomName"));
                // Concatenating "" turns every value into text, so a JSON null becomes the string
                // "null".
                map.put("nickName", object.get("nickName") + "");
                map.put("level", object.get("level") + "");
                map.put("count", object.get("count") + "");
                roomList.add(map);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Set even when the first load failed, so that a search's rooms show and open.
            roomAdapter = new RoomAdapters.SimpleRoomAdapter(roomList, this);
            listView.setAdapter(roomAdapter);
            listView.setOnItemClickListener(new SearchItemClickListener(this));
        }

    }

}
