/*
 * Renders a list of rooms. Each RoomInfoData becomes a row with a cover image, start time, title,
 * teacher, level, tag, participant count and remaining validity, and the last two are colored with
 * spans. Every bind attaches fresh PayClickListener, RoomInfoClickListener and
 * EnterRoomClickListener objects that carry the row's room; they reach back through the
 * package-visible context field and enterRoom. enterRoom looks the room up by id, converts it to
 * UserFootPrintData and launches RoomMainActivity.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.RoomInfoData;
import com.easemob.xxdd.model.data.UserFootPrintData;
import com.easemob.xxdd.util.GlideHelper;

import java.util.List;

import org.json.JSONObject;

public class RoomListAdapter extends BaseAdapter {
    /**
     * Public and replaced as a whole by setRooms. A null list counts as zero rows in getCount, and
     * getRoom returns null for it.
     */
    public List<RoomInfoData>    rooms          = null;
              /**
               * Package-visible so the click listeners can launch screens from it;
               * PayClickListener and RoomInfoClickListener cast it to Activity.
               */
              Context       context;

    /**
     * Application resources, cached once and used to resolve the span colors on every bind.
     */
    private Resources            resources;

    public RoomListAdapter(Context context) {
        this.context = context;
        resources = PublicApplication.getInstance().getResources();
    }

    public void setRooms(List<RoomInfoData> rooms) {
        // Stores the given reference without copying it or calling notifyDataSetChanged, so the
        // caller must refresh the view.
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    public RoomInfoData getRoom(int position) {
        // A null list yields null; a position outside a non-null list throws.
        return rooms == null ? null : rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder = null;
        if (convertView == null) {
            holder = new RoomViewHolder();
            // The layout is chosen only when a row is first inflated: tablets get my_class_item
            // and other devices get my_class_item_phone. Both layouts must contain every id looked
            // up below, because a missing one leaves a null holder field that throws when bound.
            if (ServiceManager.getInstance().isTablet(PublicApplication.getInstance())) {
                convertView =
                        LayoutInflater.from(PublicApplication.getInstance()).inflate(
                                R.layout.my_class_item, null);
            } else {
                convertView =
                        LayoutInflater.from(PublicApplication.getInstance()).inflate(
                                R.layout.my_class_item_phone, null);
            }
            holder.image = (ImageView) convertView.findViewById(R.id.my_class_image);
            holder.startTime = (TextView) convertView.findViewById(R.id.my_class_start_time);
            holder.title = (TextView) convertView.findViewById(R.id.myclass_title);
            holder.teacherName = (TextView) convertView.findViewById(R.id.myclass_teacher_name);
            holder.teacherLevel = (TextView) convertView.findViewById(R.id.myclass_teacher_level);
            holder.classType = (TextView) convertView.findViewById(R.id.myclass_class_type);
            holder.classCount = (TextView) convertView.findViewById(R.id.myclass_class_count);
            holder.validTime = (TextView) convertView.findViewById(R.id.myclass_valid_time);
            holder.renewButton = (TextView) convertView.findViewById(R.id.myclass_renew);
            holder.statusView = (TextView) convertView.findViewById(R.id.my_class_stuts);
            holder.goToSpaceButton = (Button) convertView.findViewById(R.id.my_class_goto_space);
            holder.goToClassButton = (Button) convertView.findViewById(R.id.my_class_goto_class);
            convertView.setTag(holder);
        }
        holder = (RoomViewHolder) convertView.getTag();
        RoomInfoData room = getRoom(position);
        if (room != null) {
            // The cover URL is built from the uds_ip string resource, then /upload/, then the
            // room's imagePath; the jx_img drawable is passed along with the target view.
            GlideHelper.peekInstance().getFileBitmap(
                    PublicApplication.getInstance(),
                    PublicApplication.getInstance().getString(R.string.uds_ip) + "/upload/"
                            + room.imagePath, holder.image, R.drawable.jx_img);

            // TextUtils.isEmpty also covers null, so a missing start time shows the text meaning
            // start time to be decided.
            holder.startTime.setText(TextUtils.isEmpty(room.startTime) ? "开课时间待定"
                    : room.startTime);
            holder.title.setText(room.roomName);
            holder.teacherName.setText(room.nickName);
            holder.teacherLevel.setText(room.level + "级");
            holder.classType.setText(room.tag);

            // joinType 1 shows the status label and any other value hides it, so a recycled row
            // does not keep the label.
            if (room.joinType == 1) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }

            String e = room.count + "";
            // The prefix built here equals the literal measured below, five characters long, so
            // the spans line up. For a count of 12 the text is 参加人数:12, with black over 0 to 5 and
            // orange over 5 to 7.
            SpannableString countStyle = new SpannableString("参加人数" + ":" + e);
            countStyle.setSpan(
                    new ForegroundColorSpan(resources.getColor(R.color.black)),
                    0,
                    "参加人数:".length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countStyle.setSpan(new ForegroundColorSpan(resources.getColor(R.color.orange)),
                    "参加人数:".length(), "参加人数:".length() + e.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.classCount.setText(countStyle);

            // 计算剩余天数，结果写入 room.validTime
            room.validTime(room.endDate, room.startDate);
            String diffDay = room.validTime;
            // An empty result puts ?? in the orange slot instead of a number.
            if (TextUtils.isEmpty(diffDay)) {
                diffDay = "??";
            }
            // Three spans cover the text from end to end: the six-character prefix in black, the
            // day count in orange and the trailing day character in black. For diffDay 30, valid
            // is 9 characters long, with spans at 0 to 6, 6 to 8 and 8 to 9.
            String valid = "有效期剩余" + ":" + diffDay + "天";
            SpannableString validStyle = new SpannableString(valid);
            validStyle.setSpan(new ForegroundColorSpan(resources.getColor(R.color.black)), 0,
                    "有效期剩余:".length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            validStyle.setSpan(new ForegroundColorSpan(resources.getColor(R.color.orange)),
                    "有效期剩余:".length(), "有效期剩余:".length() + diffDay.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            validStyle.setSpan(new ForegroundColorSpan(resources.getColor(R.color.black)),
                    "有效期剩余:".length() + diffDay.length(), valid.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.validTime.setText(validStyle);

            // Listeners are replaced on every bind so a recycled row acts on its current room, not
            // on the one it first showed.
            holder.renewButton.setOnClickListener(new PayClickListener(this, room));
            holder.goToSpaceButton.setOnClickListener(new RoomInfoClickListener(this, room));
            holder.goToClassButton.setOnClickListener(new EnterRoomClickListener(this, room));
        }
        return convertView;
    }

    protected void enterRoom(String roomId) {
        // The lookup runs on the calling thread; a null result ends the method without any message
        // to the user.
        JSONObject roomTmoOld = RoomApi.findRoomByRoomId(roomId, PublicApplication.getInstance());
        if (roomTmoOld != null) {
            try {
                // The JSONObject is turned into text by concatenation and parsed by fastjson;
                // openstly is then set by hand from the openStyle key, whose name differs from the
                // field's.
                UserFootPrintData roomTmo =
                        com.alibaba.fastjson.JSON.parseObject("" + roomTmoOld, UserFootPrintData.class);
                roomTmo.openstly = roomTmoOld.getString("openStyle");
                Intent intent = new Intent();
                intent.setClass(PublicApplication.getInstance(), RoomMainActivity.class);
                intent.putExtra("roomId", roomId);
                // userId comes from the globalId saved in the userinfo preferences, or an empty
                // string when none is saved.
                intent.putExtra("userId",
                        PublicApplication.getInstance()
                                .getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                                .getString("globalId", ""));
                intent.putExtra("openSource", "");
                intent.putExtra("UserFootPrintData", roomTmo);
                // From MainActivity2 the classroom is started for a result with request code 118,
                // so MainActivity2 can react when it closes; other contexts start it through the
                // application.
                if (context instanceof MainActivity2) {
                    ((MainActivity2) context).startActivityForResult(intent, 118);
                } else {
                    PublicApplication.getInstance().startActivity(intent);
                }
            } catch (Exception e) {
                // Parse failures, a missing openStyle key and any other exception in the block all
                // end in this room-data-error toast.
                Toast.makeText(PublicApplication.getInstance(), "房间数据异常", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Caches a row's child views so rebinding skips findViewById; renewButton is a TextView that
     * acts as a button.
     */
    class RoomViewHolder {
        ImageView image;
        TextView  startTime;
        TextView  title;
        TextView  teacherName;
        TextView  teacherLevel;
        TextView  classType;
        TextView  classCount;
        TextView  validTime;
        TextView  renewButton;
        TextView  statusView;
        Button    goToSpaceButton;
        Button    goToClassButton;
    }

}
