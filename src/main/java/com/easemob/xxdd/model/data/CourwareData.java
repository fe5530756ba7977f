/*
 * Holds one courseware item and fills it from two sources: format copies whatever keys a JSON
 * object carries, and writeToParcel with readFromParcel moves all eighteen fields in one fixed
 * order. purchase travels as an int, so both Parcel methods must share the same mapping.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * describe: 课件信息
 */
public class CourwareData extends BaseData {
    public String buyCount;
    public int coursewareId;
    public String coursewareName;
    public String createTime;
    public String description;
    public String filePath;
    public int globalId;
    public String grade;
    public String id;
    public String nickName;
    public int playCount;
    public int price;
    public boolean purchase;
    public int roomId;
    public String roomImage;
    public int status;
    public String tags;
    public int type;


    /**
     * Overwrites only fields whose keys are present, so a second call keeps the values for keys
     * the second object lacks; a null argument changes nothing.
     */
    public void format(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (jsonObject.has("nickName"))
                    nickName = jsonObject.getString("nickName");
                if (jsonObject.has("roomImage"))
                    roomImage = jsonObject.getString("roomImage");
                if (jsonObject.has("filePath"))
                    filePath = jsonObject.getString("filePath");
                // Both purchase and isPurchase set the same field; isPurchase is checked later, so
                // it wins when both are present.
                if (jsonObject.has("purchase"))
                    purchase = jsonObject.getBoolean("purchase");
                if (jsonObject.has("isPurchase"))
                    purchase = jsonObject.getBoolean("isPurchase");
                // getInt here and for the other int fields throws if the value cannot be read as a
                // number.
                if (jsonObject.has("globalId"))
                    globalId = jsonObject.getInt("globalId");
                if (jsonObject.has("description"))
                    description = jsonObject.getString("description");
                if (jsonObject.has("type"))
                    type = jsonObject.getInt("type");
                if (jsonObject.has("roomId"))
                    roomId = jsonObject.getInt("roomId");
                if (jsonObject.has("tags"))
                    tags = jsonObject.getString("tags");
                if (jsonObject.has("createTime"))
                    createTime = jsonObject.getString("createTime");
                if (jsonObject.has("price"))
                    price = jsonObject.getInt("price");
                if (jsonObject.has("grade"))
                    grade = jsonObject.getString("grade");
                if (jsonObject.has("id"))
                    id = jsonObject.getString("id");
                if (jsonObject.has("coursewareName"))
                    coursewareName = jsonObject.getString("coursewareName");
                if (jsonObject.has("status"))
                    status = jsonObject.getInt("status");
                if (jsonObject.has("buyCount"))
                    buyCount = jsonObject.getString("buyCount");
                if (jsonObject.has("playCount"))
                    playCount = jsonObject.getInt("playCount");
                if (jsonObject.has("coursewareId"))
                    coursewareId = jsonObject.getInt("coursewareId");
            } catch (Exception e) {
                // The exception is swallowed: fields assigned before the failing key keep their
                // new values, and those after it stay as they were.
                e.getMessage();
            }
        }
    }


    /**
     * Creates a blank instance and fills it through readFromParcel.
     */
    public static final Creator<CourwareData> CREATOR = new Creator<CourwareData>() {
        @Override
        public CourwareData createFromParcel(Parcel in) {
            CourwareData data = new CourwareData();
            data.readFromParcel(in);
            return data;
        }

        @Override
        public CourwareData[] newArray(int size) {
            return new CourwareData[size];
        }
    };

    /**
     * Writes the fields in the order readFromParcel reads them; a change to one list needs the
     * same change in the other.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(roomImage);
        dest.writeString(filePath);
        // true is written as 0 and false as 1; readFromParcel's == 0 test undoes exactly this, so
        // purchase true goes out as 0 and comes back true.
        dest.writeInt(purchase ? 0 : 1);
        dest.writeInt(globalId);
        dest.writeString(description);
        dest.writeInt(type);
        dest.writeInt(roomId);
        dest.writeString(tags);
        dest.writeString(createTime);
        dest.writeInt(price);
        dest.writeString(grade);
        dest.writeString(id);
        dest.writeString(coursewareName);
        dest.writeInt(status);
        dest.writeString(buyCount);
        dest.writeInt(playCount);
        dest.writeInt(coursewareId);
    }

    /**
     * Reads back eighteen values by position, with ints and strings at the same slots
     * writeToParcel used.
     */
    public void readFromParcel(Parcel in) {
        nickName = in.readString();
        roomImage = in.readString();
        filePath = in.readString();
        purchase = in.readInt() == 0;
        globalId = in.readInt();
        description = in.readString();
        type = in.readInt();
        roomId = in.readInt();
        tags = in.readString();
        createTime = in.readString();
        price = in.readInt();
        grade = in.readString();
        id = in.readString();
        coursewareName = in.readString();
        status = in.readInt();
        buyCount = in.readString();
        playCount = in.readInt();
        coursewareId = in.readInt();
    }
}
