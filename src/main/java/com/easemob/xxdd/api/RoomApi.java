/*
 * Wraps room, forum, picture, announcement, appointment, report and notification server calls as
 * static methods. Each one builds form parameters, posts them with HTTPUtil.httpost to a base
 * address read from string resources, and parses the reply with org.json. Many object-returning
 * methods treat a reply whose "code" is absent, JSON null or "0" as success and return the whole
 * object; for any other code they show the reply's "msg" in a toast and return null, while others
 * skip that check and return whatever parses. Encoding and JSON errors are printed and become a
 * null, false or null-text result, so callers see failure only through that value. Heartbeat state
 * lives in static fields: the two start methods each schedule a RoomHeartbeatTask on their own
 * Timer, every task checks heartbeatActive before posting, and exitRoom clears the flag and
 * cancels both timers.
 */
package com.easemob.xxdd.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.ToastCommom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomApi {
	/**
	 * startHeartbeat keeps its timer in backupTimer and startBackupHeartbeat keeps its timer in
	 * heartbeatTimer; exitRoom cancels whichever of the two is non-null. Each start call creates a
	 * new Timer and overwrites the field, so only the latest timer of each kind can still be
	 * reached for cancelling.
	 */
	static Timer backupTimer,heartbeatTimer;
	/**
	 * Shared by every heartbeat task from both start methods. exitRoom sets it false and cancels
	 * both timers, so their tasks run no more. A task that has cancelled does
	 * not resume when the flag is set true again.
	 */
	public static boolean heartbeatActive=true;
	public void release(){
		
	}
	/**
	 * Posts rows and page to the findAllRoom endpoint. Worked example of the success rule used
	 * across this class: a reply {"code":0,...} gives code text "0" and is returned whole;
	 * {"code":3,"msg":"m"} shows the toast "m" and the method returns null.
	 */
	public static JSONObject findAllRooms(Context c,String rows,String p,String name){
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("rows", rows));
			params.add(new BasicNameValuePair("page", p));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) 
					+ "/service/room/findAllRoom", params);
			// A null reply skips parsing and falls through to the final return null, with no
			// toast.
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				// isNull is true both for a missing key and for JSON null, so a reply without a
				// code counts as success. The code is compared as text, so the number 0 and the
				// string "0" both pass. If the code is non-zero and "msg" is missing, getString
				// throws JSONException; the catch prints it and the method returns null without a
				// toast.
				if (!temp.isNull("code")
						&& !temp.get("code").toString().equals("0")) {
					ToastCommom.createToastConfig().ToastShow(c,
							temp.getString("msg"));
				} else {
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		return null;
	}
    /**
     * Same success test as findAllRooms, on the findMyJoinRoom endpoint, adding globalId to the
     * paging parameters.
     */
    public static JSONObject findMyJoinRooms(String globalId, Context c,String rows,String page ){
		
    	try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("rows",rows));
			params.add(new BasicNameValuePair("page",page));
			params.add(new BasicNameValuePair("globalId",globalId));
			
			String bssResult = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findMyJoinRoom",  params);
			if (bssResult != null) {
				JSONObject temp = new JSONObject(bssResult);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
	}
    /**
     * Posts to the same findMyJoinRoom endpoint as findMyJoinRooms with an extra roomId. This
     * method shows no toast: a non-zero code falls through to return null, so the caller cannot
     * tell a server error code from a null reply or a parse failure.
     */
    public static JSONObject findMyJoinRoomsInRoom(String globalId,String roomId,Context c,String rows,String page ){
		
    	try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("rows",rows));
			params.add(new BasicNameValuePair("page",page));
			params.add(new BasicNameValuePair("globalId",globalId));
			params.add(new BasicNameValuePair("roomId",roomId));
			String bssResult = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findMyJoinRoom",  params);
			if (bssResult != null) {
				JSONObject temp = new JSONObject(bssResult);
				// This is the same success rule as in the toasting methods, split into two
				// branches: code absent or JSON null, or code text equal to "0".
				if(temp.isNull("code")){
					return temp;
				}else if(temp.get("code").toString().equals("0")){
					return temp;
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
	}

	/**
	 * 继续购买
	 * @param orderId
	 * @param source
	 * @return
	 */
	public static JSONObject continueOrder(Context c, String orderId, String source ){

		// Posts to the mbs_ip base address, not bss_ip. It uses the silent success test of
		// findMyJoinRoomsInRoom, so a non-zero code returns null with no toast.
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("source",source));
			params.add(new BasicNameValuePair("orderId",orderId));
			String bssResult = HTTPUtil.httpost(c, c.getString(R.string.mbs_ip) + "/service/order/continueOrder",  params);
			if (bssResult != null) {
				JSONObject temp = new JSONObject(bssResult);
				if(temp.isNull("code")){
					return temp;
				}else if(temp.get("code").toString().equals("0")){
					return temp;
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    /**
     * Builds exactly the same four parameters and posts to the same endpoint as
     * findMyJoinRoomsInRoom, with the same silent handling of error codes, so the two send
     * identical requests for identical arguments.
     */
    public static JSONObject findMyJoinRoomsByGlobal(String globalId,String roomId,Context c,String rows,String page ){
		
    	try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("rows",rows));
			params.add(new BasicNameValuePair("page",page));
			params.add(new BasicNameValuePair("globalId",globalId));
			params.add(new BasicNameValuePair("roomId",roomId));
			String bssResult = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findMyJoinRoom",  params);
			if (bssResult != null) {
				JSONObject temp = new JSONObject(bssResult);
				if(temp.isNull("code")){
					return temp;
				}else if(temp.get("code").toString().equals("0")){
					return temp;
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
	}
	/**
	 * Looks up by globalId alone. Success returns the whole reply; a non-zero code shows msg in a
	 * toast and returns null.
	 */
	public static JSONObject findRoomByGlobalId(String globalId,Context c){
		try {
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("globalId",globalId));
		String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) 
				+ "/service/room/findRoomByGlobalId", params);
		if (result != null) {
			JSONObject temp = new JSONObject(result);
			if (!temp.isNull("code")
					&& !temp.get("code").toString().equals("0")) {
				ToastCommom.createToastConfig().ToastShow(c,
						temp.getString("msg"));
			} else {
				return temp;
			}
		}
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();			
	} catch (JSONException e) {
		e.printStackTrace();
		
	}
	return null;
	}
	/**
	 * Uses the paging parameters and toast-on-error rule of findMyJoinRooms, on the
	 * findMySchoolmateRoom endpoint.
	 */
	public static JSONObject findMySchoolmateRooms(String globalId,String rows,String page,Context c){
		
    	try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("globalId",globalId));
			params.add(new BasicNameValuePair("rows",rows));
			params.add(new BasicNameValuePair("page",page));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findMySchoolmateRoom",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
	}
	/**
	 * Sends userId under the key globalId. getRoomUserType posts to the same endpoint but returns
	 * only the body as text.
	 */
	public static JSONObject findRoomUserTypeDetail(String userId,String roomId,Context c){
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("globalId",userId));
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findRoomUserTypeById", params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if (!temp.isNull("code") && !temp.get("code").toString().equals("0")) {
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				} else {
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends only roomId to the findRoomByGlobalId endpoint, which findRoomByGlobalId calls with
	 * globalId instead.
	 */
	public static JSONObject findRoomByRoomId(String roomId,Context c){
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findRoomByGlobalId", params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if (!temp.isNull("code") && !temp.get("code").toString().equals("0")) {
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				} else {
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Sends the search text under the key name. The toast-on-error rule is the one worked through
	 * in findAllRooms.
	 */
	public static JSONObject searchRoomInfo(String name,Context c){
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("name",name));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/searchRoomInfo", params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if (!temp.isNull("code") && !temp.get("code").toString().equals("0")) {
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				} else {
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * roomCount goes out under the key money and picUrl under imagePath. The first seven values
	 * are added without any check, whatever they hold.
	 */
	public static JSONObject updateRoom(String roomId,String roomName,String roomSynopsis,String announcement,String roomCount,String picUrl,String openStyle,String authCode,String startTime,Context c){
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("roomName",roomName));
			params.add(new BasicNameValuePair("roomSynopsis",roomSynopsis));
			params.add(new BasicNameValuePair("announcement",announcement));
			params.add(new BasicNameValuePair("money",roomCount));
			params.add(new BasicNameValuePair("imagePath",picUrl));
			params.add(new BasicNameValuePair("openStyle",openStyle));
			// TextUtils.isEmpty is true for null and for "", so in either case authCode and
			// startTime are left out of the request rather than sent blank.
			if(!TextUtils.isEmpty(authCode))	
		params.add(new BasicNameValuePair("authCode",authCode));
			if(!TextUtils.isEmpty(startTime))
		params.add(new BasicNameValuePair("startTime",startTime));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/updateRoom", params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if (!temp.isNull("code") && !temp.get("code").toString().equals("0")) {
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				} else {
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends userId as globalId, together with a createTime made on the device and the title. The
	 * toast-on-error rule is as in findAllRooms.
	 */
	public static JSONObject addPictures(String userId,String roomId,String title,Context c){
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("globalId",userId));
			Date d=new Date();
			// Date.toLocaleString formats the current time in the device's default locale and time
			// zone, so the text sent differs between devices set up differently.
			params.add(new BasicNameValuePair("createTime",d.toLocaleString()));
			params.add(new BasicNameValuePair("title",title));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/addPictures", params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if (!temp.isNull("code") && !temp.get("code").toString().equals("0")) {
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				} else {
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends the picture record's picId with an image path under the key imagePath; toast-on-error
	 * rule as in findAllRooms.
	 */
	public static JSONObject addPicturesInfo(String picId,String path,Context c){
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("picId",picId));
			params.add(new BasicNameValuePair("imagePath",path));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/addPicturesInfo", params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if (!temp.isNull("code") && !temp.get("code").toString().equals("0")) {
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				} else {
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns any reply that parses as a JSON object, with no code check and no toast, so an error
	 * reply reaches the caller as an ordinary object.
	 */
	public static JSONObject deletePicturesInfo(String id,Context c){
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("id",id));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/deletePicturesInfo", params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns the reply's body as text rather than the whole object. result stays null on a null
	 * reply, on a non-zero code (no toast here), or on a parse error.
	 */
	public static String getRoomUserType(String gId,String roomId,Context c){
		String result=null;
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("globalId",gId));
			String resultTemp = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findRoomUserTypeById", params);
			if (resultTemp != null) {
				JSONObject temp = new JSONObject(resultTemp);
				if(temp.isNull("code") || temp.get("code").toString().equals("0")){
					// get throws JSONException when body is missing, which the catch turns into a
					// null result. A body that is a JSON object or array comes back as its JSON
					// text.
					result=temp.get("body").toString();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return result;
	}
	/**
	 * Returns the body text on success. It returns null on a null reply, on a non-zero code (after
	 * a toast of msg), or when body or msg is missing.
	 */
	public static String exitRoom(String globalId,String roomId,Context context) { 
		// Cleared, and the timers cancelled, before the request, so heartbeats stop even when the
		// exit request fails or the server returns an error code.
		heartbeatActive=false;
		// The null checks cover a session in which only one of the two start methods ran, or
		// neither.
		if(backupTimer!=null){
			backupTimer.cancel();
		}
		if(heartbeatTimer!=null){
			heartbeatTimer.cancel();
		}
		String re =null;
	    try { 
	    	List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("globalId",globalId));
			String resultTemp = HTTPUtil.httpost(context, context.getString(R.string.bss_ip) + "/service/room/exitRoom", params);
			if (resultTemp != null) {
				JSONObject temp = new JSONObject(resultTemp);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(context, temp.getString("msg"));
				}else{
					re=temp.get("body").toString();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
	    
		return re;
	} 
	public static void startHeartbeat(String gId,String roomId,String type,Context context){
			// new Timer() starts its own background thread, which runs this session's heartbeat
			// posts away from the caller's thread.
			backupTimer=new Timer();
	        // The task gets its Context from PublicApplication.getInstance(), so every heartbeat
	        // request uses that instance whatever the caller passes. Timer.schedule with a period
	        // runs at fixed delay: the first run is about 2 s after the call, then about every 30
	        // s, and a late run pushes later runs back instead of bunching them up.
	        backupTimer.schedule(new RoomHeartbeatTask(PublicApplication.getInstance(),roomId,gId,type), 2000, 30*1000);  
	        // The flag is set after scheduling, and the 2000 ms delay means it is already true by
	        // the first run.
	        heartbeatActive=true;
	}
	/**
	 * Uses the same schedule and task as startHeartbeat, but the timer is stored in
	 * heartbeatTimer. Both kinds can run at once, each posting its own heartbeat every 30 s, until
	 * exitRoom cancels both timers.
	 */
	public static void startBackupHeartbeat(String gId,String roomId,String type,Context context){
		heartbeatTimer=new Timer();
        heartbeatTimer.schedule(new RoomHeartbeatTask(PublicApplication.getInstance(),roomId,gId,type), 2000, 30*1000);  
        // Setting the shared flag here too means that starting either kind alone is enough to let
        // its new task post.
        heartbeatActive=true;
}
	/**
	 * On each run, the task either cancels itself when heartbeatActive is false, or posts roomId,
	 * globalId and type to the heartbeat endpoint. The fields are set once in the constructor and
	 * never change, so one task always reports for the same room, user and type.
	 */
	public static class RoomHeartbeatTask extends TimerTask { 
		Context context;
		String roomId;
		String globalId;
		String type;
		/**
		 * Built once in the constructor with roomId and globalId only, without type, and used only
		 * for the userJoinRoom request. It is a raw ArrayList, while the heartbeat itself builds a
		 * typed list on each run.
		 */
		ArrayList params;
		public RoomHeartbeatTask(Context context,String roomId,String globalId,String type) {
			this.context=context;
			this.roomId=roomId;
			this.globalId=globalId;
			this.type=type;
			params=new ArrayList();
			 params.add(new BasicNameValuePair("roomId",roomId));
		        params.add(new BasicNameValuePair("globalId",globalId));
		     }
		    	    
		     /**
		      * The body catches every Exception. An exception thrown out of TimerTask.run ends the
		      * Timer's thread, which would stop this task and any other task on that timer for
		      * good.
		      */
		     @Override 
		     public void run() { 
		    	 // TimerTask.cancel stops further runs of this task only. The Timer's thread keeps
		    	 // going until Timer.cancel, which exitRoom calls.
		    	 if(!heartbeatActive){
		    		 cancel();
		    	 }else{
			    	try {
			    	// A fresh local list, hiding the params field, is built on every run and
			    	// includes type; the rejoin request below sends the field's list without type.
			    	List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			        params.add(new BasicNameValuePair("roomId",roomId));
			        params.add(new BasicNameValuePair("globalId",globalId));
			        params.add(new BasicNameValuePair("type",type));
						String result = HTTPUtil.httpost(context, context.getString(R.string.bss_ip)+"/service/room/heartbeat", params);
						// Logged at error level on every run, every 30 s, whatever the reply.
						Log.e("userHeartbeat","userHeartbeat");
						// Both null and empty replies are skipped here. Most methods in this class
						// parse any non-null reply, and an empty string would otherwise throw
						// JSONException.
						if(result != null && !result.equals("")){
							JSONObject temp = new JSONObject(result);
							// 心跳返回错误且类型为2时重新加入房间
							if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
								// type.equals throws NullPointerException when type is null; the
								// final catch absorbs it so the timer keeps running. The reply to
								// the rejoin post is not read.
								if(type.equals("2")){
								HTTPUtil.httpost(context, context.getString(R.string.bss_ip)+"/service/room/userJoinRoom", this.params);
								}
								}
						
					}} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}
		    	 }
		     } 
		    }
	/**
	 * Sends globalId, roomId, id and paging values. Any reply that parses is returned with no code
	 * check, so error replies reach the caller as objects.
	 */
	public static JSONObject findForumById(Context c,String globalId,String roomId,String id,String rows,String page){
		try {
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("globalId",globalId));
		params.add(new BasicNameValuePair("roomId",roomId));
		params.add(new BasicNameValuePair("id",id));
		params.add(new BasicNameValuePair("rows",rows));
		params.add(new BasicNameValuePair("page",page));
		String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/forum/findForumById",params);
		if (result != null) {	
			JSONObject temp = new JSONObject(result);
			return temp;
		}
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return null;
}
	/**
	 * Returns only the onlineUser array from a successful reply. A missing onlineUser key throws
	 * JSONException and gives null. A value that is not an array throws ClassCastException, which
	 * neither catch handles, so it reaches the caller.
	 */
	public static JSONArray getOnlineUsers(String roomId,Context c){
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findRoomOnlineUser",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return (JSONArray) temp.get("onlineUser");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
	}
	/**
	 * The reply is parsed as a top-level JSON array with no code check; a reply that is a JSON
	 * object fails parsing and gives null.
	 */
	public static JSONArray getJoinRoomUserIds(String roomId,Context c){
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/selectJoinRoomUserIdByRoomId",  params);
			if (result != null) {
				JSONArray temp = new JSONArray(result);
				
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
	}
	/**
	 * Posts to the cds_ip base address, sending globalId under the key userId, and expects a bare
	 * JSON array back.
	 */
	public static JSONArray recommendRooms(String globalId,String roomId,Context c){
		
    	try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userId",globalId));
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.cds_ip) + "/service/recommend/recommend",  params);
			if (result != null) {
				JSONArray temp = new JSONArray(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
	}
	/**
	 * Reduces the reply to a flag: true only when a non-null reply parses and its code is absent,
	 * JSON null or "0". A null reply, an error code (after a toast of msg) and any parse error all
	 * give false.
	 */
	public static boolean openRoom(String roomId,String globalId,Context c){
		boolean resultB = false;
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("globalId",globalId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/openRoom",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					resultB=true;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return resultB;
	}
	
	/**
	 * 按状态查询订单
	 */
	public static JSONObject findOrdersByStatus(Context c,String globalId,String page,String rows) {
		// The address is built from base_ip, with the /mbs path segment written into the path,
		// unlike the bss_ip and mbs_ip calls elsewhere. Sends rows, page and globalId;
		// toast-on-error rule as in findAllRooms.
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("rows",rows));
			params.add(new BasicNameValuePair("page",page));
			params.add(new BasicNameValuePair("globalId",globalId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.base_ip) + "/mbs/service/coursewareOrder/findOrderByStatus",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 课程推荐
	 * @param c
	 * @param rows
	 * @param page
	 * @param id
	 * @return
	 */
	public static JSONObject findCoursewaresRecommend(Context c,String rows,String page,String id) {
		// The id argument is sent under the key globalId. Success returns the whole reply; an
		// error code shows msg in a toast and returns null.
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("rows",rows));
			params.add(new BasicNameValuePair("page",page));
			params.add(new BasicNameValuePair("globalId",id));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/courseware/findCoursewaresRecommend",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends the same parameters as findCoursewaresRecommend, again with id as globalId, to the
	 * roomAssociated endpoint.
	 */
	public static JSONObject findRoomAssociated(Context c,String rows,String page,String id) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("rows",rows));
			params.add(new BasicNameValuePair("page",page));
			params.add(new BasicNameValuePair("globalId",id));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/roomAssociated/findRoomAssociatedById",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取聊天记录
	 * @param userId
	 * @param page
	 * @param rows
	 * @return
	 */
	public static JSONObject getChatRecord(Integer userId,String chatRoomId,Integer page,Integer rows, Context c) {
		// Posts to the cs_ip base address. Any null argument is left out of the request; the rest
		// become text by string concatenation, so page 2 goes out as "2". The reply is returned
		// with no code check.
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			if(userId!=null)
			params.add(new BasicNameValuePair("userId", "" +userId));
			if(chatRoomId!=null)
			params.add(new BasicNameValuePair("chatRoomId",chatRoomId+""));
			if(page!=null)
			params.add(new BasicNameValuePair("page", ""+page));
			if(rows!=null)
			params.add(new BasicNameValuePair("rows", "" +rows));
			String result = HTTPUtil.httpost(c, c.getString(R.string.cs_ip) + "/service/chatRecord/getChatRecord",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
				
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * oId is sent as roomId, userId as globalId and oUser as optionUser; type is passed through
	 * unchanged. The toast-on-error rule is as in findAllRooms.
	 */
	public static JSONObject addRoomBlack(String userId,String oId,String type,String oUser,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			
			params.add(new BasicNameValuePair("roomId",oId));
			params.add(new BasicNameValuePair("globalId",userId));
			params.add(new BasicNameValuePair("type",type));
			params.add(new BasicNameValuePair("optionUser",oUser));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/addRoomBlack",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends only globalId and roomId; the toast-on-error rule is as in findAllRooms.
	 */
	public static JSONObject removeRoomBlack(String globalId,String roomId, Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("globalId",globalId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/removeRoomBlack",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Expects the reply to be a bare JSON array. Anything else fails parsing and gives null, with
	 * no toast.
	 */
	public static JSONArray findRoomAnnouncementTop(String roomId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();			
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findRoomAnnouncementByRoomIdTop",  params);
			if (result != null) {
				JSONArray temp = new JSONArray(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Same as findRoomAnnouncementTop, on the endpoint without the Top suffix.
	 */
	public static JSONArray findRoomAnnouncement(String roomId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();			
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findRoomAnnouncementByRoomId",  params);
			if (result != null) {
				JSONArray temp = new JSONArray(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Deletes by the announcement's id; toast-on-error rule as in findAllRooms.
	 */
	public static JSONObject deleteAnnouncement(String id,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();			
			params.add(new BasicNameValuePair("id",id));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/deleteAnnouncement",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * topFlag is sent under the key title and desc under announcement, with roomId.
	 */
	public static JSONObject insertAnnouncement(String topFlag,String desc,String roomId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();			
			params.add(new BasicNameValuePair("title",topFlag));
			params.add(new BasicNameValuePair("announcement",desc));
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/insertAnnouncement",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Success is judged by whether a sendFlag key is present, whatever its value, not by code.
	 * Without sendFlag the method shows msg in a toast and returns null; if msg is missing too,
	 * getString throws and the method returns null with no toast.
	 */
	public static JSONObject findForumByRoomId(String userId,String page,String rows,String roomId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();	
			params.add(new BasicNameValuePair("globalId",userId));
			params.add(new BasicNameValuePair("page",page));
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("rows",rows));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/forum/findForumByRoomId",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.has("sendFlag")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * forumId is sent under the key id; the raw reply is returned with no code check.
	 */
	public static JSONObject deleteRoomForum(String forumId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();			
			params.add(new BasicNameValuePair("id",forumId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/forum/deleteRoomForum",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The userId argument is sent under the key id, next to topFlag; the raw reply is returned
	 * with no code check.
	 */
	public static JSONObject updateForumTop(String topFlag,String userId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();			
			params.add(new BasicNameValuePair("id",userId));
			params.add(new BasicNameValuePair("topFlag",topFlag));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/forum/updateForumTop",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Uses the sendFlag success test of findForumByRoomId, on the findPicturesByRoomId endpoint,
	 * with the same four parameters.
	 */
	public static JSONObject findPicturesByRoomId(String userId,String page,String rows,String roomId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();	
			params.add(new BasicNameValuePair("globalId",userId));
			params.add(new BasicNameValuePair("page",page));
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("rows",rows));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findPicturesByRoomId",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.has("sendFlag")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends id under the key picId and returns the raw reply.
	 */
	public static JSONObject findPicturesByPicId(String id,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("picId",id));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/findPicturesByPicId",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends id and title and returns the raw reply with no code check.
	 */
	public static JSONObject updatePictures(String id,String title,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("id",id));
			params.add(new BasicNameValuePair("title",title));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/updatePictures",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Posts roomId to the roomSharing endpoint and returns the raw reply.
	 */
	public static JSONObject getSharingInfoTop(String roomId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/roomSharing/GetSharingInfoTop",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends picturesId and returns the raw reply with no code check.
	 */
	public static JSONObject deletePictures(String picturesId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("picturesId",picturesId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/deletePictures",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    /**
     * Expects a bare JSON array. The second catch takes every Exception, so parse errors and
     * runtime exceptions alike give null.
     */
    public static JSONArray findManageById(String userId,String roomId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("globalId",userId));
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c,  c.getString(R.string.bss_ip) + "/service/manage/findManageById",  params);
			if (result != null) {
				JSONArray temp = new JSONArray(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
    /**
     * isAdd picks the endpoint: true posts to addAppointCourseInfo and false posts to
     * deleteAppointCourseInfo, with the same two parameters.
     */
    public static JSONObject changeAppointCourse(String roomId,String userId,boolean isAdd,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("globalId",userId));
			params.add(new BasicNameValuePair("roomId",roomId));
			// The empty starting value is always replaced, because one of the two branches below
			// always assigns result.
			String result="";
			if(isAdd){
			result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/appoint/addAppointCourseInfo",  params);
			}else{
			result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/appoint/deleteAppointCourseInfo",  params);
			}
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
    /**
     * Uses the rpt_ip base address. The int userId is sent as text, so 42 goes out as "42".
     */
    public static JSONObject getRoomListByUserId(Context c,int userId) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("globalId",userId+""));
			String result = HTTPUtil.httpost(c, c.getString(R.string.rpt_ip) + "/service/roomReport/getRoomListByUserId",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    /**
     * page and rows are ints turned into text; rows 10 and page 1 send "10" and "1". The raw reply
     * is returned with no code check.
     */
    public static JSONObject selectAppointCourseInfoPage(String roomId,Context c,int page,int rows) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("rows",rows+""));
			params.add(new BasicNameValuePair("page",page+""));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/appoint/selectAppointCourseInfoPageById",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
    /**
     * Posts to the same endpoint as selectAppointCourseInfoPage, but with globalId in place of
     * roomId.
     */
    public static JSONObject selectAppointCourseInfoPageByGlobal(String golbalId,Context c,int page,int rows) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("globalId",golbalId));
			params.add(new BasicNameValuePair("rows",rows+""));
			params.add(new BasicNameValuePair("page",page+""));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/appoint/selectAppointCourseInfoPageById",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
    /**
     * Sends roomId and userId as globalId; the raw reply is returned and the broad catch turns any
     * exception into null.
     */
    public static JSONObject selectOneAppointCourseInfo(String roomId,String userId,Context c) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("globalId",userId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/appoint/selectOneAppointCourseInfoById",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检查验证码是否正确
	 * @param c
	 * @param authCode
	 * @param roomId
     * @return
     */
	public static JSONObject checkAuthCode(String authCode,String roomId,Context c) {
		// Sends roomId and authCode and returns the raw reply with no code check.
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("authCode",authCode));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/room/checkAuthCode",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取管理员列表
	 * @param roomId
	 * @param c
	 * @return
	 */
	public static JSONObject findManageByRoomId(String roomId,Context c) {
		// Posts roomId to the findManageByRoomId endpoint and returns the raw reply; any exception
		// gives null.
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("roomId",roomId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/manage/findManageByRoomId",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * rows and page are always sent. coursewareName, roomId and globalId are each left out when
	 * null or empty, so any mix of the three can be sent.
	 */
	public static JSONObject findCoursewareByRoomId(Context c,String rows,String page,String coursewareName,String roomId,String globalId) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();	
			params.add(new BasicNameValuePair("rows",rows));
			params.add(new BasicNameValuePair("page",page));
			if(!TextUtils.isEmpty(coursewareName))
			params.add(new BasicNameValuePair("coursewareName",coursewareName));
			if(!TextUtils.isEmpty(roomId))
			params.add(new BasicNameValuePair("roomId",roomId));
			if(!TextUtils.isEmpty(globalId))
			params.add(new BasicNameValuePair("globalId",globalId));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/courseware/findCoursewareByRoomId",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The argument named rows is sent under the key roomId to the rpt_ip endpoint; toast-on-error
	 * rule as in findAllRooms.
	 */
	public static JSONObject getUserListByRoomId(Context c,String rows) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();	
			params.add(new BasicNameValuePair("roomId",rows));
			String result = HTTPUtil.httpost(c, c.getString(R.string.rpt_ip) + "/service/roomReport/getUserListByRoomId",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				if(!temp.isNull("code") && !temp.get("code").toString().equals("0")){
					ToastCommom.createToastConfig().ToastShow(c, temp.getString("msg"));
				}else{
					return temp;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * rows and page are fixed at 8 and 1, so only the first page of eight entries is requested.
	 * globalId and roomId are left out when null or empty.
	 */
	public static JSONObject getRoomReport(Context c,String roomId,String userId) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();	
			if(!TextUtils.isEmpty(userId))
				params.add(new BasicNameValuePair("globalId",userId));
			if(!TextUtils.isEmpty(roomId))
				params.add(new BasicNameValuePair("roomId",roomId));
			params.add(new BasicNameValuePair("rows","8"));
			params.add(new BasicNameValuePair("page","1"));
			String result = HTTPUtil.httpost(c, c.getString(R.string.rpt_ip) + "/service/roomReport/getRoomReport",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
					return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The roomId argument is sent under the key globalId, to the cds_ip base address, with rows
	 * and page.
	 */
	public static JSONObject findNotificationInfoPage(Context c,String rows,String page,String roomId) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();	
			params.add(new BasicNameValuePair("globalId",roomId));
			params.add(new BasicNameValuePair("rows",rows));
			params.add(new BasicNameValuePair("page",page));
			String result = HTTPUtil.httpost(c, c.getString(R.string.cds_ip) + "/service/notificationInfo/findNotificationInfoPage",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The rows argument is sent under the key id to the cds_ip endpoint; the raw reply is
	 * returned.
	 */
	public static JSONObject deleteNotificationInfo(Context c,String rows) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();	
			params.add(new BasicNameValuePair("id",rows));
			String result = HTTPUtil.httpost(c, c.getString(R.string.cds_ip) + "/service/notificationInfo/deleteNotificationInfo",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The rows argument is sent under the key id to the bss_ip courseware endpoint; the raw reply
	 * is returned with no code check.
	 */
	public static JSONObject addPlayCount(Context c,String rows) {
		try {
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();	
			params.add(new BasicNameValuePair("id",rows));
			String result = HTTPUtil.httpost(c, c.getString(R.string.bss_ip) + "/service/courseware/addPlayCount",  params);
			if (result != null) {
				JSONObject temp = new JSONObject(result);
				return temp;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
