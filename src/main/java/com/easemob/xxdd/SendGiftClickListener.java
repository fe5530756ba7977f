/*
 * Handles the gift dialog's send button. It checks that a gift is chosen, that a count is entered,
 * that price times count is within the stored balance and that the recipient is not the user, then
 * posts the purchase to the server. On reply code 0 it hides the dialog and lowers the stored and
 * shown balance. The choice and count come from GiftDialog's static fields.
 */
package com.easemob.xxdd;

import android.content.SharedPreferences;
import android.view.View;

import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.ToastCommom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class SendGiftClickListener implements View.OnClickListener {
    final GiftItem.GiftDialog.GiftDialogBuilder builder;

    SendGiftClickListener(GiftItem.GiftDialog.GiftDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        if(GiftItem.GiftDialog.selectedProductId == ""){
            ToastCommom.createToastConfig().ToastShow(builder.context, "请选择一种礼物");
            return;
        }
        // Integer.parseInt below throws NumberFormatException for a non-numeric count or price,
        // and only encoding and JSON exceptions are caught here.
        String i = GiftItem.GiftDialog.giftNumberInput.getText().toString();
        if(i.equals("") || i.equals("0")){
            ToastCommom.createToastConfig().ToastShow(builder.context, "请输入数量");
            return;
        }
        // Example: price "12" and count "3" give tp = 36; the product is int arithmetic, so a very
        // large count overflows.
        int tp = Integer.parseInt(GiftItem.GiftDialog.selectedPrice)*(Integer.parseInt(i));
        // The stored balance may be decimal, so it is compared as a double; an empty stored value
        // makes parseDouble throw.
        if(tp >Double.parseDouble(builder.preferences.getString("money", "")) ){
            ToastCommom.createToastConfig().ToastShow(builder.context, "余额不足，请先充值");
            return;
        }
        try {
            if(builder.recipientGlobalId.equals(builder.preferences.getString("globalId", ""))){
                ToastCommom.createToastConfig().ToastShow(builder.context, "不能赠送给自己");
                return ;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            String url = builder.context.getString(R.string.mbs_ip) + "/service/consumeHistory/addConsumeHistory";
            params.add(new BasicNameValuePair("globalId", builder.preferences.getString("globalId", "")));
            params.add(new BasicNameValuePair("consumeGlobalId", builder.recipientGlobalId));
            params.add(new BasicNameValuePair("productId", GiftItem.GiftDialog.selectedProductId));
            params.add(new BasicNameValuePair("count", i));
            params.add(new BasicNameValuePair("money", String.valueOf(tp)));
            String responseStr2 = HTTPUtil.httpost(builder.context,url, params);
            // A null, "-1" or empty reply counts as failure, as does any "code" other than 0 in
            // the JSON reply.
            if (null != responseStr2 && !responseStr2.equals("-1") && !responseStr2.equals("")) {
                JSONObject obj = new JSONObject(responseStr2);
                int code = Integer.parseInt(obj.get("code")
                        .toString());
                if (code == 0) {
                    ToastCommom.createToastConfig().ToastShow(builder.context, "谢谢你！");
                    builder.dialog.hide();
                    SharedPreferences.Editor edit = builder.preferences.edit();

                    // Example: balance "100.0" minus 36 gives "64.0", which is kept as is;
                    // "64.125" has four characters from the dot on and is cut to "64.12",
                    // truncated rather than rounded.
                    String sss = String.valueOf((Double.parseDouble(builder.preferences.getString("money", "")))-tp);
                    if(sss.indexOf(".")!=-1 && sss.substring(sss.indexOf(".")).length()>=3){
                        sss = sss.substring(0,sss.indexOf(".")+3);
                    }
                    edit.putString("money", sss);
                    edit.commit();

                    builder.balanceView.setText("剩余学豆："+sss);
                } else {
                    ToastCommom.createToastConfig().ToastShow(builder.context, "赠送失败");
                }
            } else {
                ToastCommom.createToastConfig().ToastShow(builder.context, "赠送失败");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
