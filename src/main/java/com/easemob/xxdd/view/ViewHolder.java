/*
 * Holds a chat row's nickname and content views for reuse.
 */
package com.easemob.xxdd.view;

import android.widget.TextView;

public class ViewHolder {

	// 接收的消息内容
	public TextView textView;// 用户昵称
	public TextView textView1;// 聊天内容
}
