/*
 * Holds a system message about share or annotation requests, with its type code, content, send
 * time and sender uid. creatMessageResultData stamps the current time and a time-of-day label.
 * switchMessage turns the type code into display text, reading a user name from JSON content for
 * types 7 and 8. Instances move across a Parcel in the order content, sendTime, type, uid, label,
 * status.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class MessageResultData extends BaseData {
	
	
	private int messageType;
	private String messageContext;
	/**
	 * Boxed Long, so it can be null. writeToParcel unboxes it, so a null value must not be
	 * parceled.
	 */
	private Long sendTime;
	private String showSendTime;		//label
	private int uid;
	private int stuats = 0;			//是否点击过    0 没有   1 点击
	/**
	 * Codes 1 to 8 match the case labels in switchMessage.
	 */
	public static final int MESSAGE_TYPE_APPLY_SHARE = 1;
	public static final int MESSAGE_TYPE_CANCEL_SHARE = 2;
	public static final int MESSAGE_TYPE_AGREE_SHARE = 3;
	public static final int MESSAGE_TYPE_REFUSE_SHARE = 4;
	
	public static final int MESSAGE_TYPE_APPLY_MARK = 5;
	public static final int MESSAGE_TYPE_CANCEL_MARK = 6;
	public static final int MESSAGE_TYPE_AGREE_MARK = 7;
	public static final int MESSAGE_TYPE_REFUSE_MARK = 8;
	
	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}



	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getStuats() {
		return stuats;
	}

	public void setStuats(int stuats) {
		this.stuats = stuats;
	}

	public String getShowSendTime() {
		return showSendTime;
	}

	public void setShowSendTime(String showSendTime) {
		this.showSendTime = showSendTime;
	}

	public String getMessageContext() {
		return messageContext;
	}


	public void setMessageContext(String messageContext) {
		this.messageContext = messageContext;
	}

	public Long getSendTime() {
		return sendTime;
	}


	public void setSendTime(Long sendTime) {
		this.sendTime = sendTime;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.messageContext);
		// writeLong unboxes sendTime, so sendTime must be set before parceling or a
		// NullPointerException is thrown.
		dest.writeLong(this.sendTime);
		dest.writeInt(this.messageType);
		dest.writeInt(this.uid);
		dest.writeString(this.showSendTime);
		dest.writeInt(this.stuats);
		
	}

	@Override
	public void readFromParcel(Parcel in) {
		this.messageContext = in.readString();
		this.sendTime = in.readLong();
		this.messageType = in.readInt();
		this.uid = in.readInt();
		this.showSendTime = in.readString();
		this.stuats = in.readInt();
	}
	
	public static final Parcelable.Creator<MessageResultData> CREATOR = new Parcelable.Creator<MessageResultData>() {
        @Override
        public MessageResultData createFromParcel(android.os.Parcel source) {
        	MessageResultData book = new MessageResultData();
            book.readFromParcel(source);
            return book;
        }

        @Override
        public MessageResultData[] newArray(int size) {
            return new MessageResultData[size];
        }
    };
	
	/**
	 * 创建一条以当前时间发送的消息，失败时返回 null
	 */
	 public static MessageResultData creatMessageResultData(String messageContext,int messageType,int from){
		 // Any exception raised while building or formatting makes the method return null instead
		 // of a partly filled object.
		 MessageResultData messageData = null;
		 try {
			 messageData = new MessageResultData();
			 messageData.messageContext = messageContext;
			 messageData.sendTime = System.currentTimeMillis();
			 // Only the time after the space is kept, on the 24-hour clock: "15:05:09".
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 Calendar cal = Calendar.getInstance();
			 cal.setTimeInMillis(messageData.sendTime);
			 String[] temp =  sdf.format(cal.getTime()).split(" ");
			 // Taking the last split element keeps only the time part of the formatted string.
			 messageData.showSendTime = temp[temp.length - 1];
			 messageData.uid = from;
			 messageData.messageType = messageType;
		} catch (Exception e) {
			messageData = null;
		}
		 return messageData;
	 }
	 
	 /**
	  * Types 3 and 4 put messageContext straight into the text. Types 7 and 8 parse it as JSON
	  * instead. Unknown types return an empty string.
	  */
	 public CharSequence switchMessage(){
		 String system_message = "";
		 switch (messageType) {
		case 1:
			system_message = "申请共享" ;
			break;
		case 2:
			system_message = "取消申请共享";
			break;
		case 3:
			system_message = "同意"+messageContext+"申请共享";
			break;
		case 4:
			system_message = "拒绝"+messageContext+"申请共享";
			break;
		case 5:
			system_message = "申请批注";
			break;
		case 6:
			system_message = "取消申请批注";
			break;
		case 7:
			system_message = "同意申请批注";
			// If messageContext is not valid JSON, the exception is swallowed and the text set
			// just above stays. A JSON object without userNameForAndroid gives the same text.
			try {
				JSONObject json = new JSONObject(messageContext);
				if(json.has("userNameForAndroid")){
					system_message = "同意" + json.getString("userNameForAndroid") + "申请批注";
				}else{
					system_message = "同意申请批注";
				}
			} catch (JSONException e) {
			}
			break;
		case 8:
			system_message = "拒绝申请批注";
			try {
				JSONObject json = new JSONObject(messageContext);
				if(json.has("userNameForAndroid")){
					system_message = "拒绝" + json.getString("userNameForAndroid") + "申请批注";
				}else{
					system_message = "拒绝申请批注";
				}
			} catch (JSONException e) {
			}
			break;

		default:
			system_message = "";
			break;
		}
		return system_message;
	 }
	 
	 /**
	  * Compares type, content and uid only, not send time, label or click status. Both data and
	  * this messageContext must be non-null, or a NullPointerException is thrown.
	  */
	 public boolean isEquals(MessageResultData data){
		 if(this.messageType == data.messageType
				 && this.messageContext.equals(data.messageContext)
				 && this.uid == data.uid){
			return true;
		 }
		 return false;
	 }
	 
}
