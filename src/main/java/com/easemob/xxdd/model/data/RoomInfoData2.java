/*
 * Holds one course room's details, read from JSON through fastjson and passed between Android
 * components as a Parcelable. CREATOR builds an empty instance and fills it with readFromParcel,
 * which must consume values in exactly the order writeToParcel emits them. copy builds a separate
 * instance from another one, field by field. Most values are strings; money is a double and the
 * four counters are ints.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RoomInfoData2 extends BaseData {
public static final Parcelable.Creator<RoomInfoData2> CREATOR = new Parcelable.Creator<RoomInfoData2>() {
    // Android calls this to rebuild an instance on the receiving side. The no-argument constructor
    // creates it, and the fields are filled afterwards.
    @Override
    public RoomInfoData2 createFromParcel(Parcel source) {
        RoomInfoData2 roomInfoData2 = new RoomInfoData2();
        roomInfoData2.readFromParcel(source);
        return roomInfoData2;
    }

    // Only allocates an array of the given length; every slot starts as null.
    @Override
    public RoomInfoData2[] newArray(int size) {
        return new RoomInfoData2[size];
    }
};
    public String lastTime;
    public String user_imagePath;
    public String roomOutline;
    public String level;
    public String city;
    public String openStyle;
    public String imagePath;
    public String nickName;
    public String count;
    public String globalId;
    public String type;
    public String roomName;
    /**
     * Travels through the parcel as a typed list, so each element is written and rebuilt through
     * CoursePlanData's own parcel methods.
     */
    public List<CoursePlanData> coursePlan;
    public double money;
    public String createTime;
    public String roomSynopsis;
    public String chatRoomId;
    public List<UserInfoData> roomManage;
    public String startTime;
    public String id;
    public String position;
    public String tag;
    public String announcement;
    public String status;
    public String userApplycount;
    public String roomId;

    /**
     * 该课程计划的开始时间
     */
    public String planStartDate;
    /**
     * 该课程计划的结束时间
     */
    public String planEndDate;

    /**
     * 该课程房间允许的最大人数
     */
    public int allowUpperLimit;

    /**
     * 有效申请人数
     */
    public int applyNumbers;

    /**
     * 课程计划的数量
     */
    public int coursePlanNumber;

    /**
     * 可用号码数
     */
    public int usableNumbers;

    /**
     * 课程简介视频地址
     */
    public String introVideo;

    /**
     * 老师名字
     */
    public String teacherNickName;

    public RoomInfoData2() {
    }

    /**
     * Reads the values back in the same sequence writeToParcel writes them. A parcel carries no
     * field names, so inserting, removing or swapping one read shifts every later value into the
     * wrong field. For example, moving readDouble for money ahead of coursePlan would read list
     * data as the price.
     */
    @Override
    public void readFromParcel(Parcel source) {
        this.lastTime = source.readString();
        this.user_imagePath = source.readString();
        this.roomOutline = source.readString();
        this.level = source.readString();
        this.city = source.readString();
        this.openStyle = source.readString();
        this.imagePath = source.readString();
        this.nickName = source.readString();
        this.count = source.readString();
        this.globalId = source.readString();
        this.type = source.readString();
        this.roomName = source.readString();
        // createTypedArrayList rebuilds each element with CoursePlanData.CREATOR. It returns null
        // when writeTypedList was given a null list, so coursePlan can come back null.
        this.coursePlan = source.createTypedArrayList(CoursePlanData.CREATOR);
        this.money = source.readDouble();
        this.createTime = source.readString();
        this.roomSynopsis = source.readString();
        this.chatRoomId = source.readString();
        this.roomManage = source.createTypedArrayList(UserInfoData.CREATOR);
        this.startTime = source.readString();
        this.id = source.readString();
        this.position = source.readString();
        this.tag = source.readString();
        this.announcement = source.readString();
        this.status = source.readString();
        this.userApplycount = source.readString();
        this.roomId = source.readString();
        this.planStartDate = source.readString();
        this.planEndDate = source.readString();

        // The four counters travel as ints between planEndDate and introVideo. They stay 0 when
        // never assigned, while unset string fields stay null.
        this.allowUpperLimit = source.readInt();
        this.applyNumbers = source.readInt();
        this.coursePlanNumber = source.readInt();
        this.usableNumbers = source.readInt();

        this.introVideo = source.readString();
        this.teacherNickName = source.readString();
    }

    /**
     * Writes the fields in the order readFromParcel expects; none of these writes uses flags. A
     * new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lastTime);
        dest.writeString(this.user_imagePath);
        dest.writeString(this.roomOutline);
        dest.writeString(this.level);
        dest.writeString(this.city);
        dest.writeString(this.openStyle);
        dest.writeString(this.imagePath);
        dest.writeString(this.nickName);
        dest.writeString(this.count);
        dest.writeString(this.globalId);
        dest.writeString(this.type);
        dest.writeString(this.roomName);
        // writeTypedList accepts a null list and records it so that the reader gets null back.
        // Each element writes itself through its own writeToParcel.
        dest.writeTypedList(this.coursePlan);
        dest.writeDouble(this.money);
        dest.writeString(this.createTime);
        dest.writeString(this.roomSynopsis);
        dest.writeString(this.chatRoomId);
        dest.writeTypedList(this.roomManage);
        dest.writeString(this.startTime);
        dest.writeString(this.id);
        dest.writeString(this.position);
        dest.writeString(this.tag);
        dest.writeString(this.announcement);
        dest.writeString(this.status);
        dest.writeString(this.userApplycount);
        dest.writeString(this.roomId);
        dest.writeString(this.planStartDate);
        dest.writeString(this.planEndDate);
        dest.writeInt(this.allowUpperLimit);
        dest.writeInt(this.applyNumbers);
        dest.writeInt(this.coursePlanNumber);
        dest.writeInt(this.usableNumbers);
        dest.writeString(this.introVideo);
        dest.writeString(this.teacherNickName);
    }

    /**
     * Returns a new object filled from roomInfo, not from the instance it is called on. Only the
     * fields declared in this class are assigned; anything inherited from BaseData is left at its
     * default. Strings are immutable and numbers are copied by value, but coursePlan and
     * roomManage are the same list objects in both, so editing one list changes the other. A null
     * roomInfo throws NullPointerException at the first read. The annotation tells fastjson not to
     * serialize through this member.
     */
    @JSONField(serialize = false)
    public RoomInfoData2 copy(RoomInfoData2 roomInfo) {
        RoomInfoData2 roomInfoData = new RoomInfoData2();
        roomInfoData.nickName = roomInfo.nickName;
        roomInfoData.imagePath = roomInfo.imagePath;
        roomInfoData.money = roomInfo.money;
        roomInfoData.roomId = roomInfo.roomId;
        roomInfoData.coursePlan = roomInfo.coursePlan;
        roomInfoData.userApplycount = roomInfo.userApplycount;
        roomInfoData.id = roomInfo.id;
        roomInfoData.tag = roomInfo.tag;
        roomInfoData.roomManage = roomInfo.roomManage;
        roomInfoData.announcement = roomInfo.announcement;
        roomInfoData.chatRoomId = roomInfo.chatRoomId;
        roomInfoData.city = roomInfo.city;
        roomInfoData.count = roomInfo.count;
        roomInfoData.createTime = roomInfo.createTime;
        roomInfoData.globalId = roomInfo.globalId;
        roomInfoData.lastTime = roomInfo.lastTime;
        roomInfoData.level = roomInfo.level;
        roomInfoData.openStyle = roomInfo.openStyle;
        roomInfoData.position = roomInfo.position;
        roomInfoData.roomName = roomInfo.roomName;
        roomInfoData.roomOutline = roomInfo.roomOutline;
        roomInfoData.roomSynopsis = roomInfo.roomSynopsis;
        roomInfoData.startTime = roomInfo.startTime;
        roomInfoData.status = roomInfo.status;
        roomInfoData.type = roomInfo.type;
        roomInfoData.user_imagePath = roomInfo.user_imagePath;
        roomInfoData.planEndDate = roomInfo.planEndDate;
        roomInfoData.planStartDate = roomInfo.planStartDate;
        roomInfoData.allowUpperLimit = roomInfo.allowUpperLimit;
        roomInfoData.applyNumbers = roomInfo.applyNumbers;
        roomInfoData.coursePlanNumber = roomInfo.coursePlanNumber;
        roomInfoData.usableNumbers = roomInfo.usableNumbers;

        roomInfoData.introVideo = roomInfo.introVideo;
        roomInfoData.teacherNickName = roomInfo.teacherNickName;
        return roomInfoData;
    }
}
