/*
 * Holds a user's profile, account and balance values as public fields, filled either from a
 * database cursor or from a Parcel. The CREATOR builds an empty instance and calls readFromParcel,
 * which reads the twenty fields in exactly the order writeToParcel writes them, so those two
 * methods must always change together. fromCursor sets only phone, password, nickname and image
 * path and leaves every other field as it was.
 */
package com.easemob.xxdd.model.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.xxdd.DbConstants;

/**
 * 登录用户 (登录接口的 body), 也是历史账号表 (user_name_list_table) 的一行
 */
public class UserInfoData extends BaseData {

    public String globalId;
    public String ticketId;
    public String nickName;
    public String phone;
    public String userPwd;
    public String imagePath;
    public double money;
    public String agencyMoney;
    public String roleId;
    public String roleName;
    public int level;
    public String city;
    public String grade;
    public String className;
    public String schoolName;
    public int sex;
    public int subject;
    public int pid;
    public String email;
    public String scale;

    /**
     * Rebuilds an instance through the no-argument constructor followed by readFromParcel;
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<UserInfoData> CREATOR = new Parcelable.Creator<UserInfoData>() {
        @Override
        public UserInfoData createFromParcel(Parcel source) {
            UserInfoData data = new UserInfoData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public UserInfoData[] newArray(int size) {
            return new UserInfoData[size];
        }
    };

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * 读取历史账号表的一行 (DbConstants.userInfoKeys 中查询到的列)
     */
    public void fromCursor(Cursor cursor) {
        // Each column is looked up by name and read only when getColumnIndex finds it (index >=
        // 0). A cursor queried without one of these columns leaves that field unchanged instead of
        // throwing.
        int index = cursor.getColumnIndex(DbConstants.userNameIdKey);
        if (index >= 0) phone = cursor.getString(index);
        index = cursor.getColumnIndex(DbConstants.userPasswordKey);
        if (index >= 0) userPwd = cursor.getString(index);
        index = cursor.getColumnIndex(DbConstants.userNicknameKey);
        if (index >= 0) nickName = cursor.getString(index);
        index = cursor.getColumnIndex(DbConstants.userImageUrlKey);
        if (index >= 0) imagePath = cursor.getString(index);
    }

    /**
     * The order and types written here form the parcel layout: strings, then money as a double,
     * with ints at the level, sex, subject and pid positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(globalId);
        dest.writeString(ticketId);
        dest.writeString(nickName);
        dest.writeString(phone);
        dest.writeString(userPwd);
        dest.writeString(imagePath);
        dest.writeDouble(money);
        dest.writeString(agencyMoney);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeInt(level);
        dest.writeString(city);
        dest.writeString(grade);
        dest.writeString(className);
        dest.writeString(schoolName);
        dest.writeInt(sex);
        dest.writeInt(subject);
        dest.writeInt(pid);
        dest.writeString(email);
        dest.writeString(scale);
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Reads back in writeToParcel's exact sequence. Inserting or reordering a field on only
        // one side shifts every later value, for example a string would be read where the double
        // money is expected.
        globalId = source.readString();
        ticketId = source.readString();
        nickName = source.readString();
        phone = source.readString();
        userPwd = source.readString();
        imagePath = source.readString();
        money = source.readDouble();
        agencyMoney = source.readString();
        roleId = source.readString();
        roleName = source.readString();
        level = source.readInt();
        city = source.readString();
        grade = source.readString();
        className = source.readString();
        schoolName = source.readString();
        sex = source.readInt();
        subject = source.readInt();
        pid = source.readInt();
        email = source.readString();
        scale = source.readString();
    }
}
