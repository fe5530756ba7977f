/*
 * Two int codes for in-app messages, offset one and two from 1048576.
 */
package com.easemob.xxdd.model.data;

/**
 * describe:程序内部通讯
 */
public class AppInsideMessage {

    public static final int SHARE_DATA_UPDATA =1048576+1;
    public static final int CLASS_SPACE_HAS_UPDATA =1048576+2;
}
