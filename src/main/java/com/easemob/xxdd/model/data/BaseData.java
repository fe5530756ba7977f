/*
 * Base for the Parcelable data classes: fixes describeContents at 0 and requires a readFromParcel
 * that the CREATORs call on a blank object.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseData implements Parcelable {

    public BaseData(){

    }

    public int describeContents() {

        return 0;
    }

    public abstract void readFromParcel(Parcel in); //在 Parcel对象文件中读取当前对象


}
