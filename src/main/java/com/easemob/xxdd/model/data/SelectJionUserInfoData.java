/*
 * Plain field holder for a user and the room applied for, with no parcelling or JSON annotations.
 */
package com.easemob.xxdd.model.data;

public class SelectJionUserInfoData {

    public String nickName;
    public String phone;
    /**
     * 主角色ID
     */
    public String globalId;

    /**
     * 用户所申请房间的id
     */
    public int roomId;
    /**
     * 用户所申请房间的全局id
     */
    public int roomGlobalId;
    /***
     * 用户所申请房间的名称
     */
    public String roomName;

    public String PnickName;
    public String PglobalId;

    /**
     * Sets only globalId and nickName. The other strings stay null and both int room ids stay 0
     * until assigned.
     */
    public static SelectJionUserInfoData creat(String globalId, String nickName) {
        SelectJionUserInfoData selectJionUserInfoData = new SelectJionUserInfoData();
        selectJionUserInfoData.globalId = globalId;
        selectJionUserInfoData.nickName = nickName;
        return selectJionUserInfoData;
    }

}
