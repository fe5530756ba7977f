/*
 * Holds an image's id, picture id and path as strings and parcels them. The write order is id,
 * imagePath, picId, which differs from the declaration order, and readFromParcel mirrors it.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfoData extends BaseData {
	public String id;
	public String picId;
	public String imagePath;
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		// imagePath is written before picId; readFromParcel reads them in this same order.
		dest.writeString(this.imagePath);
		dest.writeString(this.picId);
	}

	@Override
	public void readFromParcel(Parcel in) {
		this.id = in.readString();
		this.imagePath = in.readString();
		this.picId = in.readString();
	}

	public static final Parcelable.Creator<ImageInfoData> CREATOR = new Parcelable.Creator<ImageInfoData>() {
		@Override
		public ImageInfoData createFromParcel(Parcel source) {
			ImageInfoData book = new ImageInfoData();
			book.readFromParcel(source);
			return book;
		}

		@Override
		public ImageInfoData[] newArray(int size) {
			return new ImageInfoData[size];
		}
	};
}
