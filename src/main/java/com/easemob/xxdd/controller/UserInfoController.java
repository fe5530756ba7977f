/*
 * Keeps the signed-in user's profile in memory and mirrors each field into a private preferences
 * file named "userinfo". setUserInfo caches the profile, registers its global id as a push alias,
 * sets the login flag and writes every field through the dataPersistence* writers. Each writer can
 * also patch the cached object when its upDate flag is true. The getData* readers return stored
 * values only while the login flag is set. userLoginOut removes the alias, drops the cache and
 * blanks the stored keys.
 */
package com.easemob.xxdd.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.model.data.UserInfoData;

public class UserInfoController extends SimpleNotifier {

	/**
	 * Set true only by setUserInfo with a non-null profile and set false only by userLoginOut;
	 * every getData* reader checks it, so after a new process start the readers return defaults
	 * until setUserInfo runs again.
	 */
	boolean mUserLoginState = false;
	UserInfoData mUserInfo = null;
	Context context;
	SharedPreferences sharedPreferences;
	/**
	 * One editor is created here and shared by every writer; each writer calls commit() right
	 * after its put, so each field is written synchronously on its own.
	 */
	private final SharedPreferences.Editor editor;

	public UserInfoController(Context context) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	public UserInfoData getUserInfo() {
		return mUserInfo;
	}

	/**
	 * A null argument skips alias registration and leaves the login flag as it was, but still
	 * replaces the cached profile; dataPersistenceInfo then returns early, so nothing is written.
	 */
	public void setUserInfo(UserInfoData mUserInfo) {
		if (mUserInfo != null) {
			registerAliyunPush(mUserInfo.globalId, true);
			mUserLoginState = true;
		}

		this.mUserInfo = mUserInfo;
		// Runs after the assignment so the writers read the new profile and not the previous one.
		dataPersistenceInfo();
	}

	private void registerAliyunPush(String alias, boolean state) {
		if (state) {
			// 注册
			PublicApplication.getInstance().addAlias(alias);
		} else {
			// 取消注册
			PublicApplication.getInstance().removeAlias(alias);
		}
	}

	/**
	 * Every writer gets false here because the values come from mUserInfo itself, so there is
	 * nothing to copy back into it.
	 */
	public void dataPersistenceInfo() {
		if (mUserInfo == null)
			return;
		dataPersistenceCity(mUserInfo.city, false);
		dataPersistenceLevel(mUserInfo.level, false);
		// The username and nickName keys both receive the nickName field, so getDataUserName and
		// getDataNickName return the same text after this call.
		dataPersistenceUserName(mUserInfo.nickName, false);
		dataPersistenceNickName(mUserInfo.nickName, false);
		dataPersistenceRoleName(mUserInfo.roleName, false);
		dataPersistenceRoleId(mUserInfo.roleId, false);
		dataPersistenceMoney(mUserInfo.money, false);
		dataPersistenceClassName(mUserInfo.className, false);
		dataPersistenceSchoolName(mUserInfo.schoolName, false);
		dataPersistenceGrade(mUserInfo.grade, false);
		dataPersistenceAgencyMoney(mUserInfo.agencyMoney, false);
		dataPersistenceImagePath(mUserInfo.imagePath, false);
		dataPersistencePassWord(mUserInfo.userPwd, false);
		dataPersistenceGid(mUserInfo.globalId, false);
		dataPersistenceTid(mUserInfo.ticketId, false);
		dataPersistencephone(mUserInfo.phone, false);
		dataPersistenceParentsId(mUserInfo.pid, false);
		dataPersistenceSex(mUserInfo.sex, false);
		dataPersistenceSubject(mUserInfo.subject, false);
	}

	/**
	 * The int writers have no emptiness check, so 0 is stored like any other value.
	 */
	public void dataPersistenceSex(int sex, boolean upDate) {
		editor.putInt("sex", sex).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.sex = sex;
		}
	}

	public void dataPersistenceSubject(int subject, boolean upDate) {
		editor.putInt("subject", subject).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.subject = subject;
		}
	}

	/**
	 * String writers skip the preference write for null or empty text, so the old stored value
	 * stays; with upDate true the cached field is still assigned, e.g. city "" leaves the stored
	 * city unchanged while mUserInfo.city becomes "".
	 */
	public void dataPersistenceCity(String city, boolean upDate) {
		if (!TextUtils.isEmpty(city))
			editor.putString("city", city).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.city = city;
		}
	}

	public void dataPersistenceLevel(int level, boolean upDate) {
		editor.putInt("level", level).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.level = level;
		}
	}

	/**
	 * Unlike the other string writers, this one also refuses to put empty text into the cached
	 * profile, so an empty nickName changes neither copy.
	 */
	public void dataPersistenceNickName(String nickName, boolean upDate) {
		if (!TextUtils.isEmpty(nickName))
			editor.putString("nickName", nickName).commit();
		if (upDate && mUserInfo != null) {
			if (!TextUtils.isEmpty(nickName))
				mUserInfo.nickName = nickName;
		}
	}

	public void dataPersistenceRoleName(String roleName, boolean upDate) {
		if (!TextUtils.isEmpty(roleName))
			editor.putString("roleName", roleName).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.roleName = roleName;
		}
	}

	public void dataPersistenceRoleId(String roleId, boolean upDate) {
		if (!TextUtils.isEmpty(roleId))
			editor.putString("roleId", roleId).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.roleId = roleId;
		}
	}

	/**
	 * The double is stored as text through string concatenation, e.g. 12.5 becomes "12.5" and 3
	 * becomes "3.0"; getDataMoney hands back that string unparsed.
	 */
	public void dataPersistenceMoney(double money, boolean upDate) {
		editor.putString("money", "" + money).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.money = money;
		}
	}

	public void dataPersistenceClassName(String className, boolean upDate) {
		if (!TextUtils.isEmpty(className))
			editor.putString("className", className).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.className = className;
		}
	}

	public void dataPersistenceSchoolName(String schoolName, boolean upDate) {
		if (!TextUtils.isEmpty(schoolName))
			editor.putString("schoolName", schoolName).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.schoolName = schoolName;
		}
	}

	public void dataPersistenceGrade(String grade, boolean upDate) {
		if (!TextUtils.isEmpty(grade))
			editor.putString("grade", grade).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.grade = grade;
		}
	}

	public void dataPersistenceAgencyMoney(String agencyMoney, boolean upDate) {
		if (!TextUtils.isEmpty(agencyMoney))
			editor.putString("agencyMoney", agencyMoney).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.agencyMoney = agencyMoney;
		}
	}

	public void dataPersistenceImagePath(String imagePath, boolean upDate) {
		if (!TextUtils.isEmpty(imagePath))
			editor.putString("imagePath", imagePath).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.imagePath = imagePath;
		}
	}

	/**
	 * Saves under the "username" key but, with upDate, writes into the cached nickName field,
	 * since the profile has no separate user-name field.
	 */
	public void dataPersistenceUserName(String userName, boolean upDate) {
		if (!TextUtils.isEmpty(userName))
			editor.putString("username", userName).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.nickName = userName;
		}
	}

	public void dataPersistencePassWord(String passWord, boolean upDate) {
		if (!TextUtils.isEmpty(passWord))
			editor.putString("password", passWord).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.userPwd = passWord;
		}
	}

	public void dataPersistenceGid(String gid, boolean upDate) {
		if (!TextUtils.isEmpty(gid))
			editor.putString("globalId", gid).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.globalId = gid;
		}
	}

	public void dataPersistenceTid(String tid, boolean upDate) {
		if (!TextUtils.isEmpty(tid))
			editor.putString("ticketId", tid).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.ticketId = tid;
		}
	}

	public void dataPersistencephone(String phone, boolean upDate) {
		if (!TextUtils.isEmpty(phone))
			editor.putString("phone", phone).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.phone = phone;
		}
	}

	public void dataPersistenceParentsId(int id, boolean upDate) {
		editor.putInt("pid", id).commit();
		if (upDate && mUserInfo != null) {
			mUserInfo.pid = id;
		}
	}

	/**
	 * Each reader returns its default ("" or 0) while logged out, even if the file still holds
	 * values from an earlier session.
	 */
	public String getDataCity() {
		return mUserLoginState ? sharedPreferences.getString("city", "") : "";
	}

	public int getDataLevel() {
		return mUserLoginState ? sharedPreferences.getInt("level", 0) : 0;
	}

	public String getDataNickName() {
		return mUserLoginState ? sharedPreferences.getString("nickName", "")
				: "";
	}

	public String getDataRoleName() {
		return mUserLoginState ? sharedPreferences.getString("roleName", "")
				: "";
	}

	public String getDataRoleId() {
		return mUserLoginState ? sharedPreferences.getString("roleId", "") : "";
	}

	public String getDataMoney() {
		return mUserLoginState ? sharedPreferences.getString("money", "") : "";
	}

	public String getDataClassName() {
		return mUserLoginState ? sharedPreferences.getString("className", "")
				: "";
	}

	public int getDataSex() {
		return mUserLoginState ? sharedPreferences.getInt("sex", 0) : 0;
	}

	public int getDataSubject() {
		return mUserLoginState ? sharedPreferences.getInt("subject", 0) : 0;
	}

	public String getDataSchoolName() {
		return mUserLoginState ? sharedPreferences
				.getString("schoolName", "") : "";
	}

	public String getDataGrade() {
		return mUserLoginState ? sharedPreferences.getString("grade", "") : "";
	}

	public String getDataAgencyMoney() {
		return mUserLoginState ? sharedPreferences.getString("agencyMoney", "")
				: "";
	}

	public String getDataImagePath() {
		return mUserLoginState ? sharedPreferences.getString("imagePath", "")
				: "";
	}

	public String getDataUserName() {
		return mUserLoginState ? sharedPreferences.getString("username", "")
				: "";
	}

	public String getDataPassWord() {
		return mUserLoginState ? sharedPreferences.getString("password", "")
				: "";
	}

	public String getDataGid() {
		return mUserLoginState ? sharedPreferences.getString("globalId", "")
				: "";
	}

	public String getDataTid() {
		return mUserLoginState ? sharedPreferences.getString("ticketId", "")
				: "";
	}

	public String getDataphone() {
		return mUserLoginState ? sharedPreferences.getString("phone", "") : "";
	}

	/**
	 * Converts the stored int to text, e.g. a stored 0 gives "0" while logged in, and "" while
	 * logged out.
	 */
	public String getDataParentsId() {
		// "pid" is stored as an int
		return mUserLoginState ? String.valueOf(sharedPreferences.getInt("pid", 0)) : "";
	}

	public boolean getLoginState() {
		return mUserLoginState;
	}

	/**
	 * 用户退出登录
	 */
	public void userLoginOut() {
		// Returns without touching the push alias or the stored keys when there is no cached
		// profile or the flag is already false.
		if (mUserInfo == null)
			return;
		if (!mUserLoginState)
			return;
		mUserLoginState = false;
		// Has to run before mUserInfo is set to null, because it reads globalId from the cached
		// profile.
		registerAliyunPush(mUserInfo.globalId, false);
		mUserInfo = null;
		clearUserInfo();
	}

	/**
	 * Queues every reset on the shared editor and commits once at the end; the sex and subject
	 * keys are not in this list and keep their last values.
	 */
	private void clearUserInfo() {
		editor.putString("city", "");
		editor.putInt("pid", 0);
		editor.putString("phone", "");
		editor.putString("ticketId", "");
		editor.putString("globalId", "");
		editor.putString("password", "");
		editor.putString("username", "");
		editor.putString("imagePath", "");
		editor.putString("agencyMoney", "");
		editor.putString("grade", "");
		editor.putString("schoolName", "");
		editor.putString("className", "");
		editor.putString("money", "");
		editor.putString("roleId", "");
		editor.putString("roleName", "");
		editor.putString("nickName", "");
		editor.putInt("level", 0);
		editor.putString("city", "");
		editor.commit();
	}
}
