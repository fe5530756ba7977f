/*
 * Backs a list of messages shown as checkbox rows. getView binds each MessageInfoData to a
 * recycled row, shows a badge when status is 1, and attaches a MessageCheckListener that writes
 * the box state back into the message, so the checked state follows the message rather than the
 * row. The list only grows through addMessages, and getData exposes the live list.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.MessageInfoData;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    Context                context;

    /**
     * Starts empty and is never reassigned in this class, so the null checks below never see null.
     */
    private List<MessageInfoData> messages = new ArrayList<MessageInfoData>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public MessageInfoData getMessage(int position) {
        // Throws IndexOutOfBoundsException when position is outside the list.
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_info_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.message_cb);
            holder.badge = (ImageView) convertView.findViewById(R.id.message_hongdian);
            holder.content = (TextView) convertView.findViewById(R.id.message_text);
            convertView.setTag(holder);
        }
        // The holder is read back on both paths, so new and recycled rows use the same holder.
        holder = (MessageViewHolder) convertView.getTag();
        if (messages != null && messages.get(position) != null) {
            MessageInfoData messageInfo = messages.get(position);
            // Status 1 shows the badge and any other value hides it with GONE, so a recycled row
            // never keeps the previous message's badge.
            if (messageInfo.status == 1) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
            holder.content.setText(messageInfo.content);
            // The old listener must be removed before setChecked. When a row is recycled from
            // message A to message B, setChecked(B.isCheck) would otherwise fire A's listener and
            // overwrite A.isCheck with B's state.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(messageInfo.isCheck);
            holder.checkBox.setOnCheckedChangeListener(new MessageCheckListener(this, messageInfo));
        }
        return convertView;
    }

    public void addMessages(List<MessageInfoData> messageList) {
        // Appends without calling notifyDataSetChanged, so the list shows the new rows only after
        // the caller refreshes it; a null argument throws.
        messages.addAll(messageList);
    }

    public List<MessageInfoData> getData() {
        // Returns the adapter's own list, so any change to it changes what getView draws.
        return messages;
    }

    class MessageViewHolder {
        CheckBox    checkBox;
        TextView    content;
        ImageView   badge;
    }
}
