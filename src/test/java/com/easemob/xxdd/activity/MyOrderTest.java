package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** J20: the orders of My (MyOrderActivity): unpaid ones to pay or cancel, paid ones to clear. */
public class MyOrderTest extends AppTest {

    private static int serverOrders(String status) throws Exception {
        return Server.post(R.string.mbs_ip, "order/findOrderByStatus", "globalId", "1002", "status", status,
                "page", "1", "rows", "10").getJSONArray("rows").length();
    }

    @Test
    public void unpaidOrdersAreCancelledOrPaidAndPaidOnesCleared() throws Exception {
        final Activity main = startLoggedIn("13800000002");
        main.findViewById(R.id.tab05).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) main.findViewById(R.id.user_info_recy);
                if (list != null) {
                    list.scrollToPosition(3);
                }
                return list != null && list.findViewHolderForAdapterPosition(3) != null;
            }
        });
        ((RecyclerView) main.findViewById(R.id.user_info_recy)).findViewHolderForAdapterPosition(3).itemView.performClick();
        MyOrderActivity orders = (MyOrderActivity) Host.follow();

        // The unpaid orders (status 0) under 未完成, the paid ones (status 1) under 已完成.
        assertEquals("未完成|已完成", ((TextView) orders.findViewById(R.id.txt1)).getText() + "|" + ((TextView) orders.findViewById(R.id.txt2)).getText());
        ListView unpaid = (ListView) orders.findViewById(R.id.wcLv);
        // Only the picked tab's list shows, with no empty-list picture beside it.
        assertTrue(unpaid.isShown() && !orders.findViewById(R.id.wwcLv).isShown() && !orders.findViewById(R.id.wcnodata).isShown());
        assertEquals(2, unpaid.getAdapter().getCount());
        View wechatRow = unpaid.getAdapter().getView(0, null, unpaid);
        View alipayRow = unpaid.getAdapter().getView(1, null, unpaid);
        assertEquals("初一语文小班", ((TextView) wechatRow.findViewById(R.id.roomName)).getText().toString());
        assertEquals("150.0星豆", ((TextView) alipayRow.findViewById(R.id.num)).getText().toString());

        // Pay the Alipay order: Alipay refuses it here, and the orders screen says so.
        alipayRow.findViewById(R.id.wcBtn).performClick();
        waitForToast("支付失败,若有疑议，请联系客服人员");
        assertEquals(2, serverOrders("0"));

        // Cancel the Alipay order: the dialog's OK deletes it on the server and from the list.
        alipayRow.findViewById(R.id.qxBtn).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_ok).performClick();
        Host.idle();
        assertEquals(1, unpaid.getAdapter().getCount());
        assertEquals(1, serverOrders("0"));

        // Pay the WeChat order: without WeChat it ends in the not-installed branch.
        unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.wcBtn).performClick();
        assertEquals("请下载微信应用", lastToast());
        assertEquals(1, serverOrders("0"));

        // The paid tab: a long press offers to clear the records.
        orders.findViewById(R.id.txt2).performClick();
        ListView paid = (ListView) orders.findViewById(R.id.wwcLv);
        assertTrue(paid.isShown() && !unpaid.isShown());
        assertEquals(1, paid.getAdapter().getCount());
        paid.getOnItemLongClickListener().onItemLongClick(paid, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Host.idle();
        assertEquals(0, paid.getAdapter().getCount());
        assertTrue(orders.findViewById(R.id.wwcnodata).getVisibility() == View.VISIBLE);
        assertEquals(0, serverOrders("1"));

        // Back on the unpaid tab, its list shows without the paid tab's empty-list picture.
        orders.findViewById(R.id.txt1).performClick();
        assertTrue(unpaid.isShown() && !orders.findViewById(R.id.wwcnodata).isShown());
    }
}
