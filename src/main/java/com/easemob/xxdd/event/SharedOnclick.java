/*
 * Drives the classroom screen's teaching-tool sharing, annotation and hand-raise controls, and
 * acts as the upload-result listener for shared images. A template bitmap or picked image goes
 * through shareSend first. That call may take the share back from another user, and on the first
 * share it asks the status control to start sharing and records the request in mRecordShareInfo,
 * which startShareAck later replays. Once sharing has started, templates are posted to the
 * activity's mainHandler and announced to the room as typeId "72". Images are copied, uploaded,
 * and announced from handleMessage. Annotation shapes arriving as strings pass through tagQueue
 * and a worker thread to annotationHandler, which draws them on m_view on its looper. Clicks are
 * debounced by onClickFlag, which hand restores one second after each handled click.
 */
package com.easemob.xxdd.event;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.desmond.squarecamera.CameraActivity;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.AnalysisSender;
import com.easemob.xxdd.bean.RoomSharingInfo;
import com.easemob.xxdd.callback.MessageListener;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UserMedia;
import com.easemob.xxdd.model.data.RecordShareInfo;
import com.easemob.xxdd.model.data.UploadData;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.utils.BitmapUtils;
import com.easemob.xxdd.utils.StringUtil;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.ToastCommom;
import com.easemob.xxdd.whitebo.BaseShape;
import com.easemob.xxdd.whitebo.ColorPickerView;
import com.easemob.xxdd.whitebo.DrawType;
import com.easemob.xxdd.whitebo.ShapeProperty;
import com.easemob.xxdd.whitebo.VMJDrawView;
import com.easemob.xxdd.whitebo.VWJArrow;
import com.easemob.xxdd.whitebo.VWJEllipse;
import com.easemob.xxdd.whitebo.VWJEraser;
import com.easemob.xxdd.whitebo.VWJLine;
import com.easemob.xxdd.whitebo.VWJPen;
import com.easemob.xxdd.whitebo.VWJRect;
import com.google.gson.annotations.Expose;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享相关点击事件类
 */
public class SharedOnclick implements View.OnClickListener,View.OnTouchListener,MessageListener{

	/**
	 * The activity whose layouts, handlers and sessions this class reads and changes; it is set
	 * once in the constructor.
	 */
	RoomMainActivity roomMainActivity;
	/**
	 * The same activity as roomMainActivity, under the name the extracted handlers use.
	 */
	RoomMainActivity rm;
	/**
	 * The share-type dialog (photo, document or template); its listeners close it.
	 */
	AlertDialog shareDialog;
	RecordShareInfo mRecordShareInfo;
	/**
	 * Copied from the activity's teacherViewClick at construction, so it stays null if the
	 * activity sets that field later. Its isFullScreen picks the canvas size in initVM, and it
	 * receives bz_qp clicks.
	 */
	TeacherViewOnclick teacherViewOnclick;
	private static String TAG = "SharedOnclick";
	/**
	 * Request code sent with the camera intent in photo(). The gallery pick uses 1, so the two
	 * results can be told apart.
	 */
	private static final int TAKE_PICTURE = 2;

	/**
	 * initTagView sets it to true; nothing in this class sets it back to false.
	 */
	public static boolean mPostilflag = false;

	/**
	 * Teaching-tool dialog opened from gxLayout. Each option's listener dismisses it after acting.
	 */
	AlertDialog dlg1;
	Thread fullThread;
	int h;
	/**
	 * Rebuilt by initPop each time the tool dialog opens, so it stays null until that dialog has
	 * opened once.
	 */
	public Handler imgHandler;
	/**
	 * Annotation canvas found by initVM. closeShare, clearGX and clearGXofShareAfter reset it to
	 * null. putShape, the toolbar listeners and several click cases dereference it, so they need
	 * initVM to have run first.
	 */
	public VMJDrawView m_view;
	/**
	 * Template dialog opened from the tool dialog's btn1. Each template case in onClick dismisses
	 * it, so those cases need it to be set.
	 */
	AlertDialog mb_dlg;
	private BufferedOutputStream outputStream;
	/**
	 * Supplies fileName and the page count for sendGXTeachingPlan. It must be set before that
	 * method runs, or the broadcast is abandoned inside its try.
	 */
	RoomSharingInfo roomSharingInfo;
	Thread tempThread;
	long timeMillis;
	int w;
	/**
	 * Single consumer of tagQueue. The first putShape creates it and onDestory interrupts it.
	 */
	Thread waitTagThread;
	/**
	 * True from the moment shareSend requests a start until startShareAck runs. While it is true,
	 * sendGXMode and sendGXImg only record what to share.
	 */
	boolean startShareResult = false;
	int drawType = 1;
	int pix = 5;
	/**
	 * -65536 is 0xFFFF0000, the same value as Color.RED, which initVM restores along with pen type
	 * 1 and width 5.
	 */
	int color = -65536;
	/**
	 * closeShare and clearGX reset it to null.
	 */
	UserMedia userMedia = null;
	/**
	 * Makes shareSend request startShare only once. shareSend sets it false, and only
	 * setStartShare(true) arms it again.
	 */
	private boolean isStartShare = true;
	/**
	 * Holds the latest colour from the picker until OK gives it to the pen and the room (ColorDialogOkListener).
	 */
	int pickcolor = -65536;

	/**
	 * Receives the annotation-room and status JSON messages that the activity's blackboard
	 * declines.
	 */
	final TagMessageHandler tagHandler = new TagMessageHandler(this);

	//在主线程中绘制收到的批注图形
	public Handler annotationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The annotation room's messages (what 1) and the status server's 106 and 107 (what -2),
			// a JSONObject each: the board's go to the board, the others to the tag handler.
			if (msg.obj instanceof JSONObject) {
				if (!rm.toBlackboard((JSONObject) msg.obj)) {
					tagHandler.handleMessage(msg);
				}
				return;
			}
			// String messages are single shape records from putShape or putShapeList, each drawn
			// and then repainted. While m_view is null, for example after closeShare, they are
			// dropped.
			if (m_view != null && msg.obj instanceof String) {
				m_view.drawNetShape((String) msg.obj);
				m_view.invalidate();
			}
		}
	};

	/**
	 * Holds at most 100 undelivered shapes. When it is full, putShape's put blocks its calling
	 * thread until the worker takes one.
	 */
	public ArrayBlockingQueue<String> tagQueue = new ArrayBlockingQueue<>(100);

	/**
	 * The upload failure path (what -1 in handleMessage) sends it an empty message 3.
	 */
	Handler updateUI = new ShareMessageHandler(this);

	/**
	 * Ends the worker loop in putShape. It is tested only after take returns, so onDestory also
	 * interrupts the thread to release a blocked take.
	 */
	boolean stopFlag = false;
	/**
	 * Becomes true the first time the teacher opens the application list in onClick; this class
	 * never clears it.
	 */
	boolean sqgxflag = false;

	/**
	 * Both activity fields point to the same object. teacherViewClick is read now rather than on
	 * use.
	 */
	public SharedOnclick(RoomMainActivity roomMainActivity)
	{
		this.roomMainActivity = roomMainActivity;
		this.rm = roomMainActivity;
		this.teacherViewOnclick = roomMainActivity.teacherViewClick;
		mRecordShareInfo=new RecordShareInfo();
	}
	
	/**
	 * Returns false when statusCallback is null, and otherwise whether the class has started.
	 */
	public boolean isSk()
	{
		if (RoomMainActivity.statusCallback != null)
			return RoomMainActivity.statusCallback.isStartClass();
		return  false;
	}
	
	/**
	 * Changes nothing for a student. For the teacher, it shows or hides userToolLayout.
	 */
	public void teacherShowTzbz(boolean isShow)
	{
		if(roomMainActivity.isTeacher())
		{
			if(isShow)
				roomMainActivity.userToolLayout.setVisibility(View.VISIBLE);
			else
				roomMainActivity.userToolLayout.setVisibility(View.GONE);
		}
	}
	
	//断开学生，老师端处理
	public void stopGXManage(int userID,boolean isTeacher,boolean isTeacher2)
	{
		if(RoomMainActivity.mediaControl != null)
		{
			if(RoomMainActivity.mediaControl.userId.equals(userID + "") && !isTeacher)
			{
				((TextView)roomMainActivity.shareToolLayout.findViewById(R.id.gxTxt)).setText("申请教具");
			}
		}
	}
	
	/**
	 * Shares the blank whitepaper template, and only for a teacher. mediaControl must be non-null.
	 */
	public void startGXManage()
	{
		if(RoomMainActivity.mediaControl.isTeacher())
		{
			sendGXMode(BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.whitepaper), "whitepaper");
		}
	}
	
	public void showHideGXManage(int userID,boolean isTeacher)
	{
		if(RoomMainActivity.mediaControl.userId.equals(userID + "") && !isTeacher)
		{
			roomMainActivity.shareLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Debounce: a handled click clears onClickFlag, and hand sets it again 1000 ms later. With
	 * taps 400 ms apart, the second only shows a toast. A click whose id matches no case still
	 * arms the debounce, but an exception inside the try skips it.
	 */
	@Override
	public void onClick(View v) {
		if(!onClickFlag)
		{
			Toast.makeText(roomMainActivity, "慢一点，别激动", Toast.LENGTH_SHORT).show();
			return;
		}
		int viewID = v.getId();
		try
		{
			// Integer.valueOf throws when userId is not a decimal number. The catch below then
			// swallows the error, so no case runs and the debounce is not armed.
			UserMedia userMedia= new UserMedia();
			userMedia._userid = Integer.valueOf(RoomMainActivity.mediaControl.userId);
			userMedia._mediaType = MediaType.SCREEN_DATA;
			switch(viewID)
			{
			// Requires the class to have started. The current sharer or the teacher gets the tool
			// dialog, and any other user toggles a share application.
			case R.id.gxLayout:
				if(RoomMainActivity.statusCallback.isStartClass())
				{
					if(RoomMainActivity.statusCallback.getCurrShareUserId().equals(roomMainActivity.userIdText) || roomMainActivity.isTeacher())
					{
						//共享教具对话框
						dlg1 = new AlertDialog.Builder(roomMainActivity).show();
						dlg1.setCancelable(true);
						Window window = dlg1.getWindow();
						window.setContentView(R.layout.xxdd_shared_dialog);
						// Gives the dialog a fresh imgHandler, which shares the bitmaps it
						// receives as "localImage".
						initPop();
						//学生不显示结束共享
						if(!roomMainActivity.isTeacher()){
							window.findViewById(R.id.btn4).setVisibility(View.GONE);
						}
						
						//选择模板
						window.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								mb_dlg = new AlertDialog.Builder(roomMainActivity).show();
								Window mb_window = mb_dlg.getWindow();
								mb_window.setContentView(R.layout.moban_dialog);
								mb_window.findViewById(R.id.mb_bb).setOnClickListener(SharedOnclick.this);
								mb_window.findViewById(R.id.mb_hz).setOnClickListener(SharedOnclick.this);
								mb_window.findViewById(R.id.mb_pyhz).setOnClickListener(SharedOnclick.this);
								mb_window.findViewById(R.id.mb_pyyw).setOnClickListener(SharedOnclick.this);
								mb_window.findViewById(R.id.mb_wxp).setOnClickListener(SharedOnclick.this);
								mb_window.findViewById(R.id.mb_zwg).setOnClickListener(SharedOnclick.this);
								dlg1.dismiss();
							}
						});


						//选择相册图片
						window.findViewById(R.id.btn3).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(Intent.ACTION_PICK);
										intent.setType("image/*");
										roomMainActivity.startActivityForResult(intent, 1);
										dlg1.dismiss();
									}
								});
						//拍照
						window.findViewById(R.id.btn2).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										photo();
										dlg1.dismiss();
									}

								});

						//结束共享
						window.findViewById(R.id.btn4).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										roomMainActivity.statusControl.stopShare(Long.valueOf(roomMainActivity.userIdText));
										closeShare();
										dlg1.dismiss();
									}

								});	
					}
					else //学生申请或取消申请教具
					{
						// isApplicationShare tells whether an application is pending. It records
						// code 2 and cancels, or records code 1 and applies.
						if(RoomMainActivity.statusCallback.isApplicationShare)
						{
							roomMainActivity.addResultData("",2, roomMainActivity.userIdNumber);
							roomMainActivity.statusControl.cancelApplication();
						}
						else
						{
							roomMainActivity.addResultData("",1, roomMainActivity.userIdNumber);
							roomMainActivity.statusControl.applicationShare();
						}
					}
				}else
				{
					ToastCommom.createToastConfig().ToastShow(roomMainActivity, "请在上课后再使用教具");
				}
				break;

			// Only asks the status control to stop this user's share; no views change here.
			case R.id.tzgxLayout:
				roomMainActivity.statusControl.stopShare(Long.valueOf(roomMainActivity.userIdText));
				break;

			// A null tag on bzTxt means no student application or annotation is in progress.
			// changeSqpzToCancle sets it to 0, and the stop cases reset it to null. The teacher
			// path takes annotation over from the current tagger before opening the tools.
			case R.id.bzLayout:
				if(RoomMainActivity.statusCallback.isStartClass())
				{
					final TextView pzbzTxt = (TextView) roomMainActivity.annotateLayout.findViewById(R.id.bzTxt);
					if(pzbzTxt.getTag() == null)
					{
						if(RoomMainActivity.mediaControl.isTeacher()) //设置成老师做批注
						{
							// The stop is sent for the previous tagger before this user is
							// recorded as tagger and startTag is requested.
							roomMainActivity.statusControl.stopTag(Long.valueOf(RoomMainActivity.statusCallback.getCurrTagUserId()));
							RoomMainActivity.statusCallback.setCurrTagUserId(roomMainActivity.teacherId);
							roomMainActivity.statusControl.startTag();
							new AnalysisSender().sendAnalysis("tag", roomMainActivity.roomId, roomMainActivity.userIdText, 0);
							
							showAnnotationlayout();
							initVMJDrawView();
							v.setVisibility(View.GONE);
							roomMainActivity.teacherToolLayout.setVisibility(View.VISIBLE);
							teacherShowTzbz(true);
						}else
						{
							// A student asks the teacher directly with a peer message of typeId
							// 106, content 1, and records it with code 5.
							if(pzbzTxt.getTag() == null && roomMainActivity.statusControl != null)
							{
								//发送消息，申请批注
								JSONObject obj = new JSONObject();
								obj.put("typeId", 106);
								obj.put("sendUserId", Integer.parseInt(roomMainActivity.userIdText));
								obj.put("content",1); //申请批注
								roomMainActivity.addResultData(obj.toString(),5, Integer.parseInt(roomMainActivity.teacherId));
								roomMainActivity.sendP2pMessage(Integer.parseInt(roomMainActivity.teacherId), obj.toString(), obj.toString().length());
							}
						}
					}
					else //学生批注结束
					{
						if(roomMainActivity.statusControl != null)
						{
							//发送消息，取消批注
							JSONObject obj = new JSONObject();
							obj.put("typeId", 106);
							obj.put("sendUserId", Integer.parseInt(roomMainActivity.userIdText));
							obj.put("content",2); //取消批注
							roomMainActivity.addResultData(obj.toString(),6, Integer.parseInt(roomMainActivity.teacherId));
							roomMainActivity.sendP2pMessage(Integer.parseInt(roomMainActivity.teacherId), obj.toString(), obj.toString().length());
						}
					}
				}
				else
				{
					ToastCommom.createToastConfig().ToastShow(roomMainActivity, "请在上课后再使用批注");
				}
				break;
			// For the teacher, 102 goes to the annotation room first. If another user holds
			// annotation and showShowingShare is set, that user's tag is stopped; a student stops
			// only their own.
			case R.id.tzbzLayput:
				//停止批注
				if(RoomMainActivity.mediaControl.isTeacher())
					roomMainActivity.annotationRoom.sendMsg(102,0, null,null);
				if(RoomMainActivity.mediaControl.isTeacher()){
					// An empty currTagUserId means nobody is annotating, so no stopTag is sent.
					if(!roomMainActivity.userIdText.equals(RoomMainActivity.statusCallback.getCurrTagUserId())&&!"".equals(RoomMainActivity.statusCallback.getCurrTagUserId())){
						if(RoomMainActivity.statusCallback.showShowingShare)
							roomMainActivity.statusControl.stopTag(Long.valueOf(RoomMainActivity.statusCallback.getCurrTagUserId()));
					}
				}else{
					roomMainActivity.statusControl.stopTag(Long.valueOf(roomMainActivity.userIdText));
				}

				// When this user is the sharer, the status callback's handler gets what 34 with
				// arg1 2.
				if(RoomMainActivity.statusCallback.getCurrShareUserId().equals(roomMainActivity.userIdText))
				{
					RoomMainActivity.statusCallback.h.sendMessage(Message.obtain(null,34,2,0));
				}

				printEmptyLine();
				roomMainActivity.annotateLayout.setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
				if(RoomMainActivity.mediaControl.isTeacher()){
					roomMainActivity.annotationLayout.setVisibility(View.GONE);
					roomMainActivity.updateShareLayer(View.GONE);
					if(null!=m_view){
						m_view.clearShape();
						m_view.invalidate();
					}
					((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setText("批注");
				}else{
					// The student path writes m_view without a null check. If initVM has not run,
					// the exception skips the label reset and the debounce.
					m_view.mIsNetWork = true;
					roomMainActivity.anticlockwiseButton.setVisibility(View.VISIBLE);
					roomMainActivity.annotationLayout.findViewById(R.id.toplinearlayout).setVisibility(View.GONE);
					roomMainActivity.annotationLayout.findViewById(R.id.button_isfullscreen_layout).setVisibility(View.GONE);
					((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setText("申请批注");
				}
				((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setTag(null);
				break;
			// Stops this user's own annotation. For the teacher, it puts the canvas back into
			// view-only mode with the top toolbar hidden.
			case R.id.tzmybzLayput:
				roomMainActivity.statusControl.stopTag(Long.valueOf(roomMainActivity.userIdText));

				printEmptyLine();

				roomMainActivity.annotateLayout.setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
				roomMainActivity.teacherToolLayout.setVisibility(View.GONE);

				if(RoomMainActivity.mediaControl.isTeacher()){
					roomMainActivity.anticlockwiseButton.setVisibility(View.VISIBLE);
					roomMainActivity.annotationLayout.findViewById(R.id.toplinearlayout).setVisibility(View.GONE);
					roomMainActivity.annotationLayout.findViewById(R.id.button_isfullscreen_layout).setVisibility(View.GONE);
					((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setText("批注");
				}
				m_view.mIsNetWork = true;
				((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setTag(null);
				break;
			// A null tag means the hand is down. The icon changes before the chat send (type "30",
			// "1" to raise, "0" to lower), and the tag and lists change only when the send
			// succeeds.
			case R.id.roomHand:
				
				if(v.getTag() == null)
				{
					((ImageView)v.findViewById(R.id.hand)).setImageResource(R.drawable.jsdown);
					if(ChatRoom.sendChatMsg(RoomMainActivity.userPrefs, "30", "1", roomMainActivity.roomId,null,null,null,null,roomMainActivity.roleId))
					{
						new AnalysisSender().sendAnalysis("hands", roomMainActivity.roomId, roomMainActivity.userIdText, 0);
						v.setTag("");
						Map<String, String> handRaiseInfo = null;
						// Finds this user's member entry by the globalId stored in preferences and
						// keeps only the first match. If there is none, the tag still changes but
						// the list does not.
						for(int i=0;i<roomMainActivity.roomMemberList.size();i++)
						{
							if(roomMainActivity.roomMemberList.get(i).get("globalId").equals(RoomMainActivity.userPrefs.getString("globalId", "")+""))
							{
								handRaiseInfo = roomMainActivity.roomMemberList.get(i);
								break;
							}
						}
						if(handRaiseInfo != null)
						{
							roomMainActivity.handRaiseList.add(handRaiseInfo);
							roomMainActivity.handRaiseAdapter.notifyDataSetChanged();
							roomMainActivity.roomTeacherCountText.setText(roomMainActivity.handRaiseList.size()+"");
						}
					}else
					{
						ToastCommom.createToastConfig().ToastShowE(roomMainActivity, "举手失败");
					}
				}else
				{
					((ImageView)v.findViewById(R.id.hand)).setImageResource(R.drawable.jsup);
					if(ChatRoom.sendChatMsg(RoomMainActivity.userPrefs, "30", "0", roomMainActivity.roomId,null,null,null,null,roomMainActivity.roleId))
					{
						v.setTag(null);
						// Removes only the first entry with this user's globalId, then refreshes
						// the list and the count text.
						for(int i=0; i<roomMainActivity.handRaiseList.size(); i++)
						{
							if(roomMainActivity.handRaiseList.get(i).get("globalId").equals(RoomMainActivity.userPrefs.getString("globalId", "") + ""))
							{
								roomMainActivity.handRaiseList.remove(i);
								break;
							}
						}
						roomMainActivity.handRaiseAdapter.notifyDataSetChanged();

						roomMainActivity.roomTeacherCountText.setText(roomMainActivity.handRaiseList.size()+"");
					}else
					{
						ToastCommom.createToastConfig().ToastShowE(roomMainActivity, "放手失败");
					}
				}
				break;
			case R.id.fx_layout:
				roomMainActivity.shareWebLink();
				break;
			/*
				共享模板
			 */
			case R.id.mb_wxp: {
				sendGXMode(BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.footsteps), "footsteps");
				mb_dlg.dismiss();
				break;
			}
			case R.id.mb_zwg:{
				sendGXMode(BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.stationery), "stationery");
				mb_dlg.dismiss();
				break;
			}
			case R.id.mb_bb:{
				sendGXMode(BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.whitepaper), "whitepaper");
				mb_dlg.dismiss();
				break;
			}
			case R.id.mb_hz:{
				sendGXMode(BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.charactergrid), "charactergrid");
				mb_dlg.dismiss();
				break;
			}
			case R.id.mb_pyhz:{
				sendGXMode(BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.pinyin), "pinyin");
				mb_dlg.dismiss();
				break;
			}
			case R.id.mb_pyyw:{
				sendGXMode(BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.english), "english");
				mb_dlg.dismiss();
				break;
			}
			//老师显示申请共享的名单
			case R.id.gxsqLayout:
				final AlertDialog dlg = new AlertDialog.Builder(roomMainActivity).show();
				dlg.setCancelable(false); 
				Window window = dlg.getWindow();
				window.setContentView(R.layout.xxdd_shared_list_dialog);
				ListView applyList = (ListView)window.findViewById(R.id.applyList);
				applyList.setAdapter(RoomMainActivity.mediaControl.sa);
				
				RoomMainActivity.mediaControl.sa.notifyDataSetChanged();	
				sqgxflag = true;
				roomMainActivity.setRedDotVisible(false);
				window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				
				break;
			}//switch end
			onClickFlag = false;
			hand.sendEmptyMessageDelayed(1, 1000);
		}
		catch(Exception e)
		{
			Log.e("SharedOnclick-404", String.valueOf(e.getMessage()));
		}
	}
	
	
	//停止共享的时候，显示老师主窗口
	public void closeShare()
	{
		if(m_view!=null){
			m_view.clearShape();
			m_view.invalidate();
			roomMainActivity.annotationLayout.setVisibility(View.GONE);

			roomMainActivity.updateShareLayer(View.GONE);
		}
		m_view=null;
		roomMainActivity.annotationRoom.sendMsg(102,0,null,null);
		if(RoomMainActivity.mediaControl.isTeacher())
		{
			((TextView)roomMainActivity.shareToolLayout.findViewById(R.id.gxTxt)).setText("教学工具");
		}else
		{
			((TextView)roomMainActivity.shareToolLayout.findViewById(R.id.gxTxt)).setText("申请教具");
		}
		roomMainActivity.shareLayout.setVisibility(View.GONE);
		roomMainActivity.annotateLayout.setVisibility(View.GONE);
		roomMainActivity.teacherToolLayout.setVisibility(View.GONE);
		teacherShowTzbz(false);
		userMedia = null;
		//停止共享
		roomMainActivity.statusControl.stopShare(Long.valueOf(roomMainActivity.userIdText));
		if(RoomMainActivity.mediaControl != null &&RoomMainActivity.mediaControl.isTeacher())
		{
			roomMainActivity.parentSurface.setTag(null);
			roomMainActivity.parentSurface.setVisibility(View.GONE);
			roomMainActivity.surfaceFrame7.setVisibility(View.GONE);
			
			//关闭其他用户的共享流
			if(RoomMainActivity.statusCallback.getCurrShareUserId() != null && !RoomMainActivity.statusCallback.getCurrShareUserId().equals(roomMainActivity.userIdText))
			{
				closeOtherShare(Integer.parseInt(RoomMainActivity.statusCallback.getCurrShareUserId()));
			}
			RoomMainActivity.mediaControl.open();
		}
		
		//关闭自己的共享流
		if(RoomMainActivity.mediaControl != null && RoomMainActivity.statusCallback.getCurrShareUserId() != null && RoomMainActivity.statusCallback.getCurrShareUserId().equals(RoomMainActivity.mediaControl.userId))
		{
			roomMainActivity.layoutRightTop.setVisibility(View.VISIBLE);
			roomMainActivity.layoutRightTopTwo.setVisibility(View.VISIBLE);
			
			UserMedia userMedia= new UserMedia();
			userMedia._userid = Integer.parseInt(RoomMainActivity.mediaControl.userId);
			userMedia._mediaType = MediaType.SCREEN_DATA;
			RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA,userMedia);
		}
	}
	
	/**
	 * 显示批注布局
	 */
	public void showAnnotationlayout()
	{
		roomMainActivity.annotationLayout.setVisibility(View.VISIBLE);
		roomMainActivity.updateShareLayer(View.VISIBLE);
		roomMainActivity.findViewById(R.id.bz_qp).setOnClickListener(teacherViewOnclick);
	}
	
	/**
	 * 初始化批注
	 */
	public void initVMJDrawView()
	{
		LinearLayout undoButton = (LinearLayout)roomMainActivity.annotationLayout.findViewById(R.id.img_undo_layout);
		undoButton.setOnTouchListener(new undoButtonListenner());

		LinearLayout clearallButton = (LinearLayout)roomMainActivity.annotationLayout.findViewById(R.id.img_clearall_layout);
		clearallButton.setOnTouchListener(new clearallButtonListenner());

		Button colorButton = (Button)roomMainActivity.annotationLayout.findViewById(R.id.button_color);
		colorButton.setOnClickListener(new colorButtonListenner());
		colorButton.setBackgroundColor(roomMainActivity.getResources().getColor(R.color.red));

		LinearLayout penButton = (LinearLayout)roomMainActivity.annotationLayout.findViewById(R.id.img_pen_layout);
		penButton.setOnTouchListener(new PenButtonListenner());
		penButton.setBackgroundColor(roomMainActivity.getResources().getColor(R.color.cadetblue));

		if(roomMainActivity.annotationRoom!=null)
			roomMainActivity.annotationRoom.sendMsg(101,0,null,null);
		else
			ToastCommom.createToastConfig().ToastShowE(roomMainActivity, "批注系统加载异常，请退出后再进或联系管理员");
		
	}
	
	//图片合并方法
  public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth()/2, firstBitmap.getHeight()/2,
                firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(secondBitmap, firstBitmap.getWidth()/4 - secondBitmap.getWidth()/4,
                firstBitmap.getHeight()/4 - secondBitmap.getHeight()/4 , null);
        return bitmap;
    }
  
	/**
	 * Both what 2 and what 3 carry a Bitmap in obj; any other what is ignored.
	 */
	public void initPop() {
		imgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
				case 3:
					sendGXMode((Bitmap) msg.obj,"localImage");
					break;
				}
			}
		};
	}

	/*
		共享过程，如果有老师共享，则先关闭
	 */
	public void sendGXMode(Bitmap bitmap, String modelName)
	{
		if(shareSend(bitmap)) {
			if (startShareResult) {
				mRecordShareInfo.ShareType = 1;
				mRecordShareInfo.ModelName = modelName;
			} else {
				try {
					handler.sendMessage(Message.obtain(null, 1));
					Message msgd = Message.obtain();
					msgd.what = 8;
					msgd.obj = bitmap;
					roomMainActivity.mainHandler.sendMessage(msgd);
					JSONObject msgNew = new JSONObject();
					msgNew.put("id", 1);
					msgNew.put("fileType", "1");
					msgNew.put("fileName", modelName);

					msgNew.put("curRotateAngle", 0);
					msgNew.put("totalPageCount", 0);
					msgNew.put("curPage", 0);
					msgNew.put("typeId", "72");
					msgNew.put("sendUserId", Integer.parseInt(roomMainActivity.userIdText));
					msgNew.put("fileUploaderUserId", Integer.parseInt(roomMainActivity.userIdText));
					roomMainActivity.sendAllMessage(msgNew.toString(), msgNew.toString().length());
				} catch (Exception e) {
				}
			}
		}
	}
	
	  //共享图片
	  public void sendGXImg(String filePath){
		  	if(shareSend(BitmapUtils.creatBitMapForPath(filePath))) {
				if (startShareResult) {
					mRecordShareInfo.ShareType = 2;
					mRecordShareInfo.path = filePath;
				} else {
					handler.sendMessage(Message.obtain(null, 1));

					String filename = String.valueOf(System.currentTimeMillis());
					String filePath2 = FileUtils.SDPATH + roomMainActivity.userIdText;
					File f = new File(filePath2);
					if (!f.exists() || !f.isDirectory()) {
						f.mkdirs();
					}
					filePath2 = filePath2 + "/" + filename + filePath.substring(filePath.lastIndexOf("."));


					FileUtils.copyFile(new File(filePath), new File(filePath2));
					ToastCommom.createToastConfig().ToastShow(roomMainActivity, "图片共享中，请稍候！");

					//上传共享文件

					UploadData data = new UploadData();
					data.fileName = filePath2;
					roomMainActivity.statusSession.startUpload(filePath2, this, Message.obtain(null, 0, data));
				}
			}
		  
	  }

	public boolean getIsStartShare()
	{
		return isStartShare;
	}

	public void setStartShare(boolean isStart)
	{
		isStartShare = isStart;
	}

	/**
	 * Hides the sharing arrows, then checks for another sharer, where "-1" or null counts as none.
	 * A teacher stops that share and claims it. For a student, the inner test repeats the outer
	 * one, so the student gets the toast and false whenever someone else shares. Otherwise it
	 * requests a start once and returns true.
	 */
	public boolean shareSend(Bitmap bitmap)
	{
		roomMainActivity.findViewById(R.id.sharing_up).setVisibility(View.GONE);
		roomMainActivity.findViewById(R.id.sharing_down).setVisibility(View.GONE);
		String currUserId = RoomMainActivity.statusCallback.getCurrShareUserId();
		//当前有其他用户在共享
		if(RoomMainActivity.mediaControl != null && currUserId != null  && !currUserId.equals(RoomMainActivity.mediaControl.userId) && !currUserId.equals("-1"))
		{
			if(RoomMainActivity.mediaControl.isTeacher()) //老师收回共享
			{
				roomMainActivity.statusControl.stopShare(Long.valueOf(currUserId));
				RoomMainActivity.statusCallback.setCurrShareUserId(RoomMainActivity.mediaControl.userId);
			}
			else
			{
				//如果是学生，那么需要判断共享权限有没有失去了
				if(!RoomMainActivity.statusCallback.getCurrShareUserId().equals(RoomMainActivity.mediaControl.userId))
				{
					ToastCommom.createToastConfig().ToastShowE(roomMainActivity, "您已失去共享权限");
					return false;
				}
			}
		}

		if(RoomMainActivity.statusCallback != null)
		{
			if (getIsStartShare()) {
				setStartShare(false);
				startShareResult=true;
				roomMainActivity.statusControl.startShare();
				}
			}
		return true;
	}


	/**
	 * Opens the square camera with request code 2. A failure to start it only shows a toast.
	 */
	public void photo(){
		try {
			Intent intent = new Intent(roomMainActivity,
					CameraActivity.class);
		roomMainActivity.startActivityForResult(intent, TAKE_PICTURE);
		}
		catch(Exception e)
		{
			ToastCommom.createToastConfig().ToastShowE(roomMainActivity, "启动相机失败");
		}
		
	}
	
	/**
	 * Gate read by onClick; it is cleared after each handled click and set again by hand.
	 */
	boolean onClickFlag = true;
	
	/**
	 * what 1 shows shareLayout, which holds the stop-share control, once a share is under way.
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				//开始共享后显示停止共享按钮
				roomMainActivity.shareLayout.setVisibility(View.VISIBLE);
				break;
			}
		};
	};
	
	public Handler hand = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				onClickFlag = true;
				break;
			}
		
		}
	};

	  /**
	   * 根据原始图片生成指定宽高的压缩图片
	   * @param bitmap 原图
	   * @return 压缩后的新图
	   */
	  public static Bitmap zoomImage( Bitmap bitmap, double newWidth,
			  double newHeight) {
			// 获取这个图片的宽和高
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			// 创建操作图片用的matrix对象
			Matrix matrix = new Matrix();
			// 计算缩放比例
			float scaleWidth = (float) newWidth / width;
			float scaleHeight = (float) newHeight / height;
			// 设置缩放比例
			matrix.postScale(scaleWidth, scaleHeight);
			// 创建新的图片
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					(int) width, (int) height, matrix, true);
			return resizedBitmap;
		}

	//双击切换共享页面大小
	private float x;
	private float y;
	private int count;
	private long firstClick;
	private long lastClick;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x=event.getX();
			y = event.getY();
			//双击
			if (firstClick != 0 && System.currentTimeMillis() - firstClick > 300)
				count = 0;

			count++;
			if (count == 1)
				firstClick = System.currentTimeMillis();
			else if (count == 2) {
				lastClick = System.currentTimeMillis();
				if (lastClick - firstClick < 300) {

					// A tag of null or "0" means the view is small, so it is enlarged to the full
					// display and the data panels are hidden. Any other tag shrinks it back.
					if(roomMainActivity.scrollImageLayout.getTag() == null || roomMainActivity.scrollImageLayout.getTag().toString().equals("0"))
					{

						roomMainActivity.scrollImageLayout.setTag("1");
						roomMainActivity.mainSurfaceLayout.setTag("1");
						//拉大共享页面
						ViewGroup.LayoutParams params3 = roomMainActivity.mainSurfaceLayout.getLayoutParams();
						DisplayMetrics dm2=new DisplayMetrics();
						roomMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm2);
						params3.width = dm2.widthPixels;
						params3.height = dm2.heightPixels;

						params3 = roomMainActivity.mainSurfaceLayout.getLayoutParams();
						params3.width = dm2.widthPixels;
						params3.height = dm2.heightPixels;
						roomMainActivity.mainSurfaceLayout.setLayoutParams(params3);
						
						
						//主页面
						roomMainActivity.layoutLeftTop.setLayoutParams(params3);

						roomMainActivity.hideDataPanels();
					}
					else
					{
						//设置图片不可拖动
						roomMainActivity.scrollImageLayout.setTag(null);
						//返回缩小的共享页面
						roomMainActivity.mainSurfaceLayout.setTag("0");
						roomMainActivity.findViewById(R.id.tqp).setVisibility(View.GONE);
						//缩小共享页面
						ViewGroup.LayoutParams params4 = roomMainActivity.mainSurfaceLayout.getLayoutParams();
						DisplayMetrics dm1=new DisplayMetrics();
						roomMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm1);
						// The display is divided before multiplying: 1920x1080 gives 1280x720, and
						// a width of 1000 gives 333*2 = 666.
						params4.width = dm1.widthPixels/3 * 2;
						params4.height = dm1.heightPixels/3 * 2;

						params4 = roomMainActivity.mainSurfaceLayout.getLayoutParams();
						params4.width = dm1.widthPixels/3 * 2;
						params4.height = dm1.heightPixels/3 * 2;
						roomMainActivity.mainSurfaceLayout.setLayoutParams(params4);
						
						//主页面
						roomMainActivity.layoutLeftTop.setLayoutParams(params4);

						// With a camera session active, the activity's mainHandler gets what 7,
						// arg1 1 and a surface: studentSurface when roleId is "2", otherwise
						// parentSurface.
						if(roomMainActivity.videoSession != null && roomMainActivity.videoSession.camera != null)
						{
							if(roomMainActivity.videoSession.active)
							{
								SurfaceView surface = null;
								if (roomMainActivity.roleId.equals("2")) {
									surface = roomMainActivity.studentSurface;
								} else {
									surface = roomMainActivity.parentSurface;
								}
								Message reportMsg = Message.obtain();
								reportMsg.arg1 = 1;
								reportMsg.what = 7;
								reportMsg.obj = surface;
								//大小屏幕转换
								roomMainActivity.mainHandler.sendMessage(reportMsg);
							}
						}

						if(RoomMainActivity.mediaControl.isTeacher())
						{
							roomMainActivity.videoSession.showPreview();
						}

						roomMainActivity.showDataPanels();
					}
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			if(RoomMainActivity.statusCallback != null && RoomMainActivity.statusCallback.isStartClass())
			{
				if(RoomMainActivity.statusCallback.getCurrShareUserId().equals(roomMainActivity.userIdText))
				{
					//大屏幕的无操作判断
					if (x - event.getX() > -20.0f && x - event.getX() <20.0f && y- event.getY() > -20.0f) {
						event.getY();
					}

				}
			}
			break;
		default :
		}
		// Consumes every event, so the view keeps receiving the rest of each gesture.
		return true;
	}
  
	/**
	 * Resets the pen to type 1, width 5 and red, creates the annotation room if it is missing, and
	 * sizes the layout, surface and canvas. Full screen gives each the display size; otherwise
	 * each gets two thirds of it. It reads the canvas through roomMainActivity.sharedOnclick,
	 * which is this object only when the activity holds this instance there.
	 */
	public void initVM(){
		m_view=(VMJDrawView) roomMainActivity.annotationLayout.findViewById(R.id.vmj);
		m_view.currProperty=new ShapeProperty();
		drawType=1;
		pix=5;
		color=Color.RED;
		m_view.currProperty.setColor(color);	
		m_view.currProperty.pix = pix;
		m_view.currProperty.shapeType = DrawType.valueOf(drawType);
		if(null == roomMainActivity.annotationRoom)
			roomMainActivity.initAnnotationRoom();
		m_view.ar = roomMainActivity.annotationRoom;
		/**
		 * 如果当前是全屏的，使用全屏的尺寸
		 */
		if(teacherViewOnclick.isFullScreen){
			View button = roomMainActivity.findViewById(R.id.bz_qp);
			button.setTag("1");
			ViewGroup.LayoutParams params3 = roomMainActivity.annotationLayout.getLayoutParams();
			DisplayMetrics dm2=new DisplayMetrics();
			roomMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm2);
			params3.width = dm2.widthPixels;
			params3.height = dm2.heightPixels;
			roomMainActivity.annotationLayout.setLayoutParams(params3);

			//共享页面
			params3 = roomMainActivity.mainSurfaceLayout.getLayoutParams();
			params3.width = dm2.widthPixels;
			params3.height = dm2.heightPixels;
			roomMainActivity.mainSurfaceLayout.setLayoutParams(params3);

			//批注画布
			params3 = roomMainActivity.sharedOnclick.m_view.getLayoutParams();
			params3.width = roomMainActivity.mainSurfaceLayout.getLayoutParams().width;
			params3.height = roomMainActivity.mainSurfaceLayout.getLayoutParams().height;
			roomMainActivity.sharedOnclick.m_view.setLayoutParams(params3);
			
			roomMainActivity.sharedOnclick.m_view.theight=params3.height;
			roomMainActivity.sharedOnclick.m_view.twidth=params3.width;
			roomMainActivity.findViewById(R.id.tqp).setVisibility(View.GONE);
			((ImageView)button).setImageResource(R.drawable.bz_tqp);
		}else{
			//计算出批注画布的尺寸
			DisplayMetrics dm=new DisplayMetrics();
			roomMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int framewidth=dm.widthPixels/3*2;
			int frameheight=dm.heightPixels/3*2;
			m_view.theight=frameheight;
			m_view.twidth=framewidth;
			//设置批注布局的尺寸
			ViewGroup.LayoutParams params1 = roomMainActivity.annotationLayout.getLayoutParams();
			params1.width = framewidth;
			params1.height = frameheight;
			roomMainActivity.annotationLayout.setLayoutParams(params1);
			
			params1 = roomMainActivity.mainSurfaceLayout.getLayoutParams();
			params1.width = framewidth;
			params1.height = frameheight;
			roomMainActivity.mainSurfaceLayout.setLayoutParams(params1);
			
			//设置画布的尺寸
			params1 = roomMainActivity.sharedOnclick.m_view.getLayoutParams();
			params1.width = framewidth;
			params1.height = frameheight;
			roomMainActivity.sharedOnclick.m_view.setLayoutParams(params1);
		}
		

		// The teacher, or the user recorded as current tagger, gets the tool bar. Everyone else
		// sees the apply button.
		if(RoomMainActivity.mediaControl.isTeacher() || RoomMainActivity.statusCallback.getCurrTagUserId().equals(RoomMainActivity.mediaControl.userId))
		{
				//当前用户可批注，显示批注工具
				((TextView) roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setText("批注");
				roomMainActivity.annotateLayout.setVisibility(View.GONE);
				roomMainActivity.teacherToolLayout.setVisibility(View.VISIBLE);
		}else//未开始批注
		{
			roomMainActivity.annotateLayout.setVisibility(View.VISIBLE);
			((TextView) roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setText("申请批注");
		}
	}

	/**
	 * Always writes to the fixed name aaaa.png under SDPATH, deleting any older copy first. PNG is
	 * lossless, so the quality value 90 has no effect. Errors are only printed.
	 */
	public void saveBitmap(Bitmap bb) {
		   File f = new File(FileUtils.SDPATH + "/aaaa.png");
		   if (f.exists()) {
		    f.delete();
		   }
		   try {
		    FileOutputStream out = new FileOutputStream(f);
		    bb.compress(Bitmap.CompressFormat.PNG, 90, out);
		    out.flush();
		    out.close();
		  
		   } catch (FileNotFoundException e) {

		    e.printStackTrace();
		   } catch (IOException e) {

		    e.printStackTrace();
		   }

	}

	/**
	 * Sets up the canvas, then compares sendUserId as text with this user's id. Android's org.json
	 * getString returns numbers as text too. The sender draws locally with the toolbar; everyone
	 * else views in network mode. Any exception is printed and the rest is skipped.
	 */
	final void initTagView(JSONObject object)
	{
		try {
			mPostilflag = true;
			initVM();
			if(object.getString("sendUserId").equals(RoomMainActivity.mediaControl.userId))
			{
				//自己批注，显示批注工具栏
				m_view.mIsNetWork = false;
				roomMainActivity.annotationLayout.findViewById(R.id.toplinearlayout).setVisibility(View.VISIBLE);
				roomMainActivity.annotationLayout.findViewById(R.id.button_isfullscreen_layout).setVisibility(View.VISIBLE);
				roomMainActivity.annotationLayout.findViewById(R.id.iv_isfullscreen).setBackground(roomMainActivity.teacherViewClick.isFullScreen
						? roomMainActivity.getResources().getDrawable(R.drawable.not_full_screen_toolbar)
						: roomMainActivity.getResources().getDrawable(R.drawable.full_screen_toolbar));
				roomMainActivity.anticlockwiseButton.setVisibility(View.GONE);
			}else
			{
				//他人批注，只显示批注内容
				roomMainActivity.annotateLayout.setVisibility(View.VISIBLE);
				roomMainActivity.teacherToolLayout.setVisibility(View.GONE);
				teacherShowTzbz(false);
				if(!RoomMainActivity.mediaControl.isTeacher())
				{
					((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setText("申请批注");
				}
				m_view.mIsNetWork = true;
				showAnnotationlayout();
				roomMainActivity.anticlockwiseButton.setVisibility(View.VISIBLE);
				roomMainActivity.annotationLayout.findViewById(R.id.toplinearlayout).setVisibility(View.GONE);
				roomMainActivity.annotationLayout.findViewById(R.id.button_isfullscreen_layout).setVisibility(View.GONE);
			}
			if(RoomMainActivity.mediaControl.isTeacher())
			{
				roomMainActivity.teacherToolLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls the canvas's startThread only when a canvas exists.
	 */
	public void printEmptyLine()
	{
		if(m_view != null)
		{
			m_view.startThread();
		}
	}

	//收到的批注图形放入队列，由后台线程依次交给界面绘制
	public void putShape(String shape)
	{
		// Needs m_view to be set, and switches it to network mode before queueing.
		m_view.mIsNetWork = true;
		try {
			tagQueue.put(shape);
			// Creates the worker only once, on the first call. It posts each queued string as what
			// 0, which annotationHandler draws through its String branch.
			if(waitTagThread == null)
			{
				waitTagThread = new Thread() {
					@Override
					public void run() {
						while (!stopFlag) {
							try {
								String item = tagQueue.take();
								annotationHandler.sendMessage(Message.obtain(annotationHandler, 0, item));
							} catch (InterruptedException e) {
								break;
							}
						}
					}
				};
				waitTagThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the canvas, sends 103 with 10 (the same code as the clear-all button), then
	 * broadcasts id 3, fileType "3", opening on page 1 of the plan's page count. Failures are
	 * swallowed.
	 */
	final void sendGXTeachingPlan()
	{
		if(m_view != null)
		{
			m_view.clearShape();
			m_view.invalidate();
		}
		roomMainActivity.annotationRoom.sendMsg(103,10,null,null);
		try {
			JSONObject msgNew = new JSONObject();
			msgNew.put("id", 3);
			msgNew.put("fileType", "3");
			msgNew.put("fileName", roomSharingInfo.fileName);
			msgNew.put("curRotateAngle", 0);
			msgNew.put("totalPageCount", roomSharingInfo.page);
			msgNew.put("curPage", 1);
			msgNew.put("typeId", "72");
			msgNew.put("sendUserId", Integer.parseInt(roomMainActivity.userIdText));
			msgNew.put("fileUploaderUserId", Integer.parseInt(roomMainActivity.getUploaderUserId()));
			roomMainActivity.sendAllMessage(msgNew.toString(), msgNew.toString().length());
		} catch (Exception e) {
		}
	}

	public boolean getSqgxFlag()
	{
		return sqgxflag;
	}

	/**
	 * The current tagger keeps local drawing, and others switch to view-only mode. The JSON array
	 * is parsed on a new thread, and each element is posted as a string for drawing. Malformed
	 * JSON is only printed, and nothing is drawn.
	 */
	public void putShapeList(final String shapeList)
	{
		try {
			if(RoomMainActivity.statusCallback.getCurrTagUserId().equals(RoomMainActivity.mediaControl.userId))
			{
				m_view.mIsNetWork = false;
			}else
			{
				m_view.mIsNetWork = true;
				showAnnotationlayout();
				roomMainActivity.anticlockwiseButton.setVisibility(View.VISIBLE);
				roomMainActivity.annotationLayout.findViewById(R.id.toplinearlayout).setVisibility(View.GONE);
				roomMainActivity.annotationLayout.findViewById(R.id.button_isfullscreen_layout).setVisibility(View.GONE);
			}
			new Thread() {
				@Override
				public void run() {
					try {
						JSONArray array = new JSONArray(shapeList);
						for (int i = 0; i < array.length(); i++) {
							annotationHandler.sendMessage(Message.obtain(annotationHandler, 0, array.getString(i)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			Log.e("SharedOnclick", "接收批注信息失败");
			e.printStackTrace();
		}
	}

	//把当前画布上的图形转成json列表
	public List getCurrShapeList()
	{
		List list = new ArrayList<>();
		for (BaseShape shape : m_view.shapeList)
		{
			Shape shapeData = new Shape();
			if (shape instanceof VWJPen)
				shapeData.shapeType = 1;
			else if (shape instanceof VWJLine)
				shapeData.shapeType = 2;
			else if (shape instanceof VWJRect)
				shapeData.shapeType = 3;
			else if (shape instanceof VWJEllipse)
				shapeData.shapeType = 4;
			else if (shape instanceof VWJArrow)
				shapeData.shapeType = 5;
			else if (shape instanceof VWJEraser)
				shapeData.shapeType = 7;
			shapeData.lineWidth = shape.getPix();
			Map colorMap = new HashMap<>();
			colorMap.put("a", Color.alpha(shape.getColor()));
			colorMap.put("r", Color.red(shape.getColor()));
			colorMap.put("g", Color.green(shape.getColor()));
			colorMap.put("b", Color.blue(shape.getColor()));
			shapeData.shapeColor = colorMap;
			for (float[] point : shape.mPath.getPathPoints())
			{
				Map pointMap = new HashMap<>();
				pointMap.put("x", point[0]);
				pointMap.put("y", point[1]);
				shapeData.points.add(pointMap);
			}
			// Adds what StringUtil.parseJson produces for the Shape, whose fields are all marked
			// @Expose.
			list.add(StringUtil.parseJson(shapeData));
		}
		return list;
	}

	public void hideTzGX()
	{
		roomMainActivity.shareLayout.setVisibility(View.GONE);
		roomMainActivity.annotateLayout.setVisibility(View.GONE);
		roomMainActivity.teacherToolLayout.setVisibility(View.GONE);
		teacherShowTzbz(false);
	}

	/**
	 * Performs the same view and canvas teardown as closeShare, without stopping the share or
	 * closing any media stream.
	 */
	public void clearGX()
	{
		roomMainActivity.annotationLayout.setVisibility(View.GONE);
		roomMainActivity.updateShareLayer(View.GONE);
		if(m_view != null)
		{
			m_view.clearShape();
			m_view.invalidate();
		}
		m_view = null;
		roomMainActivity.annotationRoom.sendMsg(102,0,null,null);
		if(RoomMainActivity.mediaControl.isTeacher())
		{
			((TextView)roomMainActivity.shareToolLayout.findViewById(R.id.gxTxt)).setText("教学工具");
		}else
		{
			((TextView)roomMainActivity.shareToolLayout.findViewById(R.id.gxTxt)).setText("申请教具");
		}
		roomMainActivity.shareLayout.setVisibility(View.GONE);
		roomMainActivity.annotateLayout.setVisibility(View.GONE);
		roomMainActivity.teacherToolLayout.setVisibility(View.GONE);
		teacherShowTzbz(false);
		userMedia = null;
	}

	/**
	 * Acts only when the status callback reports user scrawl. It hides and drops the canvas and
	 * sends 102.
	 */
	private void clearGXofShareAfter()
	{
		if(RoomMainActivity.statusCallback != null && RoomMainActivity.statusCallback.getIsUserScrawl())
		{
			roomMainActivity.annotationLayout.setVisibility(View.GONE);
			roomMainActivity.updateShareLayer(View.GONE);
			if(m_view != null)
			{
				m_view.clearShape();
				m_view.invalidate();
			}
			m_view = null;
			roomMainActivity.annotationRoom.sendMsg(102,0,null,null);
		}
	}

	public void showBzApply()
	{
		roomMainActivity.annotateLayout.setVisibility(View.VISIBLE);
		roomMainActivity.teacherToolLayout.setVisibility(View.GONE);
		teacherShowTzbz(false);
		if(!RoomMainActivity.mediaControl.isTeacher())
		{
			((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setText("申请批注");
		}
	}

	public void changeSqgxToCancle()
	{
		((TextView)roomMainActivity.shareToolLayout.findViewById(R.id.gxTxt)).setText("取消申请");
	}

	public void changeCancleToSqgx()
	{
		((TextView)roomMainActivity.shareToolLayout.findViewById(R.id.gxTxt)).setText("申请教具");
	}

	/**
	 * The tag 0 makes the next bz click send the cancel message (content 2) instead of a new
	 * application.
	 */
	public void changeSqpzToCancle()
	{
		((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setText("取消申请");
		((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setTag(Integer.valueOf(0));
	}

	/**
	 * Resets the label and the tag, so the next bz click applies again.
	 */
	public void changeCancleToSqpz()
	{
		((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setText("申请批注");
		((TextView)roomMainActivity.annotateLayout.findViewById(R.id.bzTxt)).setTag(null);
	}

	public void stopGXTheard()
	{
	}

	/**
	 * Closes the given user's SCREEN_DATA stream through media control.
	 */
	public void closeOtherShare(int userId)
	{
		UserMedia media = new UserMedia();
		media._userid = userId;
		media._mediaType = MediaType.SCREEN_DATA;
		RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_CLOSE_USER_MEDIA, media);
	}

	//上传结果回调
	@Override
	public boolean handleMessage(Message message)
	{
		// Handles the upload result. -1 reports the failure through updateUI. 1 announces the uploaded
		// image to the room as typeId "72", with id and fileType 2.
		switch (message.what) {
		case -1:
			updateUI.sendEmptyMessage(3);
			break;
		case 1:
			String fileName = ((UploadData) message.obj).fileName;
			String name = fileName.substring(fileName.lastIndexOf("/") + 1);
			try {
				JSONObject msgNew = new JSONObject();
				msgNew.put("id", 2);
				msgNew.put("fileType", "2");
				msgNew.put("fileName", name);
				msgNew.put("curRotateAngle", 0);
				msgNew.put("totalPageCount", 0);
				msgNew.put("curPage", 0);
				msgNew.put("typeId", "72");
				msgNew.put("sendUserId", Integer.parseInt(roomMainActivity.userIdText));
				msgNew.put("fileUploaderUserId", Integer.parseInt(roomMainActivity.userIdText));
				roomMainActivity.sendAllMessage(msgNew.toString(), msgNew.toString().length());
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Clears PublicWay.cls only when it holds an instance of this class. It sets stopFlag before
	 * interrupting the worker, so the interrupted take ends the loop.
	 */
	public void onDestory()
	{
		if(PublicWay.cls instanceof SharedOnclick)
		{
			PublicWay.cls = null;
		}
		if(m_view != null)
		{
			m_view.onDestory();
		}
		stopFlag = true;
		if(waitTagThread != null)
		{
			waitTagThread.interrupt();
		}
	}

	/**
	 * On down, it undoes the last shape locally, sends 103 with 8 so others undo too, and
	 * highlights the button. Up removes the highlight, which is why it returns true to receive
	 * that event.
	 */
	private class undoButtonListenner implements View.OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				m_view.undoShape();
				m_view.invalidate();
				roomMainActivity.annotationRoom.sendMsg(103,8,null,null);
				v.setBackgroundColor(roomMainActivity.getResources().getColor(R.color.cadetblue));
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(0);
				break;
			}
			return true;
		}
	}
	
	/**
	 * Works like undo but clears all shapes and sends 103 with 10.
	 */
	private class clearallButtonListenner implements View.OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				m_view.clearShape();
				m_view.invalidate();
				roomMainActivity.annotationRoom.sendMsg(103,10,null,null);
				v.setBackgroundColor(roomMainActivity.getResources().getColor(R.color.cadetblue));
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(0);
				break;
			}
			return true;
		}
	}

	/**
	 * Each click inflates a new picker dialog. OK hands this listener to ColorDialogOkListener,
	 * which applies pickcolor.
	 */
	class colorButtonListenner implements View.OnClickListener
	{
		final SharedOnclick onclick = SharedOnclick.this;

		private colorButtonListenner()
		{
		}

		@Override
		public void onClick(View v) {
			View root = roomMainActivity.getLayoutInflater().inflate(R.layout.xxdd_color_picker_dialog, null);
			ColorPickerView colorPickerView = (ColorPickerView)root.findViewById(R.id.color_picker_main);
			colorPickerView.setOnColorChangedListenner(new ColorPickerView.OnColorChangedListenner() {

				@Override
				public void onColorChanged(int pickColor) {
					// pickcolor only holds the latest pick; the pen changes only on OK. Cancel
					// leaves pickcolor as picked, so a later OK without touching the picker
					// applies that colour.
					pickcolor=pickColor;
				}
			});
			AlertDialog.Builder colorPickerBuilder = new AlertDialog.Builder(roomMainActivity);
			colorPickerBuilder.setView(root);
			colorPickerBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			colorPickerBuilder.setPositiveButton("确定", new ColorDialogOkListener(this));
			colorPickerBuilder.show();

		}
	}

	/**
	 * The layout field is set only by the one-argument constructor, and initVMJDrawView uses the
	 * empty one. Down selects pen type 1, sends 103 with 1 and highlights the button. No ACTION_UP
	 * case clears the highlight.
	 */
	private class PenButtonListenner implements View.OnTouchListener
	{
		LinearLayout layout;
		public PenButtonListenner(LinearLayout layout)
		{
			this.layout = layout;
		}
		public PenButtonListenner()
		{
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				m_view.currProperty.shapeType = DrawType.valueOf(1);
				roomMainActivity.annotationRoom.sendMsg(103,1,null,null);
				v.setBackgroundColor(roomMainActivity.getResources().getColor(R.color.cadetblue));
				break;
			}
			return true;
		}
	}

	
	/**
	 * The record that getCurrShapeList fills for one shape and serialises. points starts empty so
	 * that points can be appended without a null check.
	 */
	class Shape
	{
		//词典，形状类型：画笔、直线、矩形、椭圆、箭头、板擦
		@Expose//用于通过GSON的导出Json操作
		int shapeType;
		//词典：颜色，a：透明度，r：红，g：绿，b：蓝
		@Expose//用于通过GSON的导出Json操作
		Map shapeColor;
		//线条宽度
		@Expose//用于通过GSON的导出Json操作
		int lineWidth;
		@Expose//用于通过GSON的导出Json操作
		//词典：坐标点，x：横坐标，y：纵坐标
		List<Map> points = new ArrayList<Map>();
	}


	public void hidesurfaceP(){
		roomMainActivity.hideSurfaceOverlay();
	}
	public void showsurfaceP(){
		roomMainActivity.showSurfaceOverlay();
	}

	/**
	 * On success with a recorded request, it reports "tool" and replays the request. Type 1
	 * rebuilds the template with Choose and sends it as sendGXMode would. Type 2 copies and
	 * uploads the image, and type 3 sends the teaching plan. A failure clears the flag and the
	 * record. Either way isStartShare stays false, so a new start needs setStartShare(true).
	 */
	public void startShareAck(Boolean result)
	{
		if(result){
		if(startShareResult){
			startShareResult=false;
			new AnalysisSender().sendAnalysis("tool", roomMainActivity.roomId, roomMainActivity.userIdText, 0);
			if(mRecordShareInfo.ShareType==1)
			{
				String ModelName=mRecordShareInfo.ModelName;
				Bitmap bitmap=Choose(ModelName);
				try {
					handler.sendMessage(Message.obtain(null, 1));
					Message msgd = Message.obtain();
					msgd.what=8;
					msgd.obj = bitmap;
					roomMainActivity.mainHandler.sendMessage(msgd);
					JSONObject msgNew = new JSONObject();
					msgNew.put("id", 1);
					msgNew.put("fileType", "1");
					msgNew.put("fileName", ModelName);

					msgNew.put("curRotateAngle", 0);
					msgNew.put("totalPageCount", 0);
					msgNew.put("curPage", 0);
					msgNew.put("typeId", "72");
					msgNew.put("sendUserId", Integer.parseInt(roomMainActivity.userIdText));
					msgNew.put("fileUploaderUserId", Integer.parseInt(roomMainActivity.userIdText));
					roomMainActivity.sendAllMessage(msgNew.toString(), msgNew.toString().length());
				} catch (Exception e) {
				}}
			else if(mRecordShareInfo.ShareType==2)
			{
				handler.sendMessage(Message.obtain(null, 1));

				String filePath=mRecordShareInfo.path;
				String filename=String.valueOf(System.currentTimeMillis());
				// The copy goes next to the source, unlike in sendGXImg. "/a/b/pic.png" at 12345
				// ms becomes "/a/b/12345.png". The path needs both a "/" and a ".".
				String filePath2=filePath.substring(0,filePath.lastIndexOf("/"))+"/"+filename+filePath.substring(filePath.lastIndexOf("."));
				FileUtils.copyFile(new File(filePath), new File(filePath2));
				ToastCommom.createToastConfig().ToastShow(roomMainActivity, "图片共享中，请稍候！");
				//上传共享文件
				UploadData data = new UploadData();
				data.fileName = filePath2;
				roomMainActivity.statusSession.startUpload(filePath2, this, Message.obtain(null, 0, data));

			}
			else if(mRecordShareInfo.ShareType==3)
			{
				sendGXTeachingPlan();
			}
			mRecordShareInfo.clear();
		}
		}
		else
		{
			startShareResult=false;
			mRecordShareInfo.clear();
		}

	}
	/**
	 * Maps a template name back to its drawable. An unknown name or null falls back to whitepaper.
	 */
	private Bitmap Choose(String modelName){
		if("whitepaper".equals(modelName))
			return BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.whitepaper);
		else if("charactergrid".equals(modelName))
			return BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.charactergrid);
		else if("pinyin".equals(modelName))
			return BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.pinyin);
		else if("english".equals(modelName))
			return BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.english);
		else if("footsteps".equals(modelName))
			return BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.footsteps);
		else if("stationery".equals(modelName))
			return BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.stationery);
		return BitmapUtils.creatBitMapForRes(roomMainActivity.getResources(), R.drawable.whitepaper);
	}
	public void resetShareView()
	{
		// Sends what 7 to the status callback's handler.
		RoomMainActivity.statusCallback.h.sendEmptyMessage(7);

	}
}
