/*
 * Starts an Alipay payment by fetching an order string from the server with OrderApi and running
 * the SDK's blocking payV2 call on a new thread. The result map is handed back as a Message with
 * what set to 1 to whichever of four activity types the Context turns out to be.
 */
package com.easemob.xxdd.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.easemob.xxdd.activity.MyOrderActivity;
import com.easemob.xxdd.activity.PayActivity;
import com.easemob.xxdd.activity.RechargeActivity;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.api.OrderApi;
import com.easemob.xxdd.view.ToastCommom;

import java.util.Map;

public class Pay {
	Context context;

	public Pay(Context context) {
		this.context = context;
	}

	public void payV2(String classNumber, String orderId, String body) {
		final String orderInfo = OrderApi.getAlipayOrder(classNumber, orderId,
				body, context);
		// A null order string ends the flow with a toast, so no thread is started and no result is
		// sent.
		if (orderInfo == null) {
			ToastCommom.createToastConfig().ToastShow(context,
					"支付失败,若有疑议，请联系客服人员", 1);
			return;
		}
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask((Activity) context);
				// payV2 blocks until the payment page is finished or left, which is why this runs
				// on its own thread.
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = result;
				// The first matching type wins, so a subclass must be tested before
				// ViewBaseActivity. A Context matching none of the four gets no result.
				if (context instanceof RechargeActivity) {
					((RechargeActivity) context)
							.handler.sendMessage(msg);
				} else if (context instanceof MyOrderActivity) {
					((MyOrderActivity) context).refreshHandler
							.sendMessage(msg);
				} else if (context instanceof PayActivity) {
					((PayActivity) context).mHandler
							.sendMessage(msg);
				} else if (context instanceof ViewBaseActivity) {
					// The recharge page of the main screen takes the result on the main thread.
					((ViewBaseActivity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((ViewBaseActivity) context).PayResult(msg);
						}
					});
				}
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

}
