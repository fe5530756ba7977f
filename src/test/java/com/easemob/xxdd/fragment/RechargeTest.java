/*
 * Drives the recharge page through its user interface under Robolectric and checks both the
 * balance shown on the page and the balance the server reports. openRecharge navigates from the
 * main activity to the page. Each test then picks the second price tier, chooses a pay way and
 * taps pay. The WeChat path has a required order: installWeChat before paying, then the server is
 * told the recharge is paid, then weChatAnswers runs once the app has stored its prepay id.
 * payByWeChat bundles that order so it can be reused.
 */
package com.easemob.xxdd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.host.Host;
import com.easemob.xxdd.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.util.concurrent.Callable;

/** J19: recharge from My (ReChargeFragment); the payment services answer unpaid. */
public class RechargeTest extends AppTest {

    /** Opens My, taps its first entry (充值) and returns the recharge page. */
    static View openRecharge(final Activity main) {
        // Tab05 opens My. The wait below polls until the user list has bound its first row and the
        // name field shows the logged-in user, so the click that follows lands on a real view
        // holder.
        main.findViewById(R.id.tab05).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) main.findViewById(R.id.user_info_recy);
                return list != null && list.findViewHolderForAdapterPosition(0) != null
                        && "小明".equals(((TextView) main.findViewById(R.id.user_name)).getText().toString());
            }
        });
        ((RecyclerView) main.findViewById(R.id.user_info_recy)).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment is added asynchronously, so the tag lookup is retried until it
                // succeeds. The cast below assumes the tag always belongs to a
                // BaseToolbarFragment.
                return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ReChargeFragment") != null;
            }
        });
        return ((BaseToolbarFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("ReChargeFragment")).getF().getView();
    }

    public static double serverBalance(String phone) throws Exception {
        // Reads body.money from the user lookup response, so the check is made against the
        // server's record rather than against the page.
        return Server.post("user/findUserInfoByPhone", "phone", phone).getJSONObject("body").getDouble("money");
    }

    /** Test-only: the WeChat app is there, as the package manager reports it. */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering this package on the shadow package manager makes it appear installed to
        // package queries made during the test.
        shadowOf(Host.application().getPackageManager()).installPackage(weChat);
    }

    /** Test-only: WeChat answers the payment that the app handed it, as WeChat starts the app's entry. */
    static Activity weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The prepay id is the first key the app wrote to the wxPay preferences, so a payment must
        // already have been started. If that file is empty, next() throws NoSuchElementException.
        resp.prepayId = Host.application().getSharedPreferences("wxPay", Context.MODE_PRIVATE).getAll().keySet().iterator().next();
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=stub";
        return Host.start(new Intent(Host.application(), WXPayEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX));
    }

    @Test
    public void rechargeWithoutWeChatOrWithAlipayEndsUnpaidAndTheBalanceStays() throws Exception {
        Activity main = startLoggedIn("13800000002");
        final View page = openRecharge(main);
        assertEquals("500.0星豆", ((TextView) page.findViewById(R.id.user_money)).getText().toString());
        GridView tiers = (GridView) page.findViewById(R.id.gv_chage);
        // Position 1 picks the second tier, the same tier payByWeChat pays.
        tiers.performItemClick(null, 1, 1);
        page.findViewById(R.id.re_Weixin).performClick();
        // Each tier is an edge on a light fill, and no picture hides the mark of the picked pay way.
        for (int tier = 0; tier < 2; tier++) {
            // Each view is built with a null convertView, so the colours checked are the ones the
            // adapter sets, not leftovers from the on-screen grid.
            View price = tiers.getAdapter().getView(tier, null, tiers).findViewById(R.id.price);
            assertEquals(Color.WHITE, ((GradientDrawable) price.getBackground()).getColor().getDefaultColor());
        }
        assertNull(((ImageView) page.findViewById(R.id.img_Weixin)).getDrawable());
        page.findViewById(R.id.pay).performClick();
        // No WeChat package is installed in this test, so choosing WeChat ends at this toast.
        assertEquals("请下载微信应用", lastToast());
        page.findViewById(R.id.re_Aplay).performClick();
        page.findViewById(R.id.pay).performClick();
        // The Alipay attempt finishes asynchronously, so the test polls for the toast instead of
        // reading it right away.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(lastToast());
            }
        });
        assertEquals("500.0星豆", ((TextView) page.findViewById(R.id.user_money)).getText().toString());
        // A delta of 0 demands exactly 500.0, so neither failed attempt may have changed the
        // stored balance.
        assertEquals(500.0, serverBalance("13800000002"), 0);
    }

    /** Test-only: with WeChat there, the page's second tier is paid by WeChat and reported paid. */
    static void payByWeChat(View page) throws Exception {
        installWeChat();
        ((GridView) page.findViewById(R.id.gv_chage)).performItemClick(null, 1, 1);
        page.findViewById(R.id.re_Weixin).performClick();
        page.findViewById(R.id.pay).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Paying hands off asynchronously. Non-empty wxPay preferences show that a prepay
                // id exists, and weChatAnswers needs that id.
                return !Host.application().getSharedPreferences("wxPay", Context.MODE_PRIVATE).getAll().isEmpty();
            }
        });
        // The payment service tells the server that the recharge is paid.
        String id = Server.post(R.string.mbs_ip, "recharge/findRechargeByUserId", "globalId", "1002").getJSONArray("rows").getJSONObject(0).getString("id");
        // The order id is the recharge id with an r_ prefix, and status is 1. This notice goes out
        // before weChatAnswers starts the entry activity.
        Server.post(R.string.mbs_ip, "recharge/upRechargeNotice", "orderId", "r_" + id, "status", "1");
        // An errCode of 0 is the WeChat SDK's success code.
        weChatAnswers(0);
    }

    /** With WeChat there and its answer paid (both test-only), the page credits the amount. */
    @Test
    public void weChatRechargePaidInTheTestIsCredited() throws Exception {
        Activity main = startLoggedIn("13800000002");
        final View page = openRecharge(main);
        payByWeChat(page);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付成功".equals(lastToast());
            }
        });
        // Starting from 500.0, the second tier adds 50, giving 550.0 both on the page and on the
        // server.
        assertEquals("550.0星豆", ((TextView) page.findViewById(R.id.user_money)).getText().toString());
        assertEquals(550.0, serverBalance("13800000002"), 0);
    }
}
