/*
 * Keeps a whiteboard annotation channel to a server over two plain TCP sockets. One socket
 * subscribes to a room and is read in a background thread; the other publishes drawing messages.
 * Both use a text framing: an array header `*N`, then N strings, each preceded by `$` and its
 * length, with every part ending in CRLF. The constructor schedules the reader through the
 * Handler. On end of stream, an error or repeated timeouts, the reader calls resetSocket, which
 * posts the same Handler message again so a fresh socket and thread replace the old ones. destory
 * stops this cycle and closes both sockets.
 */
package com.easemob.xxdd.chat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.event.SharedOnclick;
import com.easemob.xxdd.util.FileUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

/**
 * 手绘tcp通信协议类
 */
public class AnnotationRoom {

	private static final String TAG = "AnnotationRoom";
	/**
	 * Parsed from the "host:port" constructor argument; every socket in this class connects to
	 * this address.
	 */
	public String SOCKET_IP;
	public int SOCKET_PORT;
	// 接收socket
	public Socket acceptSocket;
	// 发送socket消息socket
	public Socket sendSocket;
	OutputStream outputStream;
	PrintWriter writer;

	/**
	 * True from construction until destory; resetSocket and the Handler only restart the reader
	 * while it holds.
	 */
	boolean acceptFlag = false;
	/**
	 * Keeps the current reader loop alive; resetSocket clears it so that loop exits before the
	 * Handler starts a replacement.
	 */
	boolean threadFlag = false;
	int globalId;
	String roomId;
	SharedOnclick share;

	/**
	 * Last object built by getAnnotationRoom, which destroys the previous one first.
	 */
	private static AnnotationRoom instance;
	/**
	 * socketIPPort must contain a colon followed by an integer port, and _globalId must be an int,
	 * or parsing throws. The Handler field is initialized before this body runs, so message 1 can
	 * be posted here; it starts the reader 500 ms later.
	 */
	public AnnotationRoom(String _roomId, String _globalId, SharedOnclick _share, String socketIPPort,String socketIP, String socketPort) {
		globalId = Integer.parseInt(_globalId);
		roomId = _roomId;
		share = _share;
		SOCKET_IP = socketIPPort.split(":")[0];
		SOCKET_PORT = Integer.parseInt(socketIPPort.split(":")[1]);
		acceptFlag = true;
		handler.sendEmptyMessageDelayed(1, 500);

	}

	/**
	 * Consecutive read timeouts; any line received sets it back to 0.
	 */
	int countSocketTimeoutException = 0;
	int messageCount = 0;

	public void resetAccept(){
		threadFlag = true;
		new Thread() {
			@Override
			public void run() {
				BufferedReader read = null;
				try {
					InetSocketAddress inetSocketAddress = new InetSocketAddress(SOCKET_IP,SOCKET_PORT);
					acceptSocket = new Socket();
					acceptSocket.connect(inetSocketAddress, 30*1000);
					acceptSocket.setSoTimeout(30 * 1000);
					OutputStream out = acceptSocket.getOutputStream();
					PrintWriter writer = new PrintWriter(out);
					// Subscribe frame, e.g. globalId 42 and room "abc": `*3`, `$10 subscribex`,
					// `$2 42`, `$3 abc`.
					writer.write("*3\r\n$10\r\nsubscribex\r\n$"+ (globalId+"").length() +"\r\n"+ globalId+"\r\n$" + roomId.length() +"\r\n"+roomId+"\r\n");
					writer.flush();
					InputStream inputStrem = acceptSocket.getInputStream();
					read = new BufferedReader(new InputStreamReader(inputStrem));

				} catch (Exception e) {
				}
				String str;
				int k = 0;
				// If connecting failed, read is still null, so the first readLine throws and the
				// generic catch calls resetSocket, which retries after one second.
				while(RoomMainActivity.mediaControl!=null && threadFlag){
					try {
						if ((str = read.readLine()) != null) {
							countSocketTimeoutException = 0;
							// Each incoming publish is seven header lines plus five strings. `*5`
							// sets k to 0, and lines then alternate `$len`/value at k=1..10. So
							// k==10 is the fifth value, the JSON payload.
							if(str.equals("*5"))
								k=0;
							// Empty payloads and the keepalive text are dropped; only real drawing
							// messages reach the view.
							if(k==10 && !str.equals("") && !str.equals("keepalive")){
								messageCount++;

								Message msg = Message.obtain();
								// 收到的消息 只需要传递并且作刷新view的操作
								msg.what = 1;
								JSONObject object = new JSONObject(str);
								msg.obj = object;
								// The parsed JSONObject goes to the view's handler as what=1.
								share.annotationHandler.sendMessage(msg);
							}

							k++;
						} else {
							// The server closed the connection: a new one is opened.
							resetSocket();
						}
					} catch (SocketTimeoutException e) {
						// The read timeout is 30 s. The first three silent periods each publish a
						// keepalive; the fourth reconnects, so about two minutes of silence
						// trigger a reset.
						if(countSocketTimeoutException<3){
							sendMsgKeepaLiveSingle();
							countSocketTimeoutException++;
						}else{
							resetSocket();
						}
					}catch (org.json.JSONException json){

					}catch (Exception e) {
						// Any other failure ends this loop through resetSocket, including the
						// socket being closed by destory or closeAcceptSocket. A line that is not
						// valid JSON is dropped without reconnecting.
						resetSocket();
					}

				}
			}
		}.start();
	}

	/**
	 * Only stops the loop and, unless destroyed, schedules message 1 a second later; the Handler
	 * closes the old socket and starts a new thread.
	 */
	public void resetSocket(){
		threadFlag=false;
		if(acceptFlag){
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * Publishes the text "keepalive" (9 bytes) with this user's own id as both target and sender.
	 */
	public boolean sendMsgKeepaLiveSingle(){
		boolean sendFlag;
		try{
			// The publish socket is opened on first use and shared by every send method. A write
			// that failed (PrintWriter keeps the error) makes the next send open a new one.
			if(sendSocket==null || writer.checkError()){
				FileUtils.closeQuietly(sendSocket);
				sendSocket = new Socket(SOCKET_IP, SOCKET_PORT);
				outputStream = sendSocket.getOutputStream();
				writer = new PrintWriter(outputStream);
			}

			String content = "keepalive";
			String msg ="*5\r\n"
					+"$8\r\n"
					+"publishx\r\n"
					+"$"+roomId.length()+"\r\n"+roomId+"\r\n"

					+"$"+(globalId+"").length()+"\r\n"+globalId+"\r\n"
					+"$"+(globalId+"").length()+"\r\n"+globalId+"\r\n"
					+"$"+content.toString().getBytes().length+"\r\n"+content+"\r\n";
			writer.write(new String(msg.getBytes(),"UTF-8"));
			writer.flush();
			// PrintWriter swallows IOExceptions, so checkError, which also flushes, is the only
			// signal that the write failed.
			sendFlag = !writer.checkError();
		}catch (Exception e) {
			e.printStackTrace();
			sendFlag = false;
		}
		return sendFlag;
	}

	/**
	 * Bound to the Looper of the thread that built this object. Message 1 closes any open accept
	 * socket before resetAccept opens a new one; message 10 shows a toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				Toast.makeText(PublicApplication.getInstance(), "连接中断", Toast.LENGTH_LONG).show();
				break;
			case 1:
				if(acceptFlag){
					if(acceptSocket!=null && !acceptSocket.isClosed()){
						try {
							acceptSocket.close();
							acceptSocket=null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					resetAccept();
				}
				break;
			}
		};
	};

	/**
	 * Destroys any earlier instance first, so its reader stops reconnecting before the new one
	 * starts.
	 */
	public static AnnotationRoom getAnnotationRoom(String _roomId, String _globalId, SharedOnclick _share,String socketIPPort,String subTestCount){
		if(instance!=null){
			instance.destory();
			instance = null;
		}
		instance = new AnnotationRoom(_roomId, _globalId, _share,socketIPPort,subTestCount,null);
		return instance;
	}

	void closeAcceptSocket(){
		if(acceptSocket!=null){
			try {
				acceptSocket.close();
				acceptSocket=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Output is shut down before the socket closes. If a step throws, the later steps are skipped
	 * and sendSocket keeps its value.
	 */
	void closeSendSocket(){
		if(sendSocket!=null){
			try {
				sendSocket.shutdownOutput();
				writer.close();
				outputStream.close();
				sendSocket.close();
				sendSocket=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Closing the accept socket makes a blocked readLine throw. The loop then calls resetSocket,
	 * which posts nothing because acceptFlag is already false.
	 */
	public void destory(){
		acceptFlag = false;
		closeSendSocket();
		closeAcceptSocket();
		instance = null;
	}


	/**
	 * Broadcasts to the room with target "*". founId goes in "content", and x and y are added only
	 * when non-null.
	 */
	public boolean sendMsg(int typeId,int founId,Double x, Double y){
		boolean sendFlag;
		try{
			if(sendSocket==null || writer.checkError()){
				FileUtils.closeQuietly(sendSocket);
				sendSocket = new Socket(SOCKET_IP, SOCKET_PORT);
				outputStream = sendSocket.getOutputStream();
				writer = new PrintWriter(outputStream);
			}

			JSONObject j = new JSONObject();
			j.put("content", founId);
			j.put("typeId",typeId);
			j.put("sendUserId", globalId);
			if(x!=null){
				j.put("x", x);
			}
			if(y!=null){
				j.put("y", y);
			}

			// Fields: command, room, target, sender, payload. The payload length counts bytes in
			// the default charset, while the room and id lengths count characters.
			String msg ="*5\r\n"
					+"$8\r\n"
					+"publishx\r\n"
					+"$"+roomId.length()+"\r\n"+roomId+"\r\n"

					+"$1\r\n"
					+"*\r\n"

					+"$"+(globalId+"").length()+"\r\n"+globalId+"\r\n"
					+"$"+j.toString().getBytes().length+"\r\n"+j.toString()+"\r\n";

			writer.write(new String(msg.getBytes(),"UTF-8"));
			writer.flush();
			sendFlag = !writer.checkError();
		}catch (Exception e) {
			e.printStackTrace();
			sendFlag = false;
		}
		return sendFlag;
	}

	/**
	 * Publishes a message built by the caller (it carries its own typeId and fields) to one user,
	 * in the same frame as sendMsg2Single.
	 */
	public boolean sendJson2Single(Object toUserId, JSONObject j){
		try {
			if(sendSocket==null || writer.checkError()){
				FileUtils.closeQuietly(sendSocket);
				sendSocket = new Socket(SOCKET_IP, SOCKET_PORT);
				outputStream = sendSocket.getOutputStream();
				writer = new PrintWriter(outputStream);
			}
			String msg ="*5\r\n"
					+"$8\r\n"
					+"publishx\r\n"
					+"$"+roomId.length()+"\r\n"+roomId+"\r\n"
					+"$"+(toUserId+"").length()+"\r\n"+toUserId+"\r\n"
					+"$"+(globalId+"").length()+"\r\n"+globalId+"\r\n"
					+"$"+j.toString().getBytes().length+"\r\n"+j.toString()+"\r\n";
			writer.write(new String(msg.getBytes(),"UTF-8"));
			writer.flush();
			// checkError also flushes; a false result leaves the writer in error so the next send
			// reconnects.
			return !writer.checkError();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 白板消息
	public boolean sendMsg2Single(int typeId,Object sendUserId, Object content){
		// sendUserId is the recipient and goes in the frame's target field; the JSON always names
		// this user as sender.
		boolean sendFlag;
		try {
			if(sendSocket==null || writer.checkError()){
				FileUtils.closeQuietly(sendSocket);
				sendSocket = new Socket(SOCKET_IP, SOCKET_PORT);
				outputStream = sendSocket.getOutputStream();
				writer = new PrintWriter(outputStream);
			}

			JSONObject j = new JSONObject();
			j.put("typeId",typeId);
			j.put("sendUserId", globalId);
			j.put("content", content);

			String msg ="*5\r\n"
					+"$8\r\n"
					+"publishx\r\n"
					+"$"+roomId.length()+"\r\n"+roomId+"\r\n"

					+"$"+(sendUserId+"").length()+"\r\n"+sendUserId+"\r\n"

					+"$"+(globalId+"").length()+"\r\n"+globalId+"\r\n"
					+"$"+j.toString().getBytes().length+"\r\n"+j.toString()+"\r\n";
			writer.write(new String(msg.getBytes(),"UTF-8"));
			writer.flush();
			sendFlag = !writer.checkError();
		} catch (Exception e) {
			e.printStackTrace();
			sendFlag = false;
		}

		return sendFlag;

	}

	/**
	 * Same frame as the three-argument overload, with pen shape, color and widths added to the
	 * JSON, which is also logged.
	 */
	public boolean sendMsg2Single(int typeId,int sendUserId,Object content,int penShapeType,JSONObject penColor,int penWidth,int eraserWidth){
		boolean sendFlag;
		try {
			if(sendSocket==null || writer.checkError()){
				FileUtils.closeQuietly(sendSocket);
				sendSocket = new Socket(SOCKET_IP, SOCKET_PORT);
				outputStream = sendSocket.getOutputStream();
				writer = new PrintWriter(outputStream);
			}

			JSONObject j = new JSONObject();
			j.put("typeId",typeId);
			j.put("sendUserId", globalId);
			j.put("content", content);
			j.put("penShapeType",penShapeType);
			j.put("penColor",penColor);
			j.put("penWidth",penWidth);
			j.put("eraserWidth",eraserWidth);

			String msg ="*5\r\n"
					+"$8\r\n"
					+"publishx\r\n"
					+"$"+roomId.length()+"\r\n"+roomId+"\r\n"

					+"$"+(sendUserId+"").length()+"\r\n"+sendUserId+"\r\n"

					+"$"+(globalId+"").length()+"\r\n"+globalId+"\r\n"
					+"$"+j.toString().getBytes().length+"\r\n"+j.toString()+"\r\n";
			Log.e(TAG, j.toString());
			writer.write(new String(msg.getBytes(),"UTF-8"));
			writer.flush();
			sendFlag = !writer.checkError();
		} catch (Exception e) {
			e.printStackTrace();
			sendFlag = false;
		}

		return sendFlag;

	}


	/**
	 * Broadcast form of sendMsg2Single: target "*", with only content, typeId and sender in the
	 * JSON.
	 */
	public boolean sendMsg(int typeId, Object content) {
		boolean sendFlag;
		try {
			if(sendSocket==null || writer.checkError()){
				FileUtils.closeQuietly(sendSocket);
				sendSocket = new Socket(SOCKET_IP, SOCKET_PORT);
				outputStream = sendSocket.getOutputStream();
				writer = new PrintWriter(outputStream);
			}

			JSONObject j = new JSONObject();
			j.put("content", content);
			j.put("typeId",typeId);
			j.put("sendUserId", globalId);
			
			String msg ="*5\r\n"
					+"$8\r\n"
					+"publishx\r\n"
					+"$"+roomId.length()+"\r\n"+roomId+"\r\n"

					+"$1\r\n"
					+"*\r\n"

					+"$"+(globalId+"").length()+"\r\n"+globalId+"\r\n"
					+"$"+j.toString().getBytes().length+"\r\n"+j.toString()+"\r\n";
			writer.write(new String(msg.getBytes(),"UTF-8"));
			writer.flush();
			sendFlag = !writer.checkError();
		} catch (Exception e) {
			e.printStackTrace();
			sendFlag = false;
		}
		return sendFlag;
	}
	
}
