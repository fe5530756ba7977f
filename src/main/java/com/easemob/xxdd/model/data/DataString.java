/*
 * Holds a yyyy-MM-dd date string. After sqilDate is called, it also holds the year, month and day
 * parts split on "-".
 */
package com.easemob.xxdd.model.data;

public class DataString {
    public String date;//yyyy-MM-dd
    public String year;
    public String mouth;
    public String day;

    public void sqilDate(){
        String[] s = date.split("-");
        year=s[0];
        mouth=s[1];
        day=s[2];
    }
}
