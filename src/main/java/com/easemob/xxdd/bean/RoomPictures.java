package com.easemob.xxdd.bean;

/**
 * addPictures 返回的相册 (body), id 用于 addPicturesInfo 的 picId
 */
public class RoomPictures {

    private int id;

    public int getId() {
        return id;
    }
}
