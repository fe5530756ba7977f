/*
 * Holds one account's gid and the gid of a linked account, and carries them between components as
 * a Parcelable. creatData builds an instance from string ids and an account-type label.
 * writeToParcel and readFromParcel share one four-int order, and CREATOR rebuilds through
 * readFromParcel. equals, hashCode and compareTo all key on mMyGid.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FatherAndSonData extends BaseData {

    /**
     * A new instance leaves this at 0, which matches neither constant; only creatData's 家长/老师
     * branch sets it.
     */
    public int mMeIdentityType;            //类型 -1为主账号（有台下的账号） , 1 子账号
    public static final int USER_TYPE_PATRIARCH = -1;
    public static final int USER_TYPE_CHILDER = 1;

    public int mMyGid;                     //我自己的gid
    public int mMySonGid;                  //我的儿子的gid，如果我不是有账号的那个，则为0
    public int mMyFatherGid;               //我的父亲的gid，如果我不是无账号的那个，则为0

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mMeIdentityType);
        parcel.writeInt(mMyGid);
        parcel.writeInt(mMySonGid);
        parcel.writeInt(mMyFatherGid);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        this.mMeIdentityType = parcel.readInt();
        this.mMyGid = parcel.readInt();
        this.mMySonGid = parcel.readInt();
        this.mMyFatherGid = parcel.readInt();
    }

    public static final Parcelable.Creator<FatherAndSonData> CREATOR = new Parcelable.Creator<FatherAndSonData>() {
        @Override
        public FatherAndSonData createFromParcel(Parcel in) {
            FatherAndSonData data = new FatherAndSonData();
            data.readFromParcel(in);
            return data;
        }

        @Override
        public FatherAndSonData[] newArray(int size) {
            return new FatherAndSonData[size];
        }
    };

    /**
     * mMeIdentityType is not compared, so instances differing only in type are equal; hashCode
     * stays consistent because mMyGid is always checked here.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FatherAndSonData)) {
            return false;
        }
        return ((FatherAndSonData) o).mMyGid == mMyGid
                && ((FatherAndSonData) o).mMyFatherGid == mMyFatherGid
                && ((FatherAndSonData) o).mMySonGid == mMySonGid;
    }

    @Override
    public int hashCode() {
        return mMyGid;
    }

    /**
     * Orders by mMyGid alone; a null argument yields 0, as if equal.
     */
    public int compareTo(FatherAndSonData data) {
        int result = 0;
        if (data != null) {
            if (this.mMyGid > data.mMyGid) {
                result = 1;
            } else if (this.mMyGid < data.mMyGid) {
                result = -1;
            }
        }
        return result;
    }

    /**
     * An empty or null relationId returns an all-zero object without parsing. Otherwise both ids
     * must parse as ints or NumberFormatException is thrown, and acType must be non-null. Example:
     * ("100", "200", "家长") gives mMyGid 100, type -1, son gid 200, father gid 0. "学生" or an
     * unlisted type returns a fresh all-zero object.
     */
    public static FatherAndSonData creatData(String myGlobalId, String relationId, String acType) {
        FatherAndSonData data = new FatherAndSonData();
        if (!TextUtils.isEmpty(relationId)) {
            int temp = Integer.parseInt(relationId);
            data.mMyGid = Integer.parseInt(myGlobalId);
            if (acType.equals("学生")) {
                data = new FatherAndSonData();
            } else if (acType.equals("家长") || acType.equals("老师")) {
                data.mMeIdentityType = USER_TYPE_PATRIARCH;
                data.mMySonGid = temp;
            } else {
                data = new FatherAndSonData();
            }
        }
        return data;
    }
}
