/*
 * Holds one room sharing record; each field is marked @Expose, so Gson maps it even when unexposed
 * fields are excluded.
 */
package com.easemob.xxdd.bean;

import com.google.gson.annotations.Expose;

public class RoomSharingInfo {

    @Expose
    public String createTime;
    @Expose
    public String fileName;
    @Expose
    public Integer id = 0;
    @Expose
    public Integer page;
    @Expose
    public String roomId;
    @Expose
    public String sharingName;
}
