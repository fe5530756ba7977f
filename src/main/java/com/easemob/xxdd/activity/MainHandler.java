/*
 * Applies UI updates to MainActivity by message code. Code 1 refreshes the jx list adapter and
 * code -1 clears isExit. Any other code runs initEvent, highlights the jx tab image and text,
 * hides the wait view and shows the jx list.
 */
package com.easemob.xxdd.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.easemob.xxdd.R;

class MainHandler extends Handler {
        final MainActivity mainActivity;
        MainHandler(MainActivity act){mainActivity=act;}
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mainActivity. jxadapter.notifyDataSetChanged();
                    break;
                case -1:
                    mainActivity.isExit = false;
                    break;
                // Every code other than 1 and -1 takes this branch, e.g. 0 and 2 alike.
                default:
                    mainActivity.initEvent();
                    mainActivity.mWeiXinImg.setImageResource(R.drawable.jx);
                    mainActivity.jxText.setTextColor(mainActivity.getResources().getColor(
                            R.color.btn2));
                    mainActivity. wait.setVisibility(View.GONE);
                    mainActivity. jxlv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
