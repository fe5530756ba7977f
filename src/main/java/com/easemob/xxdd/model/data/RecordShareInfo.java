/*
 * Holds a share type, a model name and a path, and clear resets them to 0 and empty strings.
 */
package com.easemob.xxdd.model.data;

public class RecordShareInfo {
    public int ShareType = 0;
    public String ModelName;
    public String path;

    public void clear(){
        ShareType = 0;
        ModelName = "";
        path = "";
    }
}
