/*
 * Turns status-server callbacks about class state, screen sharing, annotation and text signalling
 * into room state and UI changes. Each static callback acts on the single instance held in
 * RoomMainActivity.statusCallbackUnit. It updates shared fields such as the current sharer, the
 * current annotator and the class and teacher flags, then posts numbered messages to handler h.
 * The handler's switch runs the matching view or controller work on the handler's thread. Request
 * acknowledgements (the *_ack methods) and broadcast events (the ss_* methods) both write the same
 * fields, so a handler case reads whatever value is current when it runs, not when it was posted.
 */
package com.easemob.xxdd.jni.imp;

import static com.easemob.xxdd.activity.RoomMainActivity.statusCallbackUnit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UserMedia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 状态回调处理类
 */
public class StatusCallbackUnit {
	private static final String TAG = "StatusCallbackUnit";
	/**
	 * Owning activity, set by the full constructor and nulled by destroy or destroy1; handler h
	 * returns at once while it is null, so no queued message touches views afterwards.
	 */
	RoomMainActivity roomMainActivity;
	/**
	 * Id of the user whose screen is shared, kept as a decimal string with "-1" for nobody;
	 * callbacks compare it with String.valueOf of int ids, so it must stay in that form.
	 */
	private String currShareUserId;
	/**
	 * Id of the user currently annotating, as a string; falls back to the teacher or room owner id
	 * when annotation stops, and to "" after destroy.
	 */
	private String currTagUserId;
	/**
	 * Set only by get_tag_users_ack: true when the server reports at least one annotating user.
	 */
	private boolean isUserScrawl = false;
	/**
	 * Starts true; handler case 8 reopens the teacher's share only while this is false, so it must
	 * be cleared when a class starts.
	 */
	boolean mTeacherIsLeave = true;
	private boolean isStartClass = false;
	private boolean userIsTeacher = false;
	/**
	 * User id of the teacher running the class, 0 when no class is running.
	 */
	private int mNowAttendClassTeacher = 0;
	/**
	 * True between the start and the stop of an annotation, as set by the tag callbacks.
	 */
	public boolean showShowingShare = false;
	/**
	 * Local user's id, compared with the int ids the callbacks receive to tell "me" from others.
	 */
	int mUserId;
	/**
	 * Written by ss_reply_share on approval and by handler case 48 from the reply ack.
	 */
	private String teacherAgreeShare = "";//记录老师同意共享的用户id
	/**
	 * True once the server accepts the local share application; cleared on cancel, when another
	 * user is approved or starts sharing, or when a share ends.
	 */
	public boolean isApplicationShare = false;

	// ------------------------Getter&Setter----------------------------------
	public String getTeacherAgreeShare() {
		return teacherAgreeShare;
	}

	public int getmNowAttendClassTeacher() {
		return mNowAttendClassTeacher;
	}

	public void setmNowAttendClassTeacher(String mNowAttendClassTeacher) {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text, so callers
		// must pass a plain decimal id.
		this.mNowAttendClassTeacher = Integer
				.parseInt(mNowAttendClassTeacher);
	}

	/**
	 * Resets local class, share and annotation state without posting any UI message; it reads the
	 * room owner id from roomMainActivity, so the activity must still be attached.
	 */
	public void stopClass() {
		isStartClass = false;
		mNowAttendClassTeacher = 0;
		showShowingShare = false;
		isUserScrawl = false;
		this.setCurrShareUserId("-1");
		this.setCurrTagUserId(roomMainActivity.getRoomOwnerId());
	}

	public boolean getIsUserScrawl() {
		return isUserScrawl;
	}

	/**
	 * Leaves roomMainActivity and both user id strings null, so handler h ignores every message
	 * until a full instance is used.
	 */
	public StatusCallbackUnit() {

	}

	/**
	 * currShareUserId starts at "-1" (nobody sharing) and the annotator starts as the given
	 * teacher id, matching the state stopClass restores.
	 */
	public StatusCallbackUnit(RoomMainActivity activity, boolean userIsTeacher, String currTeacherId,
			int userId) {
		this.roomMainActivity = activity;
		this.userIsTeacher = userIsTeacher;
		this.setCurrShareUserId("-1");//例如：老师不在上课或者老师在上课之前均无人共享，赋值为-1
		this.setCurrTagUserId(currTeacherId);
		this.mUserId = userId;
	}
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that builds this object; callbacks post here so that view changes run on that thread.
	 * msg.what picks the action, and arg1, arg2 and obj carry flags or ids as noted per case.
	 */
	public Handler h = new Handler() {// 用于处理更新界面信息
		@Override
		public void handleMessage(Message msg) {
			if (roomMainActivity == null)
				return;
			switch (msg.what) {
			// Uses the static shared instance, not this one, to finish the activity after the
			// connection is lost.
			case 1:// 连接异常
				startToast("stausCall连接异常");
				if (statusCallbackUnit != null
						&& statusCallbackUnit.roomMainActivity != null) {
					statusCallbackUnit.roomMainActivity.finish();
				}
				break;
			case 2:// 未知异常
				startToast("未知异常");
				break;
			case 3:// 共享请求发送失败
				startToast("共享申请发送失败，请重试");
				break;
			case 4:// 共享取消发送失败
				startToast("共享申请发送失败，请重试");
				break;
			case 5:// 共享失败
				startToast("共享失败");
				break;
			case 6:// 开始上课失败提示
				startToast("开课失败请检查是否已经开始上课或退出重试");
				break;
			case 7:// 改变选择|申请教具样式
				// Restores the tool label after a share ends: teachers see the teaching-tool text,
				// others see the apply text and the share layout is hidden.
				if (roomMainActivity.isCurrentUserTeacher()) {
					((TextView) roomMainActivity.shareToolLayout
							.findViewById(R.id.gxTxt)).setText("教学教具");
				} else {
					((TextView) roomMainActivity.shareToolLayout
							.findViewById(R.id.gxTxt)).setText("申请教具");
					roomMainActivity.shareLayout.setVisibility(View.GONE);
				}
				break;
			case 8:// 再次开启老师的共享
				// Reopens the teacher's video share only while a teacher is in class;
				// mTeacherIsLeave is cleared by the class-start callbacks.
				if (!mTeacherIsLeave) {
					if (RoomMainActivity.roomController != null) {
						RoomMainActivity.roomController
								.amendmentTeacherVideo();
					}
					roomMainActivity.sharedOnclick.showsurfaceP();
				}
				break;
			case 9:
				roomMainActivity.sharedOnclick
						.hidesurfaceP();
				break;
			case 10:// 更改申请为共享时的样式
				// Posted by cancel_application_ack after the server accepts a cancel.
				statusCallbackUnit.roomMainActivity.sharedOnclick.changeCancleToSqgx();
				break;
			case 11:// 更改取消申请为申请时的样式
				// Posted by application_share_ack after the server accepts an application.
				statusCallbackUnit.roomMainActivity.sharedOnclick.changeSqgxToCancle();
				break;
			case 12:
				// The whole Message goes to notifyApplyList: arg1 is the applicant's id, and arg2
				// is 0 for a new application or -1 for a cancelled one.
				if (RoomMainActivity.roomController != null) {
					RoomMainActivity.roomController
							.notifyApplyList(msg);
				}
				break;
			case 13:// 改变选择|申请教具样式
				// ss_reply_share posts (13,1,0) when the local user is approved, (13,-1,-1) when
				// someone else is approved, and (13,-1,0) when the local user is refused; only the
				// last shows the refusal toast.
				if (msg.arg1 == -1) {
					if (roomMainActivity != null) {
						((TextView) roomMainActivity.shareToolLayout
								.findViewById(R.id.gxTxt)).setText("申请教具");
						if (msg.arg2 == 0) {
							startToast("拒绝申请");
						}
					}
				} else {
					if (roomMainActivity != null) {
						((ImageView) roomMainActivity.shareToolLayout
								.findViewById(R.id.gxImg))
								.setImageResource(R.drawable.gxz);
						((TextView) roomMainActivity.shareToolLayout
								.findViewById(R.id.gxTxt)).setText("选择教具");
						roomMainActivity.shareLayout
								.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 14:// 结束批注
				// arg1 is the user who stopped annotating; the full-screen button is then shown
				// again with the icon that matches the current isFullScreen state.
				if (RoomMainActivity.roomController != null) {
					RoomMainActivity.roomController
							.userStopShareTag(msg.arg1);
				}
				if (roomMainActivity != null
						&& roomMainActivity.anticlockwiseButton != null)
					if (roomMainActivity.anticlockwiseButton
							.getVisibility() == View.GONE) {
						roomMainActivity.anticlockwiseButton
								.setVisibility(View.VISIBLE);
						roomMainActivity.anticlockwiseButton
								.setBackground(roomMainActivity.teacherViewClick.isFullScreen ? roomMainActivity
										.getResources()
										.getDrawable(R.drawable.p_not_full_screen)
										: roomMainActivity.getResources()
												.getDrawable(
														R.drawable.p_full_screen));
					}
				break;
			case 15:// 清除屏幕批注
				clearBZ();
				break;
			case 16:// 进行共享判断
				if (RoomMainActivity.roomController != null) {
					RoomMainActivity.roomController
							.checkIsGetScreenMedia();
				}
				break;
			case 17:// 改变共享combinList
				if (statusCallbackUnit.roomMainActivity != null) {
					statusCallbackUnit.roomMainActivity.shareLayout
							.setVisibility(View.GONE);
				}
				break;
			case 18:// 所有用户停摄像头
				// Posted by ss_stop_class so the local user's media closes when the class ends.
				if (RoomMainActivity.roomController != null) {
					RoomMainActivity.roomController
							.closerAllMyMedia();

				}
				break;
			case 19:// 连接失败状态回调时转菊花
				// Posted with arg1 1 by get_class_state_ack, which marks the room ready and
				// connected, and with -1 by disconect_from_ss, which shows the disconnected state.
				if (statusCallbackUnit.roomMainActivity != null) {
					if (msg.arg1 == 1) {
						roomMainActivity.flagReady = true;
						roomMainActivity.onStatusConnected();
					} else {
						roomMainActivity.setConnectState(false);
					}
				}
				break;
			case 20:// 对用户进行批注的判断
				// Runs on a new thread so the two-second sleep does not block the handler's
				// Looper; after the wait, 108 with -1 is sent to the teacher in both branches.
				new Thread() {
					@Override
					public void run() {
						if (RoomMainActivity.roomController != null) {
							if (getCurrShareUserId().equals("-1")) {
								try {
									Thread.sleep(2000);
									if (roomMainActivity != null
											&& roomMainActivity.annotationRoom != null) {
										roomMainActivity.annotationRoom
												.sendMsg2Single(108,
														roomMainActivity.teacherId,
														-1);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								if (RoomMainActivity.roomController != null) {
									try {
										Thread.sleep(2000);
										if (RoomMainActivity.roomController != null) {
											// While someone is sharing, isGetTag on the controller
											// is also cleared before the message goes out.
											RoomMainActivity.roomController.isGetTag = false;
											if (roomMainActivity != null
													&& roomMainActivity.annotationRoom != null) {
												roomMainActivity.annotationRoom
														.sendMsg2Single(108,
																roomMainActivity.teacherId,
																-1);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}.start();
				break;
			case 21:// 清除所有数据
				if (RoomMainActivity.roomController != null) {
					RoomMainActivity.roomController
							.clearForStopClass();
				}
				break;
			case 22:
				// arg1 1 shows the recommendation region; any other value removes it. Class start
				// posts -1 and class stop posts 1.
				if (msg.arg1 == 1) {
					statusCallbackUnit.roomMainActivity.showRecommendRegion();
				} else {
					statusCallbackUnit.roomMainActivity.removeRecommendRegion();
				}
				break;
			case 23:
				// Resets the annotation controls: clears the tag, labels the button by role, sets
				// mIsNetWork on the drawing view and hides the annotation top bar and full-screen
				// layout.
				if (roomMainActivity != null) {
					((TextView) roomMainActivity.annotateLayout
							.findViewById(R.id.bzTxt)).setTag(null);
					roomMainActivity.annotateLayout.setVisibility(View.VISIBLE);
					roomMainActivity.teacherToolLayout
							.setVisibility(View.GONE);
					if (RoomMainActivity.roomController != null) {
						if (!RoomMainActivity.roomController
								.isTeacher()) {
							((TextView) roomMainActivity.annotateLayout
									.findViewById(R.id.bzTxt)).setText("申请批注");
						} else {
							((TextView) roomMainActivity.annotateLayout
									.findViewById(R.id.bzTxt)).setText("批注");
						}
					}
					if (roomMainActivity.sharedOnclick != null) {
						if (roomMainActivity.sharedOnclick.m_view != null)
							roomMainActivity.sharedOnclick.m_view.mIsNetWork = true;
					}
					if (roomMainActivity.annotationLayout != null) {
						roomMainActivity.annotationLayout.findViewById(
								R.id.toplinearlayout).setVisibility(View.GONE);
						roomMainActivity.annotationLayout.findViewById(
								R.id.button_isfullscreen_layout)
								.setVisibility(View.GONE);
						roomMainActivity.anticlockwiseButton
								.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 25:
				// Only the user who is still the annotator sends 102 with 0; ss_stop_class posts
				// this first, before the other clean-up messages.
				if (getCurrTagUserId().equals(String.valueOf(mUserId))) {
					roomMainActivity.annotationRoom.sendMsg(
							102, 0, null, null);
				}
				break;
			case 26:// 当前老师的位置
				if (roomMainActivity != null) {
					roomMainActivity.requestTeacherShareInfo();
				}
				break;
			case 27:// 结束批注取消屏幕全屏
				// Leaves full screen by simulating a click on whichever full-screen button exists,
				// preferring anticlockwiseButton and resetting its icon.
				if (roomMainActivity != null
						&& roomMainActivity.teacherViewClick.isFullScreen) {
					if (roomMainActivity.anticlockwiseButton != null) {
						roomMainActivity.teacherViewClick
								.onClick(roomMainActivity.anticlockwiseButton);
						roomMainActivity.anticlockwiseButton
								.setBackground(roomMainActivity.getResources()
										.getDrawable(R.drawable.p_full_screen));
						if (roomMainActivity.anticlockwiseButton
								.getVisibility() == View.GONE)
							roomMainActivity.anticlockwiseButton
									.setVisibility(View.VISIBLE);

					} else {
						if (roomMainActivity.fullscreenButton != null)
							roomMainActivity.teacherViewClick
									.onClick(roomMainActivity.fullscreenButton);
					}
				}
				break;
			case 28:// 批注按钮取消全屏按钮图标恢复
				// Makes the full-screen button visible and picks its icon from isFullScreen, for
				// example p_not_full_screen while full screen.
				if (roomMainActivity != null
						&& roomMainActivity.teacherViewClick != null) {
					if (roomMainActivity.anticlockwiseButton
							.getVisibility() == View.GONE)
						roomMainActivity.anticlockwiseButton
								.setVisibility(View.VISIBLE);
					roomMainActivity.anticlockwiseButton
							.setBackground(roomMainActivity.teacherViewClick.isFullScreen ? roomMainActivity
									.getResources().getDrawable(
											R.drawable.p_not_full_screen)
									: roomMainActivity.getResources()
											.getDrawable(
													R.drawable.p_full_screen));
				}
				break;
			case 29:// 改变举手状态
				if (roomMainActivity != null
						&& roomMainActivity.handLayout != null) {
					// arg1 1 shows the hand layout and 2 hides it; any other value leaves it as
					// is.
					if (msg.arg1 == 1) {// 允许举手发言
						if (roomMainActivity.handLayout.getVisibility() == View.GONE) {
							roomMainActivity.handLayout
									.setVisibility(View.VISIBLE);
						}
					} else if (msg.arg1 == 2) {
						if (roomMainActivity.handLayout.getVisibility() == View.VISIBLE) {
							roomMainActivity.handLayout.setVisibility(View.GONE);
						}
					}
				}
				break;
			case 30:
				if (roomMainActivity != null
						&& roomMainActivity.handLayout != null) {
					roomMainActivity.raiseHand();
				}
				break;
			case 31:
				// arg1 1 shows the all-users layout; any other value hides it. start_class_ack
				// posts 1 and stop_class_ack posts 0.
				if (msg.arg1 == 1) {
					if (roomMainActivity != null) {
						roomMainActivity.allUsersLayout.setVisibility(View.VISIBLE);
					}
				} else {
					if (roomMainActivity != null) {
						roomMainActivity.allUsersLayout.setVisibility(View.GONE);
					}
				}
				break;
			case 32:
				roomMainActivity.userAdapter.notifyDataSetChanged();
				break;
			case 33:
				roomMainActivity.updateMenuVisibility();
				break;
			case 35:
				RoomMainActivity.roomController.CloseAllMedia();
				break;
			case 36:
				if (roomMainActivity.allMessageAdapter != null) {
					roomMainActivity.allMessageAdapter.notifyDataSetChanged();
				}
				break;
			case 37:
				// Media channels open only for arg1 1; start_class_ack posts -1 on failure, which
				// leaves the channels untouched.
				if (msg.arg1 == 1) {
					if (roomMainActivity != null) {
						roomMainActivity.openMediaChannels();
					}
				}
				break;
			case 38:// 更改桌面为聊天状态
				if (roomMainActivity != null) {
					if (roomMainActivity.txtLayout.getVisibility() == View.GONE) {
						roomMainActivity.txtLayout.setVisibility(View.VISIBLE);
					}
					if (roomMainActivity.audioLayout.getVisibility() == View.VISIBLE) {
						roomMainActivity.audioLayout.setVisibility(View.GONE);
					}
				}
				break;
			case 39:// 共享重置
				// Posted by start_share_ack on a non-zero retcode; the share view gets a negative
				// ack.
				startToast("开始共享失败，请查看是否已经有人开始共享");
				roomMainActivity.sharedOnclick.startShareAck(false);
				break;
			case 40:// 开始共享初始化接收
				if (roomMainActivity != null
						&& roomMainActivity.sharedOnclick != null) {
					roomMainActivity.sharedOnclick.startShareAck(true);
				}
				break;
			case 41:// 共享视图重置
				if (roomMainActivity != null
						&& roomMainActivity.sharedOnclick != null) {
					roomMainActivity.sharedOnclick.resetShareView();
				}
				break;
			case 44:// 更改停止上课按钮
				if (roomMainActivity != null) {
					// arg1 1 shows the stop-class control and any other value hides it.
					if (msg.arg1 == 1) {
						roomMainActivity.setStopClassVisible(true);
					} else {
						roomMainActivity.setStopClassVisible(false);
					}
				}
				break;
			case 45:
				// arg1 names the event (1 apply, 2 cancel, 4 reply, 5 to 8 for p2p message acks),
				// obj the text and arg2 an id or retcode; posters pass "" when there is no text.
				roomMainActivity.updateResultData(msg.arg1,
						(String) msg.obj, msg.arg2);
				break;
			case 46:
				if (roomMainActivity != null) {
					// arg1 1 and 2 come from p2p_msg_ack for a 106 receipt with content 1 or any
					// other content.
					if (msg.arg1 == 1) {
						roomMainActivity.sharedOnclick.changeSqpzToCancle();
					} else {
						roomMainActivity.sharedOnclick.changeCancleToSqpz();
					}
				}
				break;
			case 48:
				// 关闭当前共享用户的屏幕共享
				// arg1 is 3 for an approval, and arg2 is the user id from reply_share_ack.
				if (msg.arg1 != 3) break;
				// Closes the SCREEN_DATA media of the current sharer and stops their share, then
				// records the approved user and posts 8. For example, reply_share_ack(42,1) ends
				// with teacherAgreeShare "42"; a sharer of "-1" parses to user id -1.
				UserMedia um = new UserMedia();
				um._mediaType = MediaType.SCREEN_DATA;
				um._userid =Integer.parseInt(statusCallbackUnit.getCurrShareUserId());
				RoomMainActivity.roomController.MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA, um);
				roomMainActivity.statusControl.stopShare(Long.valueOf(statusCallbackUnit.getCurrShareUserId()));
				if (roomMainActivity.annotationRoom != null) {
					roomMainActivity.annotationRoom.sendMsg(103, 10, null, null);
				}
				statusCallbackUnit.setCurrAgrreShareUserId(String.valueOf(msg.arg2));
				statusCallbackUnit.h.sendEmptyMessage(8);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * The same handler as h, under the name the media unit uses.
	 */
	public Handler handler = h;

	final void startToast(String str) {
		// Shows nothing once the shared instance's activity is null; a short toast is shown on the
		// handler's thread.
		if (statusCallbackUnit.roomMainActivity != null)
			Toast.makeText(statusCallbackUnit.roomMainActivity, str,
					Toast.LENGTH_SHORT).show();
	}

	public String getCurrShareUserId() {
		return currShareUserId;
	}

	public String getCurrTagUserId() {
		return currTagUserId;
	}

	public void setCurrTagUserId(String currTagUserId) {
		this.currTagUserId = currTagUserId;
	}

	public boolean isStartClass() {
		return isStartClass;
	}

	public void setStartClass(boolean isStartClass) {
		this.isStartClass = isStartClass;
	}

	/**
	 * 是否上课中 (上课 = sk), as SharedOnclick.isSk asks it.
	 */
	public boolean isSk() {
		// Same flag as isStartClass().
		return isStartClass;
	}

	/**
	 * True when the room's video goes to the H.264 decoders on SurfaceViews, that is when the
	 * media unit has no GL surface to render frames on.
	 */
	public boolean isH264() {
		// True when there is no media unit or its scgl is null.
		return RoomMainActivity.mediaControl == null || RoomMainActivity.mediaControl.scgl == null;
	}

	/**
	 * Media server events for this unit. A text message that arrives goes to the room's message
	 * handler like the status server's p2all messages.
	 */
	public void onServiceCallback(int type, Object obj, int arg1, int arg2) {
		// Only LIBPDU_MESSAGE_ARRIVED events carrying a String are forwarded, with what -2 as
		// p2all_msg uses; every other type is ignored.
		if (roomMainActivity != null && type == PduType.LIBPDU_MESSAGE_ARRIVED && obj instanceof String) {
			roomMainActivity.textMessageHandler.sendMessage(Message.obtain(null, -2, obj));
		}
	}

	public static void connect2ss_success() {
		Log.e(TAG, "连接成功");
	}

	/**
	 * 和服务器断开连接返回结果
	 */
	public static void disconect_from_ss() {
		Log.e(TAG, "连接失败");
		// Posts (19,-1) before 1, so the connection state is marked false before the toast and
		// finish run; nothing is posted unless the controller's con is set and the activity is
		// attached.
		if (statusCallbackUnit != null) {
			if (RoomMainActivity.roomController.con != null) {
				if (statusCallbackUnit != null
						&& statusCallbackUnit.roomMainActivity != null) {
					statusCallbackUnit.h.sendMessage(Message.obtain(
							null, 19, -1, 0));
					statusCallbackUnit.h.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * 哪个老师开始上课(老师->学生，学生->学生)
	 * 
	 * @param userId
	 */
	public static void ss_start_class(int userId) {
		Log.e(TAG, userId + "开始上课了");
		if (statusCallbackUnit != null) {
			// State is written before any message is posted, so handler cases that read it see the
			// class as started with this teacher.
			statusCallbackUnit.mNowAttendClassTeacher = userId;
			statusCallbackUnit.mTeacherIsLeave = false;
			statusCallbackUnit.isStartClass = true;
			if (statusCallbackUnit.roomMainActivity != null) {
				statusCallbackUnit.roomMainActivity.teacherId = String.valueOf(userId);
				statusCallbackUnit.userIsTeacher = statusCallbackUnit.roomMainActivity.isCurrentUserTeacher();
			}
			// Shows the hand layout, refreshes the menu and, with an activity, removes the
			// recommendation, asks for the teacher's share info and starts fetching the wait list;
			// 38 switches to the chat layout last.
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 29, 1, 0));
			statusCallbackUnit.h.sendEmptyMessage(33);
			if (statusCallbackUnit.roomMainActivity != null) {
				statusCallbackUnit.h.sendMessage(Message.obtain(null, 22,
						-1, 0));
				statusCallbackUnit.h.sendEmptyMessage(26);
				RoomMainActivity.roomController.startGetWaitList();
			}
			statusCallbackUnit.h.sendEmptyMessage(38);
		}
	}

	public static void start_class_ack(int retcode) {
		Log.e(TAG, "发送开始上课信令后回复是不是可以上课了->" + retcode);
		if (statusCallbackUnit != null) {
			// 38 is posted for every retcode; 0 makes the local user the class teacher and sharer,
			// -1 reports failure, and other codes change nothing else.
			statusCallbackUnit.h.sendEmptyMessage(38);
			if (retcode == 0 && statusCallbackUnit.roomMainActivity != null) {
				// Example: with mUserId 42, teacherId and currShareUserId both become "42" and
				// mNowAttendClassTeacher becomes 42.
				statusCallbackUnit.mNowAttendClassTeacher = statusCallbackUnit.mUserId;
				statusCallbackUnit.roomMainActivity.teacherId = String.valueOf(statusCallbackUnit.mUserId);
				statusCallbackUnit.userIsTeacher = statusCallbackUnit.roomMainActivity.isCurrentUserTeacher();
				statusCallbackUnit.mTeacherIsLeave = false;
				statusCallbackUnit.isStartClass = true;
				statusCallbackUnit.setCurrShareUserId(String.valueOf(statusCallbackUnit.mUserId));
				statusCallbackUnit.h.sendMessage(Message.obtain(null, 24, -1,
						-1));
				statusCallbackUnit.h.sendMessage(Message.obtain(null, 37, 1,
						-1));
				statusCallbackUnit.h.sendMessage(Message
						.obtain(null, 44, 1, -1));
				if (statusCallbackUnit.roomMainActivity != null) {
					statusCallbackUnit.h.sendMessage(Message.obtain(null, 22,
							-1, 0));
					statusCallbackUnit.h.sendMessage(Message.obtain(null, 31,
							1, 0));
					statusCallbackUnit.h.sendMessage(Message.obtain(null,
							32, 1, 0));
					statusCallbackUnit.h.sendEmptyMessage(33);
					RoomMainActivity.roomController.startGetWaitList();
				}
			}
			if (retcode == -1) {
				// Failure keeps the teacher marked as away, shows the start-failed toast and posts
				// 37 with -1, which opens no channels.
				statusCallbackUnit.mTeacherIsLeave = true;
				statusCallbackUnit.h.sendEmptyMessage(6);
				statusCallbackUnit.h.sendMessage(Message.obtain(null, 37,
						-1, -1));
			}
		}
	}

	/**
	 * 老师停止上课
	 */
	public static void ss_stop_class(int userid) {
		Log.e(TAG, userid + "停止上课了");
		if (statusCallbackUnit != null) {
			// 25 is posted first so the annotator's 102 message is queued ahead of the clean-up
			// below; the teacher id falls back to the room owner.
			statusCallbackUnit.h.sendEmptyMessage(25);
			statusCallbackUnit.mNowAttendClassTeacher = 0;
			if (statusCallbackUnit.roomMainActivity != null) {
				statusCallbackUnit.roomMainActivity.teacherId = statusCallbackUnit.roomMainActivity.getRoomOwnerId();
				statusCallbackUnit.userIsTeacher = statusCallbackUnit.roomMainActivity.isCurrentUserTeacher();
			}
			// Queued in order: hide the hand layout, close all media, show the recommendation,
			// hide the surface, close my media, clear class data, leave full screen, raise hand
			// and refresh the menu.
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 29, 2, 0));
			statusCallbackUnit.mTeacherIsLeave = true;
			statusCallbackUnit.isStartClass = false;
			statusCallbackUnit.h.sendEmptyMessage(35);
			if(statusCallbackUnit.roomMainActivity != null){
				statusCallbackUnit.h.sendMessage(Message.obtain(null, 22,1, 0));
			}
			statusCallbackUnit.h.sendEmptyMessage(9);
			statusCallbackUnit.h.sendEmptyMessage(18);
			statusCallbackUnit.h.sendEmptyMessage(21);
			statusCallbackUnit.h.sendEmptyMessage(27);
			statusCallbackUnit.h.sendEmptyMessage(30);
			statusCallbackUnit.h.sendEmptyMessage(33);
		}
	}

	/**
	 * 老师停课信令回调
	 * 
	 * @param retcode
	 */
	public static void stop_class_ack(int retcode) {
		Log.e(TAG, "发送停止上课信令后回复是不是正常停课了->" + retcode);
		// Only a zero retcode with an attached activity resets class state; the teacher id falls
		// back to the room owner and the user list, menu and stop-class control are updated.
		if (retcode == 0 && statusCallbackUnit != null
				&& statusCallbackUnit.roomMainActivity != null) {
			statusCallbackUnit.mNowAttendClassTeacher = 0;
			statusCallbackUnit.isStartClass = false;
			statusCallbackUnit.roomMainActivity.teacherId = statusCallbackUnit.roomMainActivity.getRoomOwnerId();
			statusCallbackUnit.userIsTeacher = statusCallbackUnit.roomMainActivity.isCurrentUserTeacher();
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 31, 0, 0));
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 32, 0, 0));
			statusCallbackUnit.h.sendEmptyMessage(33);
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 44, 0, -1));
		}
	}

	public static void get_class_state_ack(int retcode) {
		Log.e(TAG, "发送获取是不是在上课的回复->" + retcode);
		if (statusCallbackUnit != null) {
			// retcode 0 means no class is running and any non-zero code means one is; only 1 also
			// marks the teacher as present.
			if (retcode == 1) {
				statusCallbackUnit.mTeacherIsLeave = false;
			}
			if (statusCallbackUnit.roomMainActivity != null) {
				if (retcode == 0) {
					statusCallbackUnit.isStartClass = false;
					statusCallbackUnit.h.sendMessage(Message.obtain(null, 22,
							1, 0));
					statusCallbackUnit.h.sendMessage(Message.obtain(null, 29,
							2, 0));
				} else {
					statusCallbackUnit.isStartClass = true;
					RoomMainActivity.roomController.startGetWaitList();
					statusCallbackUnit.roomMainActivity.removeRecommendRegion();
					statusCallbackUnit.h.sendMessage(Message.obtain(null, 29,
							1, 0));
				}
				// Posted whenever the activity is attached, so this reply also completes the
				// connection through case 19.
				statusCallbackUnit.h.sendMessage(Message.obtain(null, 19,
						1, 0));
			}
		}
	}

	/**
	 * 获取当前正在上课的人
	 * 
	 * @param retcode
	 * @param userId
	 */
	public static void get_classing_user_ack(int retcode, int userId) {
		if (statusCallbackUnit.roomMainActivity != null) {
			Log.e(TAG, "发送获取当前上课->" + userId);
			// Records the teacher in class, then asks for their share info, refreshes the menu and
			// checks annotation through case 20.
			statusCallbackUnit.roomMainActivity.teacherId = String.valueOf(userId);
			statusCallbackUnit.mNowAttendClassTeacher = userId;
			statusCallbackUnit.h.sendEmptyMessage(26);
			statusCallbackUnit.h.sendEmptyMessage(33);
			statusCallbackUnit.h.sendEmptyMessage(20);
		}
	}

	/**
	 * 用户申请共享信令
	 * 
	 * @param userId
	 */
	public static void ss_application_share(int userId) {
		Log.e(TAG, "有人在申请共享->" + userId);
		// Only the teacher's client forwards applications, with arg2 0 marking a new one.
		if (statusCallbackUnit != null && statusCallbackUnit.userIsTeacher) {
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 12,
					userId, 0));
		}
	}

	public static void application_share_ack(int retcode) {
		Log.e(TAG, "发送申请共享请求是否成功发送的回复->" + retcode);
		if (statusCallbackUnit != null && statusCallbackUnit.roomMainActivity != null) {
			// On success the button switches to its cancel form through 11, or the unknown-error
			// toast shows when sharedOnclick is null; any failure posts 3. Event 1 is then logged
			// through 45.
			if (retcode == 0) {
				statusCallbackUnit.isApplicationShare = true;
				if (statusCallbackUnit.roomMainActivity.sharedOnclick != null) {
					statusCallbackUnit.h.sendEmptyMessage(11);
				} else {
					statusCallbackUnit.h.sendEmptyMessage(2);
				}
			} else {
				statusCallbackUnit.h.sendEmptyMessage(3);
			}
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 45,1,statusCallbackUnit.roomMainActivity.userIdNumber, ""));
		}
	}

	/**
	 * 有人取消申请共享
	 * 
	 * @param userId
	 */
	public static void ss_cancel_application(int userId) {
		Log.e(TAG, "有人取消申请共享->" + userId);
		// Teacher only; arg2 -1 tells case 12 the application was withdrawn.
		if (statusCallbackUnit != null && statusCallbackUnit.userIsTeacher) {
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 12,
					userId, -1));
		}
	}

	public static void cancel_application_ack(int retcode) {
		Log.e(TAG, "发送取消申请共享请求是否成功发送的回复->" + retcode);
		if (statusCallbackUnit != null && statusCallbackUnit.roomMainActivity != null) {
			// Mirrors application_share_ack: success posts 10 or 2, failure posts 4, then event 2
			// goes to 45.
			if (retcode == 0) {
				statusCallbackUnit.isApplicationShare = false;
				if (statusCallbackUnit.roomMainActivity.sharedOnclick != null) {
					statusCallbackUnit.h.sendEmptyMessage(10);
				} else {
					statusCallbackUnit.h.sendEmptyMessage(2);
				}
			} else {
				statusCallbackUnit.h.sendEmptyMessage(4);
			}
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 45,2,statusCallbackUnit.roomMainActivity.userIdNumber, ""));
		}
	}

	/**
	 * 老师选择是否同意用户的共享请求
	 * 
	 * @param userId
	 * @param type
	 *            1同意 0不同意
	 */
	public static void ss_reply_share(int userId, int type) {
		if (statusCallbackUnit != null) {
			// Example: local user 7, approved user 9: 17 hides the share layout, teacherAgreeShare
			// and currShareUserId become "9", 8 and 15 refresh the share, and 13 with -1,-1 resets
			// the label without a toast.
			if (type == 1) {
				Log.e(TAG, "共享请求审批回复" + userId);
				if (statusCallbackUnit.mUserId != userId) {
					statusCallbackUnit.h.sendEmptyMessage(17);
				}
				statusCallbackUnit.teacherAgreeShare = String.valueOf(userId);
				statusCallbackUnit.setCurrShareUserId(String.valueOf(userId));
				statusCallbackUnit.h.sendEmptyMessage(8);
				statusCallbackUnit.h.sendEmptyMessage(15);
				if (statusCallbackUnit != null && statusCallbackUnit.mUserId == userId) {
					statusCallbackUnit.h.sendMessage(Message.obtain(null,
							13, 1, 0));
				} else {
					statusCallbackUnit.isApplicationShare = false;
					statusCallbackUnit.h.sendMessage(Message.obtain(null,
							13, -1, -1));
				}
			} else {
				// A refusal only matters to the refused user, who gets the refusal toast through
				// 13 with -1,0.
				if (statusCallbackUnit != null && statusCallbackUnit.mUserId == userId) {
					statusCallbackUnit.h.sendMessage(Message.obtain(null,
							13, -1, 0));
				}
			}
		}
	}
	
	
	public void setCurrShareUserId(String currShareUserId) {
		// Logs every change of the sharer id.
		Log.e(TAG, "setCurrShareUserId"+currShareUserId+"");
		this.currShareUserId = currShareUserId;
	}

	public static void reply_share_ack(int userId, int type) {
		Log.e(TAG, "老师在点了同意或者拒绝别人申请后，是不是成功发送出去了" + type);
		// Event 4 is always logged; case 48 acts only on arg1 3, so a refusal (arg1 4) and types
		// other than 0 or 1 change nothing further.
		statusCallbackUnit.h.sendMessage(Message.obtain(null, 45,4,userId, ""));
		if (type == 1) {
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 48, 3,
					userId, ""));
		} else if (type == 0) {
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 48, 4,
					userId, ""));
		}
	}

	/**
	 * 用户开始共享
	 * 
	 * @param userId
	 */
	public static void ss_start_share(int userId) {
		Log.e(TAG, "用户开始共享了" + userId + "***"+statusCallbackUnit.getCurrShareUserId());
		if (statusCallbackUnit != null) {
			try {
				// Any exception here, such as a null activity or sharer id, is caught, and the
				// method goes on.
				if(statusCallbackUnit.getCurrShareUserId().equals(statusCallbackUnit.roomMainActivity.userIdText)//如果当前共享的是老师
						&&!statusCallbackUnit.getCurrShareUserId().equals(String.valueOf(userId))){
					statusCallbackUnit.h.sendEmptyMessage(43);
				}
			} catch (Exception e) {
			}
			// Recorded before the checks below, which compare against the previous sharer.
			String prevShareUserId = statusCallbackUnit.getCurrShareUserId();
			statusCallbackUnit.setCurrShareUserId(String.valueOf(userId));// 设置现在正在共享的用户
			// Resets the share view and marks it started before the accept or reject checks below.
			if (statusCallbackUnit.roomMainActivity != null
					&& statusCallbackUnit.roomMainActivity.sharedOnclick != null) {
				statusCallbackUnit.h.sendEmptyMessage(41);
				statusCallbackUnit.roomMainActivity.sharedOnclick
						.setStartShare(true);
			}
			// Clears annotations when the local user was annotating and the share changed.
			if (statusCallbackUnit.getCurrTagUserId().equals(String.valueOf(statusCallbackUnit.mUserId))) {// 如果在批注而且是用户本身共享被接断了
				statusCallbackUnit.h.sendEmptyMessage(15);
			}
			// 判断是否是老师在共享
			if (statusCallbackUnit.roomMainActivity.teacherId.equals(String.valueOf(userId))) {
				// 判断是否是自己同意了老师的共享并发送成功了
				if (prevShareUserId.equals(String.valueOf(statusCallbackUnit.mUserId))
						&& !prevShareUserId.equals(
								statusCallbackUnit.roomMainActivity.teacherId)) {
					statusCallbackUnit.h.sendMessage(Message.obtain(null,
							13, -1, -1));
					statusCallbackUnit.h.sendEmptyMessage(17);
				}
				statusCallbackUnit.setCurrShareUserId(String.valueOf(userId));
				statusCallbackUnit.h.sendEmptyMessage(24);
			}
			// 判断共享过来的数据是不是老师开起的,或者当前共享的是不是自己本人
			if (String.valueOf(userId).equals(prevShareUserId)
					|| "-1".equals(prevShareUserId)
					|| statusCallbackUnit.roomMainActivity.teacherId.equals(String.valueOf(userId))) {// 等于老师，或者当前没人开起共享

				if (statusCallbackUnit.roomMainActivity != null) {
					if (RoomMainActivity.roomController != null) {
						RoomMainActivity.roomController
								.setStartShareUser(userId);
						statusCallbackUnit.h.sendMessage(Message.obtain(
								null, 16, userId, 0));
						statusCallbackUnit.setCurrShareUserId(String.valueOf(userId));
						statusCallbackUnit.h.sendEmptyMessage(24);
					}
				}

				// 获取当前共享的为无关人员，取消询问的共享申请
				if (!statusCallbackUnit.getCurrShareUserId().equals(
						String.valueOf(statusCallbackUnit.mUserId))) {
					statusCallbackUnit.isApplicationShare = false;
				}
			} else {
				// Any other sharer is rejected, and only the teacher's client asks sharedOnclick
				// to close it.
				if (statusCallbackUnit.userIsTeacher) { // 是老师
					if (statusCallbackUnit.roomMainActivity != null
							&& statusCallbackUnit.roomMainActivity.sharedOnclick != null) {
						statusCallbackUnit.roomMainActivity.sharedOnclick.closeOtherShare(userId);
					}
				}
			}
		}
	}

	/**
	 * 开始共享结果回调
	 * 
	 * @param retcode
	 */
	public static void start_share_ack(int retcode) {
		// 0 成功，其他为失败
		if (retcode == 0) {
			// Success makes the local user the sharer and sends a positive ack to the share view
			// through 40.
			if (statusCallbackUnit != null) {
				statusCallbackUnit.setCurrShareUserId(String.valueOf(statusCallbackUnit.mUserId));
				statusCallbackUnit.h.sendEmptyMessage(40);
				if (retcode == 0
						&& statusCallbackUnit.roomMainActivity != null
						&& statusCallbackUnit.roomMainActivity.sharedOnclick != null) {
					statusCallbackUnit.roomMainActivity.sharedOnclick.setStartShare(false);
				}
				statusCallbackUnit.h.sendEmptyMessage(24);
			}
		} else {
			if (statusCallbackUnit != null) {
				statusCallbackUnit.h.sendEmptyMessage(39);
			}
		}
	}

	/**
	 * 结束共享
	 * 
	 * @param userId
	 */
	public static void ss_stop_share(int userId) {
		Log.e("snss", "结束共享=" + userId);
		Log.e(TAG, "用户结束共享了" + userId);
		if (statusCallbackUnit != null) {
			// The sharer id is cleared only when the stopping user is the one recorded, so a stale
			// stop cannot wipe a newer share.
			if (statusCallbackUnit.roomMainActivity != null
					&& statusCallbackUnit.roomMainActivity.sharedOnclick != null) {
				statusCallbackUnit.roomMainActivity.sharedOnclick
						.setStartShare(true);
			}
			statusCallbackUnit.h.sendEmptyMessage(24);
			// 清空正在共享的id
			if (statusCallbackUnit.getCurrShareUserId().equals(String.valueOf(userId))) {
				statusCallbackUnit.setCurrShareUserId("-1");
			}
			statusCallbackUnit.h.sendEmptyMessage(15);
			// 如果结束共享的是自己
			if (userId == statusCallbackUnit.mUserId) {
				statusCallbackUnit.isApplicationShare = false;
				statusCallbackUnit.h.sendEmptyMessage(7);
			}
			// Put at the front of the queue, so case 8 runs before the 15 and 7 messages posted
			// above that are still pending.
			statusCallbackUnit.h
					.sendMessageAtFrontOfQueue(Message.obtain(null, 8));
		}
	}

	/**
	 * 结束共享返回
	 * 
	 * @param retcode
	 */
	public static void stop_share_ack(int retcode) {
		if (statusCallbackUnit != null) {
			if (retcode == 0
					&& statusCallbackUnit.roomMainActivity != null
					&& statusCallbackUnit.roomMainActivity.sharedOnclick != null) {
				statusCallbackUnit.roomMainActivity.sharedOnclick
						.setStartShare(true);
			}
			statusCallbackUnit.h.sendEmptyMessage(15);
			// The share label is reset and the teacher's share reopened unless the local user is
			// the teacher and the current sharer; the sharer id is then cleared whatever the
			// retcode.
			if (!statusCallbackUnit.getCurrShareUserId().equals(
					String.valueOf(statusCallbackUnit.mUserId))
					|| !statusCallbackUnit.userIsTeacher) {
				statusCallbackUnit.h.sendEmptyMessage(7);
				statusCallbackUnit.h.sendEmptyMessage(8);
			}
			statusCallbackUnit.setCurrShareUserId("-1");
			statusCallbackUnit.h.sendEmptyMessage(24);
			statusCallbackUnit.isApplicationShare = false;
			Log.e(TAG, "点击了结束共享后，是不是成功发送信令的回复" + retcode);
		}
	}

	/**
	 * 获取当前共享的信息
	 * 
	 * @param retcode
	 * @param usercount
	 * @param userid
	 */
	public static void get_share_users_ack(int retcode, int usercount,
			int userid) {
		Log.e(TAG, "返回当前是不是有人在共享" + retcode + "*" + usercount + "*"
				+ userid);
		if (statusCallbackUnit != null) {
			// A failed query or a zero count clears the sharer only while a class runs; case 8
			// runs later, after the id is already "-1".
			if (retcode == -1 || usercount == 0) {
				if (statusCallbackUnit.isStartClass()) {
					Log.e("snss", "24");
					statusCallbackUnit.h.sendEmptyMessage(8);
					statusCallbackUnit.setCurrShareUserId("-1");
				}
			} else {
				statusCallbackUnit.setCurrShareUserId(String.valueOf(userid));
			}
			statusCallbackUnit.h.sendEmptyMessage(24);
		}
	}

	/**
	 * 用户开始批注呗
	 * 
	 * @param userId
	 */
	public static void ss_start_tag(int userId) {
		Log.e(TAG, "用户开始批注了" + userId);
		// Records the annotator without a null check on the shared instance.
		statusCallbackUnit.showShowingShare = true;
		statusCallbackUnit.setCurrTagUserId(String.valueOf(userId));
		if (statusCallbackUnit.roomMainActivity != null
				&& statusCallbackUnit.getCurrShareUserId().equals(statusCallbackUnit.roomMainActivity.userIdText)) {// 如果批注的是老师
			statusCallbackUnit.h.sendMessage(Message.obtain(null, 34,
					1, 0));
		}
	}

	public static void start_tag_ack(int retcode) {
		Log.e(TAG, "用户开始批注了的信令是不是成功发出去了" + retcode);
		// Success makes the local user the annotator; any failure resets the annotation controls
		// through 23.
		if (retcode == 0) {
			if (statusCallbackUnit != null && statusCallbackUnit.roomMainActivity != null) {
				statusCallbackUnit.h.sendMessage(Message.obtain(null, 34,
						1, 0));
				statusCallbackUnit.showShowingShare = true;
				statusCallbackUnit.setCurrTagUserId(statusCallbackUnit.roomMainActivity.userIdText);
			}
		} else {
			statusCallbackUnit.h.sendEmptyMessage(23);
		}
	}

	/**
	 * 用户停止批注
	 * 
	 * @param userId
	 */
	public static void ss_stop_tag(int userId) {
		Log.e(TAG, "用户停止批注了" + userId);
		// 14 is posted first so the controller handles the stop before the layout reset below.
		statusCallbackUnit.h.sendMessage(Message.obtain(null, 14, userId,
				0));
		statusCallbackUnit.showShowingShare = false;
		// 如果停止的是老师的
		if (statusCallbackUnit.roomMainActivity != null) {
			if (statusCallbackUnit.getCurrShareUserId().equals(
					statusCallbackUnit.roomMainActivity.userIdText)) {
				statusCallbackUnit.h.sendMessage(Message.obtain(null, 34,
						2, 0));
			}
		}
		// 如果是当前批注的id
		if (statusCallbackUnit != null
				&& String.valueOf(userId).equals(statusCallbackUnit.getCurrTagUserId())) {
			statusCallbackUnit.h.sendEmptyMessage(23);
		}
		if (statusCallbackUnit.roomMainActivity != null)
			statusCallbackUnit.setCurrTagUserId(String.valueOf(statusCallbackUnit.roomMainActivity.teacherId));
	}

	public static void stop_tag_ack(int retcode) {
		Log.e(TAG, "用户停止批注了的信令是不是成功发出去了" + retcode);
		// 如果当前取消批注的是老师需要重新创建全屏
		if (retcode == 0) {
			// On success, case 28 restores the full-screen button for the user who stopped
			// annotating.
			if (statusCallbackUnit != null) {
				statusCallbackUnit.showShowingShare = false;
				statusCallbackUnit.h.sendEmptyMessage(28);
				if (statusCallbackUnit.roomMainActivity != null && statusCallbackUnit.getCurrShareUserId().equals(
						statusCallbackUnit.roomMainActivity.userIdText)) {// 如果是老师批注
					statusCallbackUnit.h.sendMessage(Message.obtain(null, 34,
							2, 0));
				}
			}
		}
	}

	/**
	 * 获取当前是不是有人在批注
	 * 
	 * @param retcode
	 * @param usercount
	 * @param userid
	 */
	public static void get_tag_users_ack(int retcode, int usercount, int userid) {
		Log.e(TAG, "返回当前是不是有人在批注" + retcode);
		if (statusCallbackUnit != null) {
			// With no annotator the teacher becomes the default; otherwise the reported user is
			// recorded. Either way, case 20 then re-checks annotation.
			if (retcode == -1 || usercount == 0) {
				statusCallbackUnit.isUserScrawl = false;
				if (statusCallbackUnit.roomMainActivity != null)
					statusCallbackUnit.setCurrTagUserId(String.valueOf(statusCallbackUnit.roomMainActivity.teacherId));
			} else {
				statusCallbackUnit.isUserScrawl = true;
				statusCallbackUnit.setCurrTagUserId(String.valueOf(userid));
			}
			statusCallbackUnit.h.sendEmptyMessage(20);
		}
	}

	/**
	 * 请求取消别人的共享权限
	 * 
	 * @param retcode
	 */
	public static void cancel_share_ack(int retcode) {
		// Only logs the result.
		Log.e(TAG, "取消别人的共享权限返回结果" + retcode);
	}

	/**
	 * 取消别人的共享权限
	 * 
	 * @param userId
	 */
	public static void ss_cancel_share(int userId) {
		// Only logs the event.
		Log.e(TAG, "取消别人的共享权限" + userId);
	}

	/**
	 * 收到点对点文本信令
	 * 
	 * @param userId
	 * @param msg
	 * @param msg_len
	 */
	public static void p2p_msg(int userId, String msg, int msg_len) {
		Log.e(StatusCallbackUnit.class.getSimpleName(), "p2p_msg=" + msg);
		if (statusCallbackUnit != null&&statusCallbackUnit.roomMainActivity!=null) {
			try {
				// Malformed JSON is logged and dropped; typeId 71 or 72 goes to the text handler
				// as the raw string, and 106 or 107 go to the annotation handler as the parsed
				// object.
				JSONObject object = new JSONObject(msg);
				if (object.has("typeId")) {
					String typeId = object.getString("typeId");
					if ("71".equals(typeId) || "72".equals(typeId)) {// 装载消息
						statusCallbackUnit.roomMainActivity.textMessageHandler.sendMessage(Message.obtain(
								null, -2, msg));
					}else if("106".equals(typeId)|| "107".equals(typeId)){//批注消息回执
						statusCallbackUnit.roomMainActivity.sharedOnclick.annotationHandler.sendMessage(Message.obtain(null,-2,object));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 点对全部文本信令回调
	 * 
	 * @param userId
	 * @param msg
	 * @param msg_len
	 */
	public static void p2all_msg(int userId, String msg, int msg_len) {
		Log.e(StatusCallbackUnit.class.getSimpleName(), "p2all_msg=" + msg);
		if (statusCallbackUnit != null&&statusCallbackUnit.roomMainActivity!=null) {
			try {
				JSONObject object = new JSONObject(msg);
				// Only the listed typeIds reach the text handler, as the raw string with what -2;
				// every other broadcast is ignored.
				if (object.has("typeId")) {
					String typeId = object.getString("typeId");
					if ("73".equals(typeId) || "74".equals(typeId) || "75".equals(typeId) // 装载
							|| "72".equals(typeId) // 视频
							|| "53".equals(typeId)//题目
							|| "30".equals(typeId)
						) { // 奖杯
						statusCallbackUnit.roomMainActivity.textMessageHandler.sendMessage(Message.obtain(
								null, -2, msg));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void p2p_msg_ack(int retcode, String msg, int msg_id) {
		Log.e(StatusCallbackUnit.class.getSimpleName(), "p2all_msg=" + msg);
		if (statusCallbackUnit != null&&statusCallbackUnit.roomMainActivity!=null) {
			try {
				// Both typeId and content are required, and content must be numeric or getInt
				// throws JSONException. Example: {"typeId":"106","content":1} with retcode 0 posts
				// (46,1,0) and (45,5,0,msg).
				JSONObject object = new JSONObject(msg);
				if (object.has("typeId") && object.has("content")) {
					String typeId = object.getString("typeId");
					int content = object.getInt("content");
					if ("106".equals(typeId)) {// 批注消息回执
						if (content == 1) {
							statusCallbackUnit.h.sendMessage(Message.obtain(
									null, 46, 1, 0));
							statusCallbackUnit.h.sendMessage(Message.obtain(
									null, 45, 5, retcode, msg));
						} else {
							statusCallbackUnit.h.sendMessage(Message.obtain(
									null, 46, 2, 0));
							statusCallbackUnit.h.sendMessage(Message.obtain(
									null, 45, 6, retcode, msg));
						}
					} else if ("107".equals(typeId)) {// 视频
						if (content == 1) {
							statusCallbackUnit.h.sendMessage(Message.obtain(
									null, 47, 1, 0));
							statusCallbackUnit.h.sendMessage(Message.obtain(
									null, 45, 7, retcode, msg));
						} else {
							statusCallbackUnit.h.sendMessage(Message.obtain(
									null, 47, 2, 0));
							statusCallbackUnit.h.sendMessage(Message.obtain(
									null, 45, 8, retcode, msg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 点对全部文本信令回调
	 */
	public static void p2all_msg_ack(int retcode, String msg, int msg_id) {
	}

	public void destroy() {
		// After this, handler h drops every message, and the empty annotator id matches no user
		// id.
		this.roomMainActivity = null;
		this.userIsTeacher = false;
		this.setCurrShareUserId("-1");
		this.setCurrTagUserId("");
	}

	public void setTeacherLeave() {
		// Acts on the static shared instance rather than this one, and reads teacherId from its
		// activity, which must still be attached.
		statusCallbackUnit.mTeacherIsLeave = true;
		statusCallbackUnit.setCurrShareUserId("-1");// 清空正在共享的id
		statusCallbackUnit.setCurrTagUserId(statusCallbackUnit.roomMainActivity.teacherId);
	}

	/**
	 * 清除屏幕上的批注
	 */
	public void clearBZ() {
		// Does nothing until sharedOnclick and its drawing view exist; invalidate redraws the
		// cleared view.
		if (roomMainActivity == null
				|| roomMainActivity.sharedOnclick == null
				|| roomMainActivity.sharedOnclick.m_view == null)
			return;
		roomMainActivity.sharedOnclick.m_view.clearShape();
		roomMainActivity.sharedOnclick.m_view.invalidate();
	}

	public void destroy1() {
		// Same reset as destroy.
		roomMainActivity = null;
		userIsTeacher = false;
		setCurrShareUserId("-1");
		setCurrTagUserId("");
	}

	public void setCurrAgrreShareUserId(String teacherAgreeShare) {
		// Called by handler case 48 and read back through getTeacherAgreeShare.
		this.teacherAgreeShare = teacherAgreeShare;
	}
}
