/*
 * Carries one user's profile and money figures and moves them through an Android Parcel.
 * writeToParcel emits the twenty-three fields in a fixed order, and readFromParcel reads them back
 * in that same order, so the two methods must always be edited together. CREATOR rebuilds an
 * instance by calling the no-argument constructor and then readFromParcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AnnoucenentUserData extends BaseData {

    public int    expenditure;//推广支出
    /**
     * This boxed Double is written with writeDouble and read with readDouble, so after a parcel
     * round trip it always holds a non-null value.
     */
    public Double income;// 推广收入
    public int    level;
    public String city;
    public String nickName;
    public int    roleId;
    public String imagePath;
    public int    globalId;
    public String userPwd;
    public int    scale;
    public int    pid;
    public String className;
    public int    agencyMoney;//业绩
    public Double money;//余额
    public String createTime;
    public String phone;
    public String grade;
    public String roleName;
    public String onlineTime;
    public String schoolName;
    public String ticketId;
    public String email;
    public int    status;


    /**
     * The order of these calls is the parcel layout. Each line has a matching read at the same
     * position in readFromParcel. Inserting, removing or reordering a field on only one side
     * shifts every later value: dropping writeInt(level) alone would make city and every field
     * after it read the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(expenditure);
        parcel.writeDouble(income);
        parcel.writeInt(level);
        parcel.writeString(city);
        parcel.writeString(nickName);
        parcel.writeInt(roleId);
        parcel.writeString(imagePath);
        parcel.writeInt(globalId);
        parcel.writeString(userPwd);
        parcel.writeInt(scale);
        parcel.writeInt(pid);
        parcel.writeString(className);
        parcel.writeInt(agencyMoney);
        parcel.writeDouble(money);
        parcel.writeString(createTime);
        parcel.writeString(phone);
        parcel.writeString(grade);
        parcel.writeString(roleName);
        parcel.writeString(onlineTime);
        parcel.writeString(schoolName);
        parcel.writeString(ticketId);
        parcel.writeString(email);
        parcel.writeInt(status);
    }

    /**
     * The sequence must match writeToParcel exactly: int, double, int, string, string, int,
     * string, int, string, int, int, string, int, double, then seven strings and a final int.
     */
    @Override
    public void readFromParcel(Parcel parcel) {
        expenditure = parcel.readInt();
        income = parcel.readDouble();
        level = parcel.readInt();
        city = parcel.readString();
        nickName = parcel.readString();
        roleId = parcel.readInt();
        imagePath = parcel.readString();
        globalId = parcel.readInt();
        userPwd = parcel.readString();
        scale = parcel.readInt();
        pid = parcel.readInt();
        className = parcel.readString();
        agencyMoney = parcel.readInt();
        money = parcel.readDouble();
        createTime = parcel.readString();
        phone = parcel.readString();
        grade = parcel.readString();
        roleName = parcel.readString();
        onlineTime = parcel.readString();
        schoolName = parcel.readString();
        ticketId = parcel.readString();
        email = parcel.readString();
        status = parcel.readInt();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel. createFromParcel
     * returns a fresh object on each call, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<AnnoucenentUserData> CREATOR = new Parcelable.Creator<AnnoucenentUserData>() {

        @Override
        public AnnoucenentUserData createFromParcel(Parcel parcel) {
            AnnoucenentUserData data = new AnnoucenentUserData();
            data.readFromParcel(parcel);
            return data;
        }

        @Override
        public AnnoucenentUserData[] newArray(int i) {
            return new AnnoucenentUserData[i];
        }
    };
}
