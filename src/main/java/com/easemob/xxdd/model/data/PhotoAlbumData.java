/*
 * Holds one photo album, with its list of photo entries, and moves it through an Android Parcel.
 * The list is written as a generic list and read back with the photo entry class's loader.
 * setDay_month takes the month and day out of a creation-time string, and settotalcount replaces
 * the stored total.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class PhotoAlbumData extends BaseData{

    public String id;
    public String title;
    public ArrayList<PhotoInfoData> ImagePaths;
    public String createTime;
    public String day;
    public String mouth;
    public int totalCount;

    public static final Parcelable.Creator<PhotoAlbumData> CREATOR = new Parcelable.Creator<PhotoAlbumData>(){

        @Override
        public PhotoAlbumData createFromParcel(Parcel source) {
            PhotoAlbumData data = new PhotoAlbumData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public PhotoAlbumData[] newArray(int size) {
            return new PhotoAlbumData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // writeList stores each element along with its type, and a null list is written as a null
        // marker.
        dest.writeList(ImagePaths);
        dest.writeString(createTime);
        dest.writeString(day);
        dest.writeString(mouth);
        dest.writeInt(totalCount);
    }

    @Override
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.title = source.readString();
        // readArrayList returns null when a null list was written, so ImagePaths may be null after
        // unparceling.
        this.ImagePaths = source.readArrayList(PhotoInfoData.class.getClassLoader());
        this.createTime = source.readString();
        this.day = source.readString();
        this.mouth = source.readString();
        this.totalCount = source.readInt();
    }

    /**
     * Changes the album passed in, not this one unless this is the argument. A null album or an
     * empty createTime leaves everything as it was.
     */
    public void setDay_month(PhotoAlbumData photoAlbumData){
        if(photoAlbumData != null && !TextUtils.isEmpty(photoAlbumData.createTime)){

            // This expects createTime to be laid out like "yyyy-MM-dd...". Characters 5–6 go to
            // mouth and 8–9 go to day, and a string shorter than ten characters makes substring
            // throw.
            photoAlbumData.mouth = photoAlbumData.createTime.substring(5,7);
            photoAlbumData.day = photoAlbumData.createTime.substring(8,10);
        }
    }

    /**
     * This only sets the field. Nothing checks totalCount against the size of ImagePaths.
     */
    public void settotalcount(int totalCount)
    {
        this.totalCount = totalCount;
    }
}
