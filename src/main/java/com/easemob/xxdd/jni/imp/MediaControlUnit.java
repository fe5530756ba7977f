/*
 * Bridges a native media engine to the classroom screen. The native methods set up and drive the
 * engine, and the static callback overloads turn each incoming event or frame into an Android
 * Message posted to the handler of the instance stored in RoomMainActivity.mediaControl. That
 * handler runs on the thread that built the instance. It updates the roster lists that the
 * activity owns, adds or removes media through MediaRenderController, and feeds audio buffers to
 * VoicePlayer instances kept in the static map. Outgoing requests all pass through
 * MediaControlUnit_sendMsg, which drops them once the room is not ready or a disconnect has been
 * seen. A reader thread replays events queued in waitList whenever no class and no file playback
 * is active.
 */
package com.easemob.xxdd.jni.imp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.ApplyListAdapter2;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.glsurface.BoundedQueue;
import com.easemob.xxdd.glsurface.MediaRenderController;
import com.easemob.xxdd.glsurface.SCGLSurfaceView;
import com.easemob.xxdd.media.VoicePlayer;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UiType;
import com.easemob.xxdd.jni.model.UserMedia;
import com.easemob.xxdd.model.data.MediaData;
import com.easemob.xxdd.utils.GetMediaType;
import com.easemob.xxdd.view.ListItem;
import com.easemob.xxdd.view.ToastCommom;

import java.io.BufferedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONObject;

/**
 * Holds per-room media state next to static state (msgCount, map) that the static callbacks reach
 * through RoomMainActivity.mediaControl, so only the registered instance receives posted events.
 */
public class MediaControlUnit {
	private static final String TAG = "MediaControlUnit";
	public static boolean	decoderFlag	= true;
	public static boolean	isDecoder	= true;
	/**
	 * Each callback that posts a message adds one, and resetMsgCount sets it back to zero. When it
	 * passes 500 while users are still missing, missUserHandler asks ServiceManager to refresh the
	 * rooms.
	 */
	static int					msgCount	= 0;
	/**
	 * One VoicePlayer per audio source. Live audio is keyed by the plain user id, for example
	 * "42", and file audio by "_" plus the id, for example "_42". The map is static so the static
	 * callbacks can reach it without an instance.
	 */
	public static Map<String, VoicePlayer> map = new HashMap<String, VoicePlayer>();

	/**
	 * Set on a disconnect while sendFlag is false. From then on MediaControlUnit_sendMsg drops
	 * every outgoing message, and nothing in this class sets it back to false.
	 */
	public boolean mcuIsDisconnecting = false;
	/**
	 * True while a local file is playing. It gates FILE_VIDEO frames in medaiaData, and when live
	 * media arrives newMedia uses it to stop the file first.
	 */
	public boolean playFlag = false;
	public RoomMainActivity con;
	public String userId;
	/**
	 * The constructor sets this to false. On a disconnect it picks the branch that treats the drop
	 * as a repeated login and tears everything down.
	 */
	public boolean sendFlag;
	public MediaRenderController rendererController;
	Map<String, Object> msgMap;
	public BaseAdapter sa;
	/**
	 * Backs the adapter sa; each entry holds userName, type and uid keys for a pending request.
	 */
	public List<Map<String, String>> applyList;

	public Thread waitGetThread;
	public SCGLSurfaceView scgl;
	public String userListStr = "";
	private Thread missthread;
	
	/**
	 * Ids of users who entered but whose info lookup did not produce a roster entry.
	 * missUserHandler retries them, and a successful getUserInfoByUserId or listRemove takes them
	 * out.
	 */
	public List<Integer> missUsers = new ArrayList<Integer>();
	/**
	 * Pairs of ints compared against a message's arg1 and arg2 in listRemove, which drops the
	 * first pair that matches.
	 */
	public List<int[]> list= new ArrayList<int[]>();
	/**
	 * Holds up to 100 pending events, each a map with an Integer "what" and optional Integer
	 * "arg1" and "arg2", for the reader started by startGetWaitList.
	 */
	public BoundedQueue<Map<String, Object>> waitList = new BoundedQueue<Map<String,Object>>(100);
	private BufferedOutputStream bufferedOutputStream;
	private boolean startwrite = false;

	public MediaControlUnit() {
	}

	/**
	 * Only the three-argument constructor sets con, rendererController and the adapters. This one
	 * and the no-argument one leave them null.
	 */
	public MediaControlUnit(Context context, String userId) {
	}

	/**
	 * Clears and arms the wait queue before any reader can start, then runs the native initObj
	 * before the activity fields are used. The context must be a RoomMainActivity because it is
	 * cast directly. Audio mode comes from a private preference that defaults to false.
	 */
	public MediaControlUnit(Context context, String userId, SCGLSurfaceView scgl) {
		waitList.clear();
		isWaitList = true;
		list.clear();
		initObj();
		con = (RoomMainActivity) context;
		mAudioModel = con.getSharedPreferences("getAudioModel", Context.MODE_PRIVATE).getBoolean("button_stuats", false);
		if (mAudioModel) {
			Toast.makeText(con, "友情提示您现在处于音频模式，未开启视频", Toast.LENGTH_SHORT).show();
		}
		this.userId = userId;
		sendFlag = false;
		this.scgl = scgl;
		applyList = new ArrayList<Map<String, String>>();
		sa = new ApplyListAdapter2(applyList, con);
		// Built last because it takes the userId and surface that were set just above.
		rendererController = new MediaRenderController(con, this, this.userId, scgl);
		// msgCount is static, so a new room starts counting from zero even if an earlier instance
		// left a high value.
		msgCount = 0;
	}

	public native void create(int count, int coderID, int mediaType, String jsonRooms,short authorState, Object callback);

	public native int sendMsg(int pduType, Object obj);

	public native void destroy();

	public native void destroy2();

	public native void initObj();

	public native int getTime(Object obj);

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this object. Every case below runs on that thread, which the UI calls on con
	 * rely on.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String roleName = "";
			// While a file is playing, each message is dropped here rather than queued, and the
			// inner check repeats the same test.
			if (!stopOrStratFile) {
				
				if (msg == null) {
					return;
				}
				if (!stopOrStratFile) {
					switch (msg.what) {
					// The user's audio player is stopped for any id. The roster and renderer are
					// updated only when roleMap knows the user; otherwise the message just zeroes
					// msgCount.
					case PduType.LIBPDU_CLOSE_USER_MEDIA:
						removeVoicePlay(String.valueOf(msg.arg1));
						roleName = con.roleMap.get(String.valueOf(msg.arg1));
						if (roleName != null) {
							closeMedia(msg);
						} else {
							resetMsgCount();
						}
						break;
					case PduType.LIBPDU_ENTER_ROOM:
						enterRoom(msg);
						break;
					case PduType.LIBPDU_MEDIA_DATA_NOTIFY:
						medaiaData(msg);
						break;
					case PduType.LIBPDU_EXIT_ROOM:
						leaveRoom(msg);
						break;
					case PduType.LIBPDU_MEDIA_ARRIVED:
						roleName = con.roleMap.get(String.valueOf(msg.arg1));
						if (roleName != null) {
							analysisMessage(msg);
						} else {
							resetMsgCount();
						}
						break;
					case PduType.LIBPDU_CHANGE_CAMERA_STATE:
						changeCameraState();
						break;
					// Reports of new media go through analysisNewMediaMessage, which holds back
					// screen data until the share start is known.
					case PduType.LIBPDU_DISCARD_DELAY_MEDIA_INFO:
						roleName = con.roleMap.get(String.valueOf(msg.arg1));
						if (roleName != null) {
							analysisNewMediaMessage(msg);
						} else {
							resetMsgCount();
						}
						break;
					case PduType.BNESS_PLAY_FILE:
						// Codes 5 and 27 go to the status callback's own handler. The stop case
						// also re-arms firstPaly so the next playback starts as a first play.
						if (con != null && RoomMainActivity.statusCallback != null) {
							RoomMainActivity.statusCallback.handler.sendEmptyMessage(5);
						}
						break;
					case PduType.BNESS_STOP_FILE:
						if (con != null && RoomMainActivity.statusCallback != null) {
							firstPaly = true;
							RoomMainActivity.statusCallback.handler.sendEmptyMessage(27);
						}
						break;
					case PduType.LIBPDU_NOTIFY_MEDIA_MIXING:
						break;
					case PduType.LIBPDU_MESSAGE_ARRIVED:
						if (RoomMainActivity.statusCallback != null) {
							// For arg1 values 2 and 3, the matching pair in list and the user in
							// missUsers are removed before the message is forwarded.
							if (msg.arg1 == 2 || msg.arg1 == 3) {
								listRemove(msg);
							}
							RoomMainActivity.statusCallback.onServiceCallback(PduType.LIBPDU_MESSAGE_ARRIVED, msg.obj, msg.arg1, msg.arg2);
						}
						break;

					// Resets the share and playback flags first so no stale share state survives
					// the drop. With sendFlag set, the drop is treated as a repeated login:
					// capture stops, the native side is destroyed, and mainHandler gets message 1.
					// Otherwise the room is marked as disconnecting, which blocks further sends,
					// and the stopped layout is shown.
					case PduType.LIBPDU_DISCONNECT_FROM_MCU:
						Log.e("K12MCU2UI_DISCONNECT_FROM_MCU", "colse");
						firstPaly = true;
						isGetTag = false;
						stopOrStratFile = false;
						setStartShareUser(-1);
						if (sendFlag) {
							Toast.makeText(con, "ID号被踢,请不要重复登录 http://app.example", Toast.LENGTH_LONG)
									.show();
							msg.what = PduType.LIBPDU_EXIT_ROOM;
							if (RoomMainActivity.statusCallback != null) {
								if (RoomMainActivity.statusCallback.isH264()) {
									con.h264ChuLiActivity.stopCapture();
									RoomMainActivity.mediaControl.destroy();
								} else {
									con.h264ChuLiActivity.releaseEncoder();
									con.h264ChuLiActivity.stopCapture();
									RoomMainActivity.mediaControl.colseRenderer();
									RoomMainActivity.mediaControl.destroy();
								}
							}
							
							con.mainHandler.sendEmptyMessage(1);
						} else {
							if (MediaControlUnit.this.con != null) {
								mcuIsDisconnecting = true;
								con.stopLayount.setVisibility(View.VISIBLE);
								con.currentClassStatus = 2;
								if (con.h264ChuLiActivity != null) {
									con.h264ChuLiActivity.releaseEncoder();
									con.h264ChuLiActivity.stopCapture();
								}
								if (RoomMainActivity.statusCallback != null) {
									// This teardown runs only for the non-H264 path: the playback
									// status message, the renderer stop, messages 6 and 11, and
									// the share and annotation reset.
									if (!RoomMainActivity.statusCallback.isH264()) {
										if (con != null && RoomMainActivity.statusCallback != null) {
											firstPaly = true;
											RoomMainActivity.statusCallback.handler.sendEmptyMessage(27);
										}
										if (RoomMainActivity.mediaControl != null) {
											RoomMainActivity.mediaControl.colseRenderer();
										}
										if (RoomMainActivity.statusCallback != null) {
											RoomMainActivity.statusCallback.handler.sendEmptyMessage(6);
										}
										if (con != null) {
											con.handler.sendEmptyMessage(11);
										}
										if (con != null) {
											// The share and annotation reset is posted with
											// runOnUiThread, so it runs on the activity's UI
											// thread whichever thread runs this handler.
											con.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (MediaControlUnit.this.con != null) {
														con.resetShareState();
														con
																.clearAnnotation();
													}
												}
											});
										}
										playFlag = false;
									}
								}
							}
						}
						break;
					// A two-step latch. (arg1 2, arg2 0) hides the main view for students and arms
					// isNewMediaData. A later (1, 1) then zeroes msgCount, triggers full screen
					// once and disarms the latch, so a second (1, 1) does nothing.
					case UiType.LIBPDU_GET_WAIT_DECODE_SIZE:
						if (msg != null) {
							if (msg.arg1 == 2 && msg.arg2 == 0) {
								if (!isTeacher() && !con.isAssistant) {
									con.mainViewLayout.setVisibility(View.GONE);
									isNewMediaData = true;
								}
							} else if (msg.arg1 == 1 && msg.arg2 == 1) {
								if (isNewMediaData) {
									resetMsgCount();
									firstPalyonclick();
									isNewMediaData = false;
								}
							}
						}
						break;
					// Any unmatched what, including the K12MCU2UI codes the callbacks post, only
					// resets msgCount.
					default:
						resetMsgCount();
						break;
					}
				}
			}
			
		};
	};
	
	public boolean stopOrStratFile = false;
	/**
	 * Starts true. The playback-stop and disconnect paths set it back to true.
	 */
	public boolean firstPaly = true;

	/**
	 * Acts only when the teacher view is not already full screen. If the anticlockwise button
	 * exists, it clicks it, swaps its background to p_not_full_screen and hides it; otherwise it
	 * clicks the full-screen button.
	 */
	final void firstPalyonclick(){
		if(con!=null){
			if(con.teacherViewClick.isFullScreen==false){
				if(con.anticlockwiseButton!=null){
					con.teacherViewClick.onClick(con.anticlockwiseButton);
					Drawable drawable = con.getResources().
							getDrawable(R.drawable.p_not_full_screen);
					con.anticlockwiseButton.setBackground(drawable);
					con.anticlockwiseButton.setVisibility(View.GONE);
					
				}else if(con.fullscreenButton!=null){
					con.teacherViewClick.onClick(con.fullscreenButton);
				}
			}
		}
	}
	
	int currRow = 1;
	
	public void resetMsgCount() {
		msgCount = 0;
	}
	
	/**
	 * Starts true. The first FILE_VIDEO frame and the wait-decode latch consume it, and
	 * clearFileOver arms it again for the next file.
	 */
	public boolean isNewMediaData = true;
	
	public void clearFileOver(){
		clearFileOver(true);
	}
	
	/**
	 * Tears down file playback: hides the surfaces, stops the render worker and shows the role's
	 * main layout. isEndAll is false when newMedia calls this, because that path has already sent
	 * STOP_FILE itself, so endFilePlayback is skipped there.
	 */
	public void clearFileOver(boolean isEndAll){
		playFlag = false;
		con.roomSurface.setTag("1");
		con.roomSurface.setVisibility(View.GONE);
		con.roomSurface.setBackgroundResource(0);
		con.timesText.setVisibility(View.GONE);
		if (isEndAll) {
			con.endFilePlayback();
		}
		ToastCommom.createToastConfig().ToastShow(con, "播放完成");
		con.hideVideoSurface();
		rendererController.stopWorker();
		removeVoicePlay(userId);
		if (!isTeacher() && !con.isAssistant) {
			con.studentsMainLayout.setVisibility(View.VISIBLE);
		} else {
			con.teacherMainLayout.setVisibility(View.VISIBLE);
		}
		con.mainSurfaceLayout.setVisibility(View.GONE);
		// Re-armed here so the first frame of the next file sets up the video surface again in
		// medaiaData.
		isNewMediaData = true;
		startwrite = true;
	}
	

	
	/**
	 * The break right after list.remove stops the for-each before it calls next() on the changed
	 * list. The second loop works on the missUsers of the registered instance, which is this one
	 * whenever this instance receives the messages.
	 */
	final void listRemove(Message msg) {
		for (int[] s : list) {
			if (s[0] == msg.arg1 && s[1] == msg.arg2) {
				list.remove(s);
				break;
			}
		}
		
		for (int i = 0; i < RoomMainActivity.mediaControl.missUsers.size(); i++) {
			if (String.valueOf(msg.arg1).equals(RoomMainActivity.mediaControl.missUsers.get(i).toString())) {
				RoomMainActivity.mediaControl.missUsers.remove(i);
			}
		}
	}
	
	/**
	 * Uses the iterator's own remove, so every entry with this uid can be dropped in one pass. The
	 * red dot is turned off only when the list ends up empty.
	 */
	final void applyListRemove(Message msg) {
		Iterator<Map<String, String>> iterator = applyList.iterator();
		while (iterator.hasNext()) {
			Map<String, String> next = iterator.next();
			if (next.get("uid").equals(String.valueOf(msg.arg1))) {
				iterator.remove();
			}
		}
	
		if (applyList.size() == 0) {
			con.setRedDotVisible(false);
		}
		sa.notifyDataSetChanged();
	}

	/**
	 * Stops playback before removing the entry, so the player is not left running unreferenced.
	 * Any exception is only logged.
	 */
	final void removeVoicePlay(String uid) {
		try {
			if(map.get(String.valueOf(uid)) != null) {
				map.get(String.valueOf(uid)).stopPlayback();
				map.remove(String.valueOf(uid));
			}
		} catch (Exception e) {
			Log.e("removeVoicePlay", e.getMessage());
		}
	}

	/**
	 * The local user's own enter event is ignored. Others are looked up right away and, if that
	 * gives no roster entry, queued in missUsers for missUserHandler to retry.
	 */
	final void enterRoom(Message msg) {
		if (msg.arg1 != Integer.valueOf(userId)) {
			if (!getUserInfoByUserId(String.valueOf(msg.arg1))) {
				RoomMainActivity.mediaControl.missUsers.add(msg.arg1);
			}
		}
	}

	/**
	 * Fetches the user's info string through RoomApi on the calling thread. An empty or null reply
	 * returns false. getUserInfoToMap returns null for an id already in roleMap, so a known user
	 * also gives false. On success the user leaves missUsers, joins the list for their role, and
	 * allUsers, the count text and the spinner items are rebuilt.
	 */
	public boolean getUserInfoByUserId(String userId) {
		boolean flag = false;
		String userInfo = RoomApi.getRoomUserType(String.valueOf(userId),con.roomId, con);
		if (userInfo != null && !userInfo.equals("")) {
			if (rendererController != null) {
				rendererController.bindRelative(Integer.valueOf(userId));
			}
			Map<String, String> member = getUserInfoToMap(userInfo);
			if (member != null) {
					if (RoomMainActivity.mediaControl != null) {
						int index = 0;
						for (int i = 0; i < RoomMainActivity.mediaControl.missUsers.size(); i++) {
							if (userId.equals(RoomMainActivity.mediaControl.missUsers.get(i).toString())) {
								index = i;
								RoomMainActivity.mediaControl.missUsers.remove(index);
							}
						}
				}
				// The last role string goes to assistantUsers like the first one, so both count as
				// assistants in the roster.
				if ("助教".equals(member.get("roleName"))) {
					con.updateRedDot(R.id.yhLayout);
					con.assistantUsers.add(member);
				} else if ("老师".equals(member.get("roleName"))) {
					con.updateRedDot(R.id.yhLayout);
					con.teacherUsers.add(member);
				} else if ("学生".equals(member.get("roleName"))) {
					con.updateRedDot(R.id.yhLayout);
					con.studentUsers.add(member);
				} else if ("家长".equals(member.get("roleName"))) {
					con.updateRedDot(R.id.yhLayout);
					con.parentUsers.add(member);
				} else if ("旁听".equals(member.get("roleName"))) {
					con.updateRedDot(R.id.yhLayout);
					con.auditorUsers.add(member);
				} else if ("巡管".equals(member.get("roleName"))) {
					con.updateRedDot(R.id.yhLayout);
					con.assistantUsers.add(member);
				}
				
				// allUsers is rebuilt from the role lists in teacher, assistant, student, parent,
				// auditor order, so the adapter sees one consistent list.
				con.allUsers.clear();
				con.allUsers.addAll(con.teacherUsers);
				con.allUsers.addAll(con.assistantUsers);
				con.allUsers.addAll(con.studentUsers);
				con.allUsers.addAll(con.parentUsers);
				con.allUsers.addAll(con.auditorUsers);
				con.roomUserCountText.setText("" + con.allUsers.size());
				con.userAdapter.notifyDataSetChanged();
				// With no selected item every member becomes a spinner item. Once one is selected,
				// members whose role string matches the teacher check are left out.
				if (con.selectedItem == null) {
					ListItem currentItem = new ListItem();
					ListItem.CItem cItem = currentItem.new CItem(Integer.valueOf(member.get("globalId")), member.get("userName"), null);
					con.memberItems.add(cItem);
				} else {
					if (!"老师".equals(member.get("roleName"))) {
						ListItem currentItem = new ListItem();
						ListItem.CItem cItem = currentItem.new CItem(Integer.valueOf(member.get("globalId")), member.get("userName"), null);
						con.memberItems.add(cItem);
					}
				}
				con.userSpinner.notifyDataSetChanged();
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Your own leave sends message 1 to mainHandler. After that only users known to roleMap are
	 * handled. Their camera slot, and their share slot if they were sharing, are removed before
	 * the user is unbound and dropped from every list.
	 */
	final void leaveRoom(Message msg) {
		if (msg.arg1 == Integer.valueOf(userId)) {
			con.mainHandler.sendEmptyMessage(1);
		}
		
		String roleName = con.roleMap.get(String.valueOf(msg.arg1));
		
		if (roleName != null) {
			List<Map<String, String>> members = null;
			// The share slot (type 2) goes first and the camera slot (type 1) after. Both are
			// removed with the flag set to true, unlike closeMedia.
			if (userType(msg.arg1) != -1) {
				if (RoomMainActivity.statusCallback != null && String.valueOf(msg.arg1).equals(RoomMainActivity.statusCallback.getCurrShareUserId())) {
					MediaData mediaData = MediaData.creatMediaData(msg.arg1,2, userType(msg.arg1));
					rendererController.removeMedia(mediaData, true);
				}
				MediaData mediaData = MediaData.creatMediaData(msg.arg1,1, userType(msg.arg1));
				rendererController.removeMedia(mediaData, true);
			}
			
			if (String.valueOf(msg.arg1).equals(con.teacherId)) {
				con.sharedOnclick.clearGX();
				if (RoomMainActivity.statusCallback != null) {
					RoomMainActivity.statusCallback.setTeacherLeave();
				}
			}
			if (rendererController != null) {
				rendererController.unbindRelative(msg.arg1);
			}
			// If the role string matches none of these, members stays null and the size() loop
			// below throws.
			if (roleName.equals("助教")) {
				members = con.assistantUsers;
			} else if (roleName.equals("老师")) {
				members = con.teacherUsers;
			} else if (roleName.equals("学生")) {
				members = con.studentUsers;
			} else if (roleName.equals("家长")) {
				members = con.parentUsers;
			} else if (roleName.equals("旁听")) {
				members = con.auditorUsers;
			} else if (roleName.equals("巡管")) {
				members = con.assistantUsers;
			}
			int index = -1;
			Map<String, String> member = null;
			
			for (int i = 0; i < members.size(); i++) {
				Map<String, String> m = members.get(i);
				if (m.get("globalId").equals(String.valueOf(msg.arg1))) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				member = members.remove(index);
			}
			con.allUsers.clear();
			con.allUsers.addAll(con.teacherUsers);
			con.allUsers.addAll(con.studentUsers);
			con.allUsers.addAll(con.assistantUsers);
			con.allUsers.addAll(con.parentUsers);
			con.allUsers.addAll(con.auditorUsers);
			con.roomUserCountText.setText("" + con.allUsers.size());
			// Removed only after the lists are updated. Later events for this id then take the
			// unknown-user path in the handler.
			con.roleMap.remove(String.valueOf(msg.arg1));
			if ((member == null || !"老师".equals(member.get("roleName"))) && con.memberItems != null) {
				for (ListItem.CItem item : con.memberItems) {
					if (item.getID() == msg.arg1) {
						con.memberItems.remove(item);
						con.userSpinner.notifyDataSetChanged();
						break;
					}
				}
			}
			con.userAdapter.notifyDataSetChanged();
			if (member == null || !"老师".equals(member.get("roleName"))) {
				for (int i = 0; i < con.memberItems.size(); i++) {
					if (con.memberItems.get(i).getID() == msg.arg1) {
						con.memberItems.remove(i);
						con.userSpinner.notifyDataSetChanged();
						break;
					}
				}
			}
			
			int m_index = -1;
			for (int i = 0; i < con.handRaiseList.size(); i++) {
				Map<String, String> m = con.handRaiseList.get(i);
				if (m.get("globalId").equals(String.valueOf(msg.arg1))) {
					m_index = i;
					break;
				}
			}
			if (m_index != -1) {
				con.handRaiseList.remove(m_index);
			}
			con.roomTeacherCountText.setText("" + con.handRaiseList.size());
			con.handRaiseAdapter.notifyDataSetChanged();
			m_index = -1;
			for (int i = 0; i < con.tempUserList.size(); i++) {
				Map<String, String> m = con.tempUserList.get(i);
				if (m.get("globalId").equals(String.valueOf(msg.arg1))) {
					m_index = i;
					break;
				}
			}
			if (m_index != -1) {
				con.tempUserList.remove(m_index);
			}
			con.roomMicCountText.setText("" + con.tempUserList.size());
			con.tempAdapter.notifyDataSetChanged();
			removeVoicePlay(String.valueOf(msg.arg1));
			// When no one is sharing ("-1"), the leaver was the approved sharer and the local user
			// holds the tag, annotation message 103 with 10 is sent.
			if ("-1".equals(RoomMainActivity.statusCallback.getCurrShareUserId()) && String.valueOf(msg.arg1).equals(RoomMainActivity.statusCallback.getTeacherAgreeShare())) {
				if (RoomMainActivity.statusCallback.getCurrTagUserId().equals(userId)) {
					con.annotationRoom.sendMsg(103, 10,null,null);
				}
			}
			
			if (RoomMainActivity.statusCallback != null && RoomMainActivity.statusCallback.getCurrShareUserId() != null) {
				// If the leaver was sharing and is not the teacher, sharing passes back to
				// teacherId, and the local tag holder also clears its drawn shapes.
				if (msg.arg1 == Integer.parseInt(RoomMainActivity.statusCallback.getCurrShareUserId())) {
					if (msg.arg1 != Integer.parseInt(con.teacherId)) {
						RoomMainActivity.statusCallback.setCurrShareUserId(con.teacherId);
						if (RoomMainActivity.statusCallback.getCurrTagUserId().equals(userId)) {
							con.annotationRoom.sendMsg(103, 10,null,null);
							if (con.sharedOnclick.m_view != null) {
								con.sharedOnclick.m_view.clearShape();
								con.sharedOnclick.m_view.invalidate();
							}
						}
					}
				}
			}
		}
	}

	
	private void getStudentVideo() {
		
	}
	
	/**
	 * Sends three close requests for the local user: camera, microphone, then screen. Each is
	 * subject to the send gate, so none goes out once the room is disconnecting. Slot 0 is hidden
	 * whatever happens to the sends.
	 */
	public void closerAllMyMedia(){
		
		con.scrollImageLayout.setVisibility(View.GONE);
		UserMedia userMedia = new UserMedia();
		userMedia._mediaType = MediaType.COMMON_VIDEO;
		userMedia._userid = Integer.parseInt(userId);
		MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA, userMedia);

		UserMedia userMedia2 = new UserMedia();
		userMedia2._mediaType = MediaType.COMMON_AUDIO;
		userMedia2._userid = Integer.parseInt(userId);
		MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA, userMedia2);
		
		UserMedia userMedia3 = new UserMedia();
		userMedia3._mediaType = MediaType.SCREEN_DATA;
		userMedia3._userid = Integer.parseInt(userId);
		MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA, userMedia3);
		
		if(rendererController!=null){
			rendererController.hideSlot(0);
		}
	}


	/**
	 * Returns 1 for the current class teacher, 2 for a roster entry with the student role string,
	 * 3 for any other roster entry, and -1 when the id is in neither. For example, an id in
	 * allUsers with another role and not the class teacher gives 3.
	 */
	public int userType(int uid) {
		int type = 0;
		boolean has = false;
		if (RoomMainActivity.statusCallback.getmNowAttendClassTeacher() == uid) {
			type = 1;
			has = true;
		}
		if (!has) {
			for (Map<String, String> s : con.allUsers) {
				if (s.get("globalId").equals(String.valueOf(uid))) {
					if ("学生".equals(s.get("roleName"))) {
						type = 2;
					} else {
						type = 3;
					}
					has = true;
					break;
				}
			}
		}
		if (has) {
			return type;
		} else {
			return -1;
		}
	}

	/**
	 * The values 1, 2 and 4 are handled directly. Any other value is split by
	 * GetMediaType.getContais, and each element 1, 2, 4, 8 or 10 is rewritten into a Message
	 * carrying the matching MediaType constant before existMedia runs.
	 */
	final void analysisMessage(Message msg) {
		if (msg.arg2 == 1 || msg.arg2 == 2 || msg.arg2 == 4) {
			existMedia(msg);
		} else {
			for (int s : GetMediaType.getContais(msg.arg2)) {
				if (s == 1) {
					Message m = Message.obtain(null, msg.what, msg.arg1,MediaType.COMMON_VIDEO);
					existMedia(m);
				} else if (s == 2) {
					Message m = Message.obtain(null, msg.what, msg.arg1,MediaType.COMMON_AUDIO);
					existMedia(m);
				} else if (s == 4) {
					Message m = Message.obtain(null, msg.what, msg.arg1,MediaType.SCREEN_DATA);
					existMedia(m);
				} else if(s == 8){
					Message m = Message.obtain(null, msg.what, msg.arg1,MediaType.FILE_VIDEO);
					existMedia(m);
				} else if(s == 10){
					Message m = Message.obtain(null, msg.what, msg.arg1,MediaType.FILE_AUDIO);
					existMedia(m);
				}
			}
		}
	}
	
	/**
	 * Screen data (4) is not added right away. The sender is recorded and checkIsGetScreenMedia
	 * adds it only once setStartShareUser has named the same user.
	 */
	protected void analysisNewMediaMessage(Message msg) {
		if (msg.arg2 == 1 || msg.arg2 == 2 || msg.arg2 == 4) {
			if (msg.arg2 == 4) {
				newMediaScreenUserid = msg.arg1;
				checkIsGetScreenMedia();
			} else {
				newMedia(msg);
			}
		} else {
			for (int s : GetMediaType.getContais(msg.arg2)) {
				if (s == 1) {
					Message m = Message.obtain(null, msg.what, msg.arg1,MediaType.COMMON_VIDEO);
					newMedia(m);
				} else if (s == 2) {
					Message m = Message.obtain(null, msg.what, msg.arg1,MediaType.COMMON_AUDIO);
					newMedia(m);
				} else if (s == 4) {
					Message m = Message.obtain(null, msg.what, msg.arg1,MediaType.SCREEN_DATA);
					newMedia(m);
				} else if(s == 8){
					Message m = Message.obtain(null, msg.what, msg.arg1,MediaType.FILE_VIDEO);
					newMedia(m);
				} else if(s == 10){
					Message m = Message.obtain(null, msg.what, msg.arg1,MediaType.FILE_AUDIO);
					newMedia(m);
				}
			}
		}
	}

	/**
	 * Updates the camera and microphone flags in the roster first. Audio stops there because sound
	 * goes through VoicePlayer, not the renderer. Screen data sets layoutMode to 2 for the teacher
	 * and 3 for others, then adds a type 2 slot. Camera video adds a type 1 slot.
	 */
	private void existMedia(Message msg) {
		if (msg.arg2 == MediaType.COMMON_VIDEO) {
			updateUserList(String.valueOf(msg.arg1),"sxtF", 1);
		} else if (msg.arg2 == MediaType.COMMON_AUDIO) {
			updateUserList(String.valueOf(msg.arg1),"mkfF", 1);
		} else if (msg.arg2 == 3) {
			updateUserList(String.valueOf(msg.arg1),"sxtF", 1);
			updateUserList(String.valueOf(msg.arg1),"mkfF", 1);
		} else if (msg.arg2 == 6) {
			updateUserList(String.valueOf(msg.arg1),"mkfF", 1);
		}
		if (msg.arg2 == MediaType.COMMON_AUDIO) {
			return;
		}
		if (userType(msg.arg1)!= -1) {
			// in audio mode only the own camera is shown
			if (mAudioModel) {
				if (msg.arg2 == MediaType.COMMON_VIDEO) {
					if (!String.valueOf(msg.arg1).equals(userId)) {
						return;
					}
				}
			}
			if (msg.arg2 == MediaType.SCREEN_DATA) {
				if (con.teacherId.equals(String.valueOf(msg.arg1))) {
					rendererController.layoutMode = 2;
				} else {
					rendererController.layoutMode = 3;
				}
				// The annotation request is offered only for someone else's share, never for your
				// own.
				if (con != null && con.sharedOnclick != null && !String.valueOf(msg.arg1).equals(userId)) {
					con.sharedOnclick.showBzApply();
				}
				MediaData md1 = MediaData.creatMediaData(msg.arg1, 2, userType(msg.arg1));
				rendererController.addMedia(md1);

				new Thread() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			} else if (msg.arg2 == MediaType.COMMON_VIDEO) {
				MediaData data = MediaData.creatMediaData(msg.arg1, 1,userType(msg.arg1));
				rendererController.addMedia(data);
			}
		} else {
			Exception e = new Exception("未能在用户列表中查询到用户信息");
			e.printStackTrace();
		}
	}

	/**
	 * Like existMedia, but for media that starts during class. In audio mode, another user's
	 * camera (2 or 3) gets only the roster update. Otherwise a running file playback is stopped
	 * first, with STOP_FILE sent and clearFileOver(false), before the media is added.
	 */
	private void newMedia(Message msg) {
		Log.e("statrClass", String.valueOf(msg.arg1));
		if (msg.arg2 == MediaType.COMMON_VIDEO) {
			updateUserList(String.valueOf(msg.arg1),"sxtF", 1);
		} else if (msg.arg2 == MediaType.COMMON_AUDIO) {
			updateUserList(String.valueOf(msg.arg1),"mkfF", 1);
		} else if (msg.arg2 == 3) {
			updateUserList(String.valueOf(msg.arg1),"sxtF", 1);
			updateUserList(String.valueOf(msg.arg1),"mkfF", 1);
		}
		if (!mAudioModel || (msg.arg2 != MediaType.COMMON_VIDEO && msg.arg2 != 3)
				|| String.valueOf(msg.arg1).equals(userId)) {
			if(RoomMainActivity.mediaControl.playFlag){
				ToastCommom.createToastConfig().ToastShow(con, "开始上课了，请在下课后继续观看课件");
				stopOrStratFile = false;
				if (con != null && RoomMainActivity.statusCallback != null) {
					firstPaly = true;
					RoomMainActivity.statusCallback.handler.sendEmptyMessage(27);
				}
				RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_STOP_FILE, "");
				con.removeSlippageFragment();
				clearFileOver(false);
			}
			Log.e("statrClass", msg.arg1 + "*");
				if (msg.arg2 == MediaType.COMMON_VIDEO) {
					Log.e("statrClass", msg.arg1 + "**");
					if (userType(msg.arg1)!= -1) {
						rendererController.addMedia(MediaData.creatMediaData(msg.arg1, 1, userType(msg.arg1)));
					} else {
						Exception e = new Exception("未能在用户列表中查询到用户信息");
						e.printStackTrace();
					}
				} else if (msg.arg2 == MediaType.SCREEN_DATA) {
					if (userType(msg.arg1)!= -1) {
						// Integer.valueOf(con.teacherId) is unboxed for the comparison, so
						// teacherId must parse as an int here.
						if(msg.arg1 == Integer.valueOf(con.teacherId)){
							rendererController.layoutMode = 2;
						}else{
							rendererController.layoutMode = 3;
						}
						MediaData data = MediaData.creatMediaData(msg.arg1, 2, userType(msg.arg1));
						Log.e("MediaControlUnit", data.mMediaID+"*"+data.mMediaType+"*"+
								data.mMediaUserType);
						rendererController.addMedia(data);
					}
				}
		}
	}

	
	/**
	 * A self-rescheduling poll that starts once something posts what 0. With users missing it
	 * retries each one and checks again after 6 s; with none it checks again after 4 s. Any other
	 * what skips the switch and also reschedules after 6 s.
	 */
	public Handler missUserHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (missUsers.size()>0) {
					// Iterates a copy because a successful getUserInfoByUserId removes the id from
					// missUsers during the pass.
					List<Integer> pending = new ArrayList<Integer>(missUsers);
					for (Integer uid : pending) {
						getUserInfoByUserId(String.valueOf(uid));
					}
					if(msgCount > 500) {
						updata();
					}
				} else {
					missUserHandler.sendEmptyMessageDelayed(0, 4000);
					return;
				}
			}
			missUserHandler.sendEmptyMessageDelayed(0, 6000);
		}
	};
	
	/**
	 * Posted with a 5 s delay every time the reader finds waitList empty. When it fires it stops
	 * reading, interrupts the reader and nulls the field so startGetWaitList can create a new
	 * reader later.
	 */
	Handler waitHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				stopOrStratFile = false;
				msgMap = null;
				isWaitList = true;
				if (waitGetThread != null) {
					waitGetThread.interrupt();
					waitGetThread = null;
				}
			}
		};
	};
	public boolean bal = false;
	
	/**
	 * Mirror of existMedia: the flags are set to 0, and renderer slots are removed with the flag
	 * set to false. A closing screen share first calls stopGXManage, then removes the type 2 slot;
	 * any other media removes the type 1 slot.
	 */
	final void closeMedia(Message msg) {
		if (msg.arg2 == MediaType.COMMON_VIDEO) {
			updateUserList(String.valueOf(msg.arg1),"sxtF", 0);
		} else if (msg.arg2 == MediaType.COMMON_AUDIO) {
			updateUserList(String.valueOf(msg.arg1),"mkfF", 0);
		} else if (msg.arg2 == 3) {
			updateUserList(String.valueOf(msg.arg1),"sxtF", 0);
			updateUserList(String.valueOf(msg.arg1),"mkfF", 0);
		}
		if (msg.arg2 == MediaType.COMMON_AUDIO) {
			return;
		}
		if (userType(msg.arg1)!= -1) {
			if (msg.arg2 == MediaType.SCREEN_DATA) {
				con.sharedOnclick.stopGXManage(msg.arg1,isTeacher(), true);
				MediaData mediaData = MediaData.creatMediaData(msg.arg1, 2,userType(msg.arg1));
				rendererController.removeMedia(mediaData, false);
			} else {
				MediaData mediaData = MediaData.creatMediaData(msg.arg1, 1,userType(msg.arg1));
				rendererController.removeMedia(mediaData, false);
			}
		} else {
			Exception e = new Exception("未能在用户列表中查询到用户信息");
			e.printStackTrace();
		}
	}

	boolean isWaitList = false;
	private boolean mAudioModel;
	
	/**
	 * Camera and screen frames make the video view visible and go to the renderer, and screen
	 * frames also set isGetTag. FILE_VIDEO is used only outside class while playFlag is set. Its
	 * first frame places a type 3 share slot for the local user, and arg1 is rewritten to the
	 * local id so the renderer files every frame under that user.
	 */
	final void medaiaData(Message msg) {
		Log.e("videoType", msg.arg1 + "+" + msg.arg2);
		if (msg.arg2 == MediaType.COMMON_VIDEO || msg.arg2 == MediaType.SCREEN_DATA) {
			con.ensureVideoVisible();
			rendererController.onDataMessage(msg);
			if (msg.arg2 == MediaType.SCREEN_DATA) {
				isGetTag = true;
			}
		} else if(msg.arg2 == MediaType.FILE_VIDEO){
			if(RoomMainActivity.statusCallback!=null&&
					!RoomMainActivity.statusCallback.isStartClass()){
				if (playFlag) {
					if(isNewMediaData){
						isNewMediaData = false;
						MediaData mediaData = MediaData.creatMediaData(Integer.parseInt(userId),
								3, userType(Integer.parseInt(userId)));
						con.removeRecommendRegion();
						rendererController.putShareIfMainEmpty(mediaData);
						con.invalidateMedia();
						con.showVideoSurface();
					}
					msg.arg1 = Integer.parseInt(userId);
					rendererController.onDataMessage(msg);
				}
			}
		} else if(msg.arg2 == MediaType.FILE_AUDIO) {
			// File audio uses the "_" key. The buffer that creates and starts the player is not
			// queued; only later buffers are. For example, with two queued buffers the oldest is
			// polled and the new one is added, leaving two.
			VoicePlayer voicePlayer = map.get("_"+userId);
			if (voicePlayer != null) {
				byte[] buffer = (byte[]) msg.obj;
				ArrayBlockingQueue<byte[]> pQueue = voicePlayer.pcmQueue;
				// keep only the newest buffers
				if (pQueue.size() >= 2) {
					pQueue.poll();
				}
				pQueue.add(buffer);
				Log.e("MediaControlUnit", "音频文件已添加");
			} else {
				VoicePlayer play = new VoicePlayer();
				play.playThread.start();
				map.put("_"+userId, play);
			}
		} else {
			Log.e("aaaaaa", "我也不知道是什么数据="+msg.arg2);
		}
	}

	/**
	 * Returns null when the globalId is already in roleMap. Otherwise it fills level with a
	 * suffix, userName from nickName, and roleName and role from isAssistant or role, then records
	 * the role in roleMap. Medals split on "-": "a-b" gives xz1 a and xz2 b, and "a" gives xz1
	 * only. Any exception, including a missing roleName at the roleMap step, is swallowed and the
	 * map is returned as filled so far.
	 */
	private Map getUserInfoToMap(String userInfo) {
		Map<String, String> map = new HashMap<String, String>();
		String roleName = null;
		JSONObject json = null;
		try {
			json = new JSONObject(userInfo);
			if (json.has("globalId")) {
				if (!TextUtils.isEmpty(json.getString("globalId"))) {
					map.put("globalId", json.getString("globalId"));
				}
			}
			roleName = con.roleMap.get(map.get("globalId"));
			if (roleName != null) {
				map = null;
			} else {
				if (json.has("level")) {
					map.put("level",json.getString("level") + "级");
				}
				if (json.has("nickName")) {
					map.put("userName", json.getString("nickName"));
				}
				if (json.has("isAssistant")) {
					if (json.getBoolean("isAssistant")) {
						map.put("roleName", "助教");
						map.put("role", json.getString("role"));
					} else {
						if (json.has("role")) {
							map.put("roleName", json.getString("role"));
							map.put("role", json.getString("role"));
						}
					}
				}
				con.roleMap.put(map.get("globalId"), map.get("roleName").toString());
				if (json.has("medals")) {
					String medals = json.getString("medals");
					if (!TextUtils.isEmpty(medals)) {
						String[] mStrings = medals.split("-");
						map.put("xz1", mStrings[0]);
						if (mStrings.length != 1) {
							map.put("xz2", mStrings[1]);
						}
					}
				}
				if (json.has("sendFlag")) {
					map.put("sendFlag", String.valueOf(json.getBoolean("sendFlag")));
				}
			}
		} catch (Exception e) {
		}
		return map;
	}

	/**
	 * Makes layouts 1 to 5 visible and clears both flags for every user. Clearing the microphone
	 * flag also empties tempUserList and stops each user's player. It then empties the renderer
	 * slots and stops the class.
	 */
	public void CloseAllMedia() {
		for (int i = 1; i < 6; i++) {
			boolean b = true;
			con.setLayoutVisible(i, b);
		}
		for (int i = 0; i < con.allUsers.size(); i++) {
			Map<String, String> map = con.allUsers.get(i);
			updateUserList(map.get("globalId"),"sxtF", 0);
			updateUserList(map.get("globalId"),"mkfF", 0);
		}
		rendererController.clearSlots();
		if (con != null) {
			con.resetShareState();
			con.clearAnnotation();
			if (RoomMainActivity.statusCallback != null) {
				RoomMainActivity.statusCallback.stopClass();
			}
		}
	}

	/**
	 * Sets the key on the first matching entry in allUsers and in handRaiseList. For the
	 * microphone flag, 1 adds the user's allUsers map itself to tempUserList unless the id is
	 * already there, and 0 removes the user and stops their player. Any other key updates the
	 * matching tempUserList entry in place.
	 */
	public void updateUserList(String strUserId, String key, int value) {
		for (int i = 0; i < con.allUsers.size(); i++) {
			Map<String, String> map = con.allUsers.get(i);
			if (map.get("globalId").equals(String.valueOf(strUserId))) {
				map.put(key, String.valueOf(value));
				break;
			}
		}
		if (con != null && con.userAdapter != null) {
			con.userAdapter.notifyDataSetChanged();
		}
		for (int i = 0; i < con.handRaiseList.size(); i++) {
			Map<String, String> map = con.handRaiseList.get(i);
			if (map.get("globalId").equals(String.valueOf(strUserId))) {
				map.put(key, String.valueOf(value));
				break;
			}
		}
		con.handRaiseAdapter.notifyDataSetChanged();
		if (key.equals("mkfF")) {
			if (value == 1) {
				Map<String, String> temp = null;
				for (int i = 0; i < con.allUsers.size(); i++) {
					if (con.allUsers.get(i).get("globalId").equals(strUserId)) {
						temp = con.allUsers.get(i);
						break;
					}
				}
				if (temp != null) {
					boolean b = true;
					for (Map<String, String> s : con.tempUserList) {
							if (s.get("globalId").equals(String.valueOf(strUserId))) {
								b = false;
								break;
							}
					}
					
					if (b) {
						con.tempUserList.add(temp);
						con.tempAdapter.notifyDataSetChanged();
						con.roomMicCountText.setText(""+ con.tempUserList.size());
					}
				}
			} else {
				for (int i = 0; i < con.tempUserList.size(); i++) {
					if (con.tempUserList.get(i).get("globalId").equals(strUserId)) {
						con.tempUserList.remove(i);
						removeVoicePlay(strUserId);
						break;
					}
				}
				con.tempAdapter.notifyDataSetChanged();
				con.roomMicCountText.setText(""+ con.tempUserList.size());
			}
		} else {
			for (int i = 0; i < con.tempUserList.size(); i++) {
				Map<String, String> map = con.tempUserList.get(i);
				if (map.get("globalId").equals(String.valueOf(strUserId))) {
					map.put(key, String.valueOf(value));
					break;
				}
			}
			con.tempAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only one reader is created while waitGetThread is null. Each entry needs an Integer "what",
	 * and arg1 and arg2 must be both present or both absent. Empty maps, such as the one from
	 * onDestroy, are skipped. Each entry is sent to handler, so it runs on the handler's looper.
	 */
	public void startGetWaitList(){
		if (waitGetThread == null) {
			waitGetThread = new Thread(){
				@Override
				public void run() {
					while (isWaitList) {
						StatusCallbackUnit status = RoomMainActivity.statusCallback;
						if (status == null) {
							break;   // the room that it waits for is gone
						}
						// Events are replayed only while no class runs and no file plays, and the
						// flag is checked again in case onDestroy cleared it during the pass.
						if (!status.isStartClass() && !stopOrStratFile && isWaitList) {
							if (!waitList.empty()) {
								Map<String, Object> msgMap = waitList.poll();
								if (msgMap != null && msgMap.size() != 0) {
									// The cast expects an Integer under "what". If it is missing
									// or of another type, the unboxing throws and ends the reader.
									int what = (Integer) msgMap.get("what");
									if (msgMap.get("arg1") != null && msgMap.get("arg2") != null) {
										int arg1 = (Integer) msgMap.get("arg1");
										int arg2 = (Integer) msgMap.get("arg2");
										Message msg = Message.obtain();
										msg.what = what;
										msg.arg1 = arg1;
										msg.arg2 = arg2;
										handler.sendMessage(msg);
									} else {
										Message msg = Message.obtain();
										msg.what = what;
										handler.sendMessage(msg);
									}
								}
							} else {
								// An empty queue schedules waitHandler again on each pass, so the
								// reader stops about 5 s after the first empty check unless the
								// queue fills in time.
								waitHandler.sendEmptyMessageDelayed(0, 5000);
								try {
									this.sleep(100);
								} catch (InterruptedException e) {
									// An interrupt during the idle sleep ends the loop and turns
									// off isWaitList, so the reader does not start again on its
									// own.
									isWaitList = false;
									break;
								}
							}
						} else {
							// the class runs or a file plays: it looks again in a while, not on a busy core
							try {
								this.sleep(100);
							} catch (InterruptedException e) {
								break;
							}
						}
					}
				}
			};
			waitGetThread.start();
		}
	}
	
	final void startGetMissThread(){
		missthread = new Thread(){
			public void run() {
				
			} 
		};
		missthread.start();
	}
	
	/**
	 * Asks the engine for the given user's camera video. Like every outgoing request, it is
	 * dropped once the room is not ready or is disconnecting.
	 */
	public void applyMedia(Integer userId2) {
		UserMedia userMedia = new UserMedia();
		userMedia._mediaType = MediaType.COMMON_VIDEO;
		userMedia._userid = userId2;
		MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, userMedia);
	}

	public synchronized void changeSurface() {
		
	}
	
	/**
	 * The gate for outgoing requests: a request goes to the native sendMsg only when con.roomReady
	 * is true and no disconnect has been seen. Otherwise it is dropped silently, and the int that
	 * sendMsg returns is not used.
	 */
	public void MediaControlUnit_sendMsg(int pduType,Object obj){
		if (con.roomReady) {
			if (!mcuIsDisconnecting) {
				sendMsg(pduType, obj);
			}
		}
	}
	
	/**
	 * msgCount goes up before the switch, so even types that the default branch ignores are
	 * counted. Every posted message goes to the handler of the registered instance.
	 */
	public static void callback(int mediatype, int p2) {
		if (RoomMainActivity.mediaControl != null) {
			msgCount++;
			Message msg = Message.obtain();
			switch (mediatype) {
			case UiType.K12MCU2UI_USER_ENTER_ROOM:
				Log.e("aaaaaaaa","进入房间---->"+p2);
				msg.what = UiType.K12MCU2UI_USER_ENTER_ROOM;
				msg.arg1 = p2;
				RoomMainActivity.mediaControl.handler.sendMessage(msg);
				break;
			case UiType.K12MCU2UI_USER_LEAVE_ROOM:
				msg.what = UiType.K12MCU2UI_USER_LEAVE_ROOM;
				msg.arg1 = p2;
				RoomMainActivity.mediaControl.handler.sendMessage(msg);
				break;
			case UiType.K12MCU2UI_DISCONNECT_FROM_MCU:
				Log.e("K12MCU2UI_DISCONNECT_FROM_MCU", "colse");
				msg.what = UiType.K12MCU2UI_DISCONNECT_FROM_MCU;
				msg.arg1 = p2;
				RoomMainActivity.mediaControl.handler.sendMessage(msg);
				break;
			case UiType.K12MCU2UI_CONNECT2MCU_STATE:
				msg.what = UiType.K12MCU2UI_CONNECT2MCU_STATE;
				msg.arg1 = p2;
				RoomMainActivity.mediaControl.handler.sendMessage(msg);
				break;
			case UiType.K12MCU2UI_RECORD_VOLUME:
				Message msg18 = Message.obtain();
				msg18.what = mediatype;
				msg18.arg1 = p2;
				RoomMainActivity.mediaControl.handler.sendMessage(msg18); 
				break;
			case UiType.LIBPDU_GET_WAIT_DECODE_SIZE:
				// arg2 is always 0 here, so p2 equal to 2 arms the wait-decode latch in the
				// handler, and this overload alone cannot send the (1, 1) release.
				RoomMainActivity.mediaControl.handler.sendMessage(Message.obtain(null, mediatype, p2, 0));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Posts an empty message whose what is p1. The handler's default branch turns any unmatched
	 * code into a msgCount reset.
	 */
	public static void callback(int p1) {
		
		if (RoomMainActivity.mediaControl!=null){
			msgCount++;
			RoomMainActivity.mediaControl.handler.sendEmptyMessage(p1);
		}

	
	}

	public static void callback(int mediatype, int p1, int p2) {
		if (RoomMainActivity.mediaControl != null) {
			msgCount++;
			Message msg = Message.obtain();
			msg.what = mediatype;
			msg.arg1 = p1;
			msg.arg2 = p2;
			RoomMainActivity.mediaControl.handler.sendMessage(msg);
		}
	}

	/**
	 * Although it is an instance method, it posts to the registered instance's handler, not
	 * necessarily to this object.
	 */
	public void callback1(int mediatype, int p1, int p2) {
		if (RoomMainActivity.mediaControl != null) {
			msgCount++;
			Message msg = Message.obtain();
			msg.what = mediatype;
			msg.arg1 = p1;
			msg.arg2 = p2;
			RoomMainActivity.mediaControl.handler.sendMessage(msg);
		}
	}

	/**
	 * Audio skips the handler and goes to a VoicePlayer on the caller's thread: live audio under
	 * the plain id and file audio under "_" plus the id. These paths do not count toward msgCount.
	 */
	public static void callback(int mediatype, int p1, int p2, byte[] bbuf) {
		if (RoomMainActivity.mediaControl != null) {
			if (p2 == MediaType.COMMON_AUDIO) {
				playAudio(""+p1,bbuf);
			} else if(p2 == MediaType.FILE_AUDIO) {
				playAudio("_"+p1,bbuf);
			} else {
				msgCount++;
				Message msg = Message.obtain();
				msg.arg1 = p1;
				msg.arg2 = p2;
				msg.obj = bbuf;
				msg.what = mediatype;
				RoomMainActivity.mediaControl.handler.sendMessage(msg);
			}
		}
	}

	/**
	 * The first buffer for a key only creates and starts a player and is not queued. After that,
	 * each buffer replaces the oldest once two are waiting.
	 */
	public static void playAudio(String uid,byte[] bbuf) {
		if (RoomMainActivity.mediaControl != null) {
			VoicePlayer voicePlayer = map.get(uid);
			if (voicePlayer != null) {
				byte[] buffer = bbuf;
				ArrayBlockingQueue<byte[]> pQueue = voicePlayer.pcmQueue;
				if (pQueue.size() >= 2) {
					pQueue.poll();
				}
				pQueue.add(buffer);
			} else {
				VoicePlayer play = new VoicePlayer();
				play.playThread.start();
				map.put(uid,play);
			}
		}
	}

	/**
	 * width, height and buf are wrapped in an inner Message (what 0, arg1 width, arg2 height, obj
	 * buf) that the renderer unpacks. Audio coder ids post nothing here.
	 */
	public static void callback(int mediatype, int userID, int coderID,
			int width, int height, byte[] buf) {
		if (RoomMainActivity.mediaControl != null) {
			msgCount++;
			if (coderID != MediaType.COMMON_AUDIO) {
				Message msg = Message.obtain();
				msg.arg1 = userID;
				msg.arg2 = coderID;
				msg.obj = Message.obtain(null, 0, width,height, buf);
				msg.what = mediatype;
				RoomMainActivity.mediaControl.handler.sendMessage(msg);// 发送信息
			}
		}
	}

	/**
	 * Unlike the byte[] overload, this one can bypass the handler. If the renderer holds a linked
	 * entry for the key, the frame is handed to it directly. Screen frames use the key id plus
	 * "_", for example "42_", and other frames use the plain id, "42". Any exception is swallowed
	 * and the frame is lost.
	 */
	public static void callback(int mediatype, int userId, int coderId,
			int width, int height, int[] buf) {
		MediaControlUnit mcu = RoomMainActivity.mediaControl;
		try {
			if(null!=mcu){
				if (coderId != MediaType.COMMON_AUDIO) {
					Message msg = Message.obtain();
					msg.arg1 = userId;
					msg.arg2 = coderId;
					msg.obj = Message.obtain(null, 0, width, height, buf);
					msg.what = mediatype;
					boolean send = true;
					// frames go straight to a linked renderer, otherwise through the handler
					if(coderId ==  MediaType.SCREEN_DATA){
						if(RoomMainActivity.mediaControl.rendererController.mediaByKey!=null&&
								RoomMainActivity.mediaControl.rendererController.mediaByKey.get(
								userId + "_") != null&&
								!(RoomMainActivity.mediaControl.rendererController.mediaByKey.get(
								userId + "_")).linkNull()){
							
							RoomMainActivity.mediaControl.rendererController.mediaByKey.get(
									userId + "_").addData((Message) msg.obj);
							Log.e("MediaControlUnit", "videoMap="+userId+"_");
							send = false;
						}
					} else {
						if(RoomMainActivity.mediaControl.rendererController.mediaByKey!=null&&
								RoomMainActivity.mediaControl.rendererController.mediaByKey.get(
								String.valueOf(userId)) != null&&
								!(RoomMainActivity.mediaControl.rendererController.mediaByKey.get(
								String.valueOf(userId))).linkNull()){
							RoomMainActivity.mediaControl.rendererController.mediaByKey.get(
									String.valueOf(userId)).addData((Message) msg.obj);
							send = false;
						}
					}
					if(send){
						RoomMainActivity.mediaControl.handler.sendMessage(msg);
					}
					msg = null;
				}
			}
		} catch (Exception e) {
		}
	}

	

	/**
	 * p3 is boxed into an Integer in obj, so receivers must cast it back rather than read arg
	 * fields.
	 */
	public static void callback(int mediaType, int p1, int p2, int p3) {
		if (RoomMainActivity.mediaControl != null) {
			msgCount++;
			Message msg = Message.obtain();
			msg.what = mediaType;
			msg.arg1 = p1;
			msg.arg2 = p2;
			msg.obj = p3;
			RoomMainActivity.mediaControl.handler.sendMessage(msg);// 发送信息
			msg = null;
		}
	}

	/**
	 * When the status callback names a nonzero class teacher, the stored globalId preference is
	 * compared with that id. Otherwise userId is compared with con.teacherId.
	 */
	public boolean isTeacher() {
		if (RoomMainActivity.statusCallback != null && RoomMainActivity.statusCallback.getmNowAttendClassTeacher() != 0) {
			if (RoomMainActivity.userPrefs.getString("globalId", "").equals(String.valueOf(RoomMainActivity.statusCallback.getmNowAttendClassTeacher()))) {
				return true;
			}
		} else {
			if (userId.equals(con.teacherId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for an id not in allUsers and falls back to the id as text for an empty name.
	 * For example, id 7 with userName "" gives "7".
	 */
	public String findUserNameById(int userId) {
		String userName = null;
		for (Map<String, String> map : con.allUsers) {
			if (map.get("globalId").equals(String.valueOf(userId))) {
				if (map.get("userName").equals("")) {
					userName = String.valueOf(userId);
				} else {
					userName = map.get("userName").toString();
				}
				break;
			}
		}
		return userName;
	}

	public static void updata() {
		ServiceManager.getInstance().refreshRooms();
	}

	/**
	 * Whether this device can give the media that um asks of the local user: a camera for video,
	 * a microphone for audio. Media of other users is theirs to give, so it always passes.
	 */
	public boolean checkEquipmentSupport(UserMedia um) {
		if (um == null || con == null || um._userid != Integer.parseInt(userId)) {
			return true;
		}
		PackageManager pm = con.getPackageManager();
		if ((um._mediaType & MediaType.COMMON_VIDEO) != 0 && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
			Toast.makeText(con, "该设备没有摄像头", Toast.LENGTH_SHORT).show();
			return false;
		}
		if ((um._mediaType & MediaType.COMMON_AUDIO) != 0 && !pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
			Toast.makeText(con, "该设备没有麦克风", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * A voice message's play progress (position of curr) moves the seek bar of the chat row that
	 * plays it, on the UI thread.
	 */
	public void sendNewViocePlayProgress(final int position, final int curr) {
		if (con == null) {
			return;
		}
		con.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (con.allMessageAdapter != null) {
					con.allMessageAdapter.setSeekBar(position, curr);
				}
				if (con.teacherMessageAdapter != null) {
					con.teacherMessageAdapter.setSeekBar(position, curr);
				}
			}
		});
	}

	public void colseRenderer(){
		if(rendererController!=null){
			rendererController.stop();
		}
	}
	
	public void move() {
		if (rendererController != null) {
			rendererController.moveTeachersToSlots();
		}
	}

	public void isFullScreen() {
		if (rendererController != null) {
			rendererController.toggleFullScreen();
		}
		
	}
	
	public void close() {
		if (rendererController != null) {
			rendererController.resetMainVideo();
		}
		
	}

	public void open() {
		if (rendererController != null) {
			rendererController.ensureMainSlot();
		}
		
	}

	/**
	 * Does the same as move, moving the teachers' videos back into their slots.
	 */
	public void changeCameraState() {
		if (rendererController != null) {
			rendererController.moveTeachersToSlots();
		}
	}
	
	public void CheckKinsfolk() {
		if (rendererController != null) {
			rendererController.bindRelativesFromUsers();
		}
	}

	
	// big-endian bytes; only the significant bytes are written
	private byte[] intToByteArray(int i) {  
        byte[] result = new byte[4];  
        
        int t = 40 - Integer.numberOfLeadingZeros((i < 0)?(~i):i);
        int byteCount = t/8;
        for (int j = 0; j < byteCount; j++) {
			result[3 - j] =  (byte)(i >>> j*8);
		}
        
        return result;  
	} 
	
	/**
	 * Both hold -1 when unset. The screen share is added only when both hold the same user id.
	 */
	private int newMediaScreenUserid = -1;
	private int startShareUser = -1;
	
	public void setStartShareUser(int userid){
		startShareUser = userid;
	}
	
	
	/**
	 * setStartShareUser does not call this, so within this class the pairing completes only when
	 * the screen notice arrives after the share user is set. For example, if the share starts for
	 * 42 and the screen notice then comes from 42, newMedia adds user 42's screen and both ids go
	 * back to -1.
	 */
	public void checkIsGetScreenMedia(){
		Log.e("MediaControlUnit", "发送screen请求"+newMediaScreenUserid+"**"+startShareUser);
		if(startShareUser!=-1&&newMediaScreenUserid!=-1){
			if(startShareUser==newMediaScreenUserid){
				Log.e("MediaControlUnit", "发送screen请求");
				Message msg = Message.obtain(null, 2, newMediaScreenUserid,
						MediaType.SCREEN_DATA);
				newMedia(msg);
				startShareUser = -1;
				newMediaScreenUserid = -1;
			}
		}
	}
		
	/**
	 * A nonzero arg2 removes this user's pending tool request, matched by userName and type. The
	 * return right after the remove keeps the iterator from going on over the changed list. If no
	 * request matches, the message is forwarded with what set to 2. A zero arg2 adds a new request
	 * and shows the red dot.
	 */
	public void notifyApplyList(Message msg) {
		if (applyList != null) {
			String userName = findUserNameById(msg.arg1);
			if (msg.arg2 != 0) {
				Iterator<Map<String, String>> iterator = applyList.iterator();
				while (iterator.hasNext()) {
					Map<String, String> next = iterator.next();
					if (userName != null&& userName.equals(next.get("userName")) && "教学教具".equals(next.get("type"))) {
						applyList.remove(next);
						if (applyList.size() == 0) {
							con.setRedDotVisible(false);
						}
						sa.notifyDataSetChanged();
						return;
					}
				}
				msg.what = 2;
				con.forwardMessage(msg);
			} else {
				if (userName != null) {
					Map<String, String> bcMap = new HashMap<String, String>();
					bcMap.put("userName", userName);
					bcMap.put("type", "教学教具");
					bcMap.put("uid", String.valueOf(msg.arg1));
					applyList.add(bcMap);
					con.setRedDotVisible(true);
					sa.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Empties the requests without hiding the red dot, unlike the single-entry removals.
	 */
	public void clearApplist(){
		if(applyList!=null){
			applyList.clear();
			sa.notifyDataSetChanged();
		}
	}
	
	public void amendmentTeacherVideo() {
		if(rendererController!=null){
			rendererController.moveMainFromCenter();
		}
		
	}
	
	public void userStopShareTag(int uid){
		String name = findUserNameById(uid);
		if(!TextUtils.isEmpty(name)){
			Toast.makeText(con, name+"停止了批注", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(con, "用户停止了批注", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void closeAndOpenShare(int userId){
		if(rendererController!=null){
			rendererController.showShare(userId);
		}
	}

	/**
	 * Drops queued events and waiting render data so none are replayed after the class ends.
	 */
	public void clearForStopClass() {
		waitList.clear();
		if (rendererController != null) {
			rendererController.clearWaiting();
		}
	}

	public void onDestroy() {
		// Turned off first so the reader's loop condition fails on its next pass, even if the
		// interrupt below lands outside a sleep.
		isWaitList = false;
		waitList.clear();
		// an empty entry wakes up a waiting reader
		waitList.add(new HashMap<String, Object>());
		if (waitGetThread != null && waitGetThread.isAlive()) {
			waitGetThread.interrupt();
		}
		if (missthread != null && missthread.isAlive()) {
			missthread.interrupt();
		}
	}

	public void resetVideoPlaceForUserUpOrDownManage(String uid, boolean up, String place) {
		if (rendererController != null) {
			rendererController.onVideoPlaceChanged(uid, up, place);
		}
	}

	public void resetCameraPlaceForUserUpOrDownManage(String uid, boolean up, String place, boolean camera) {
		if (rendererController != null) {
			rendererController.onCameraPlaceChanged(uid, up, place, camera);
		}
	}
	
	public boolean isGetTag = false;
	
    public static native byte[] rgb2yuv(int pixels[],int previewWidth,int previewHeight);

    public  static native byte[] rgb2yuv420sp(int pixels[],int previewWidth,int previewHeight);
    
    public  static native byte[] rgb2i420(int pixels[],int width,int height);
    
    public  static native byte[] nv212nv12rotate(byte[] dstNV21Array,byte[] dstNV12Array,int width,int height,int angel);

    public  static native byte[] nv212i420rotate(byte[] dstNV21Array,byte[] dstNV12Array,int width,int height,int angel);

    public  static native int[] abgr2argb(int[]pixels,int[]rgbBuffer,int width,int height);

    public static native byte[]  abrg2nv12(int pixels[],int width,int height);
}
