/*
 * Plain holder for one bulletin: id, creation time text, title and body.
 */
package com.easemob.xxdd.model.data;

public class BulletinInfoData {
    public int id;
    public String createTime;
    public String bulletinInfo;
    public String bulletinTitle;
}
