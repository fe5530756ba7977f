/*
 * Holds login fields as strings and parcels them. writeToParcel and readFromParcel use the order
 * nickName, password, ticketId, globalId, and CREATOR rebuilds instances through readFromParcel.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginData extends BaseData {
	public String nickName;
	public String password;
	public String ticketId;
	public String globalId;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.nickName);
		dest.writeString(this.password);
		dest.writeString(this.ticketId);
		dest.writeString(this.globalId);
	}

	@Override
	public void readFromParcel(Parcel in) {
		this.nickName = in.readString();
		this.password = in.readString();
		this.ticketId = in.readString();
		this.globalId = in.readString();
	}

	public static final Parcelable.Creator<LoginData> CREATOR = new Parcelable.Creator<LoginData>() {
		@Override
		public LoginData createFromParcel(Parcel source) {
			LoginData book = new LoginData();
			book.readFromParcel(source);
			return book;
		}

		@Override
		public LoginData[] newArray(int size) {
			return new LoginData[size];
		}
	};
}
