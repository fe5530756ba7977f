package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.fragment.RechargeTest;
import com.easemob.xxdd.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** J19, the legacy screens: recharging (RechargeActivity) and buying a class (PayActivity) from a room, with Alipay answering unpaid. */
public class LegacyPayTest extends AppTest {

    @Test
    public void rechargingAndBuyingFromARoomEndUnpaidAndTheBalanceStays() throws Exception {
        Activity main = LoginActivityThirdPartyTest.signIn(LoginActivityThirdPartyTest.loginScreenAfterTheTicketExpired());

        // In a class of the user, the gift window's recharge leads to the recharge screen.
        RoomMainActivity room = LoginActivityThirdPartyTest.enterRoom(main, 2);
        LoginActivityThirdPartyTest.waitForControls(room);
        room.findViewById(R.id.lw).performClick();
        room.popupWindowB.getContentView().findViewById(R.id.czBtn).performClick();
        RechargeActivity recharge = (RechargeActivity) Host.follow();
        assertOnScreen(recharge.getWindow().getDecorView(), R.id.wxBtn, R.id.zfbBtn);
        recharge.findViewById(R.id.je50).performClick();
        recharge.findViewById(R.id.zfbBtn).performClick();
        recharge.findViewById(R.id.next).performClick();
        waitForToast("支付失败,若有疑议，请联系客服人员");

        // A class not bought offers to join, which leads to the pay screen.
        ShadowToast.reset();
        room = LoginActivityThirdPartyTest.enterRoom(main, 4);
        assertOnScreen(room.getWindow().getDecorView(), R.id.experience_layout_join, R.id.experience_layout_delet);
        room.findViewById(R.id.experience_layout_join).performClick();
        // the count of places starts at one, so the user types none
        PayActivity pay = (PayActivity) Host.follow();
        assertOnScreen(pay.getWindow().getDecorView(), R.id.number, R.id.zfbBtn, R.id.wxBtn);
        pay.findViewById(R.id.zfbBtn).performClick();
        pay.findViewById(R.id.next).performClick();
        waitForToast("支付失败,若有疑议，请联系客服人员");
        assertEquals(500.0, RechargeTest.serverBalance("13800000002"), 0);

        // With the count cleared, a tap on a way to pay asks for the count.
        ((TextView) pay.findViewById(R.id.number)).setText("");
        pay.findViewById(R.id.yeBtn).performClick();
        assertEquals("请输入数量", lastToast());

        // Three periods at 100 from the balance: the device keeps the balance that the server has.
        ((TextView) pay.findViewById(R.id.number)).setText("3");
        pay.findViewById(R.id.yeBtn).performClick();
        pay.findViewById(R.id.next).performClick();
        assertEquals("购买完成", lastToast());
        assertEquals(200.0, RechargeTest.serverBalance("13800000002"), 0);
        assertEquals("200.0", pay.getSharedPreferences("userinfo", 0).getString("money", ""));
    }
}
