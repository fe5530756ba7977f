/*
 * Plain holder for one list row with a name, a price, a joined flag and a status code; creat fills
 * all four fields in one call. It is not Parcelable.
 */
package com.easemob.xxdd.model.data;

public class MainChildItemData {
    public String itemName;              //班级名
    public boolean status;               //是否参课标记
    public int imageStatus;              //课程状态
    public String itemMoney;             //价格

    /**
     * @param name 名字
     * @param status 是否参加
     */
    public static MainChildItemData creat(String name,String money,boolean status,int imageStatus){
        // The price stays a string exactly as passed in, with no parsing or formatting.
        MainChildItemData data = new MainChildItemData();
        data.itemMoney = money;
        data.itemName = name;
        data.status = status;
        data.imageStatus = imageStatus;

        return data;
    }
}
