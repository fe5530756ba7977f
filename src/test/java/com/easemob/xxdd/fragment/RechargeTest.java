package com.easemob.xxdd.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.util.HTTPUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** J19: recharge from My (ReChargeFragment); the payment services answer unpaid. */
public class RechargeTest extends AppTest {

    /** Opens My, taps its first entry (充值) and returns the recharge page. */
    static View openRecharge(final Activity main) {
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
                return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ReChargeFragment") != null;
            }
        });
        return ((BaseToolbarFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("ReChargeFragment")).getF().getView();
    }

    static double serverBalance(String phone) throws Exception {
        String reply = HTTPUtil.httpost(com.easemob.xxdd.host.Host.application(), "http://127.0.0.1:18080/aas/service/user/findUserInfoByPhone",
                Arrays.asList(new BasicNameValuePair("phone", phone)));
        return new JSONObject(reply).getJSONObject("body").getDouble("money");
    }

    @Test
    public void alipayRechargeEndsUnpaidAndTheBalanceStays() throws Exception {
        Activity main = startLoggedIn("13800000002");
        final View page = openRecharge(main);
        assertEquals("500.0星豆", ((TextView) page.findViewById(R.id.user_money)).getText().toString());
        GridView tiers = (GridView) page.findViewById(R.id.gv_chage);
        tiers.performItemClick(null, 1, 1);
        page.findViewById(R.id.re_Aplay).performClick();
        page.findViewById(R.id.pay).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(lastToast());
            }
        });
        assertEquals("500.0星豆", ((TextView) page.findViewById(R.id.user_money)).getText().toString());
        assertEquals(500.0, serverBalance("13800000002"), 0);
    }
}
