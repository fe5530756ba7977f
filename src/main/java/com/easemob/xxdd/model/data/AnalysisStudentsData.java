/*
 * Holds a type, room id, global id and count, set in one call by the static factory creat.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;

public class AnalysisStudentsData extends BaseData {

    public String type;
    public String roomId;
    public String globalId;
    public int count;
    /**
     * Makes a new instance on every call and stores the four arguments unchanged, nulls included.
     */
    public static AnalysisStudentsData creat(String type,String roomId,String globalId,int count){
        AnalysisStudentsData data =new AnalysisStudentsData();
        data.type=type;
        data.roomId=roomId;
        data.globalId=globalId;
        data.count=count;
        return data;
    }

    public void writeToParcel(Parcel dest, int flags) {

    }

    public void readFromParcel(Parcel in) {

    }
}
