/*
 * Routes clicks on the three share buttons by view id. The wx and qq buttons build a ShareAction
 * for the WEIXIN_CIRCLE or QQ platform, with the activity's shareListener as callback, and pass it
 * to shareWeb. The wb button only shows a toast, and any other id does nothing.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareClickListener implements View.OnClickListener {
    final RoomMainActivity roomMainActivity;

    ShareClickListener(RoomMainActivity activity) {
        this.roomMainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.teacher_share_wb:
                Toast.makeText(this.roomMainActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.teacher_share_wx:
                this.roomMainActivity.shareWeb((new ShareAction(this.roomMainActivity)).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(this.roomMainActivity.shareListener));
                break;
            case R.id.teacher_share_qq:
                this.roomMainActivity.shareWeb((new ShareAction(this.roomMainActivity)).setPlatform(SHARE_MEDIA.QQ).setCallback(this.roomMainActivity.shareListener));
        }

    }
}
