/*
 * Picks the request class from msg.what and starts it; a what value with no case starts nothing.
 */
package com.easemob.xxdd.rx.request;

import android.os.Message;

/**
 * 网络请求处理中心   初始化 报文网络实体  然后发送到服务器  然后请求到的数据处理好后  发回原调用  唤醒处理
 *
 */
public class RequestController {
    public void request(Message msg) {
        BaseRequest br = null;
        switch (msg.what) {
            case 262147:
                br = new LoginRequest(msg);
                break;
            case 262169:
                br = new FindAllRoomRequest(msg);
                break;
            case 262176:
                br = new SearchRequest(msg);
                break;
        }

        // Each started request later posts its filled Message back through BaseRxBus.
        if (br != null) {
            br.startRequest();
        }
    }
}
