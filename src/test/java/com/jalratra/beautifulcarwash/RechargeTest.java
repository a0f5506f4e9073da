/*
 * Tests the account recharge screen, the transaction history in TradingFlowActivity, and paging in
 * XListView. rows counts only data rows through the HeaderViewListAdapter, and drag sends a finger
 * swipe used to pull a list down. The first test picks a package, checks the recharge order
 * written to the server state, and shows that an unpaid Alipay answer leaves the order status and
 * balance as they were. rows and drag are static so other tests can call them.
 */
package com.jalratra.beautifulcarwash;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalratra.beautifulcarwash.activity.placeorder.ChoosePayTypeUI;
import com.jalratra.beautifulcarwash.activity.vip.AccountRechargeActivity;
import com.jalratra.beautifulcarwash.activity.vip.TradingFlowActivity;
import com.jalratra.beautifulcarwash.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends AppTestBase {

    private AccountRechargeActivity openRecharge() {
        return memberScreen(R.id.ll_vip_account, AccountRechargeActivity.class);
    }

    static int rows(ListView list) {
        // Counts the wrapped rows only, leaving out header and footer views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Drags a finger from y0 to y1 down the middle of the view. */
    static void drag(View v, float y0, float y1) {
        long down = SystemClock.uptimeMillis();
        // Sends twelve events: a down at y0, ten moves that each step a tenth of the way, and an
        // up at y1. Math.min keeps the up at y1. For example, a drag from 5 to 800 moves in steps
        // of 79.5.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, v.getWidth() / 2f,
                    y0 + (y1 - y0) * Math.min(i, 10) / 10, 0);
            v.dispatchTouchEvent(e);
            // Each event is recycled once it has been dispatched.
            e.recycle();
        }
    }

    @Test
    public void choosesAPackageOrdersItAndPaysThroughTheUnpaidAlipay() {
        AccountRechargeActivity recharge = openRecharge();
        assertEquals("¥200.00", text(recharge, R.id.tv_total_money));
        GridView grid = recharge.findViewById(R.id.gv_recharge_list);
        // The grid holds four packages and starts on 100.00. Position 2 selects 500.00, the
        // package with id 3.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("¥100.00", text(recharge, R.id.tv_pay_price));
        row(grid, 2);
        assertEquals("¥500.00", text(recharge, R.id.tv_pay_price));

        click(recharge, R.id.tv_go_pay);
        // The new recharge order is the last entry in recharge_orders.
        JsonArray orders = server.state().getAsJsonArray("recharge_orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(3, order.get("package_id").getAsInt());
        ChoosePayTypeUI pay = next(recharge, ChoosePayTypeUI.class);
        assertEquals("去支付￥500.00", text(pay, R.id.tv_pay_success));

        click(pay, R.id.tv_pay_success);
        // Waits up to 500 rounds of 10 ms for the first toast from the payment thread, idling the
        // main looper so that posted results run.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付失败", toast());
        // After the failed payment the order stays at status 1 and the balance stays 200.00.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("200.00", user().get("balance").getAsString());
    }

    @Test
    public void tradingFlowListsRechargesPurchasesAndRefunds() {
        AccountRechargeActivity recharge = openRecharge();
        click(recharge, R.id.ll_recharge_list);
        TradingFlowActivity flow = next(recharge, TradingFlowActivity.class);
        XListView list = flow.findViewById(R.id.xlv_flow);
        Set<String> kinds = new HashSet<>();
        // Starts at 1 because position 0 of the XListView's adapter is its header. rows(list)
        // gives the data count, so i covers every data position.
        for (int i = 1; i <= rows(list); i++) {
            kinds.add(text(list.getAdapter().getView(i, null, list), R.id.tv_status));
        }
        // The set checks only that all three kinds appear, not how often each one does.
        assertEquals(new HashSet<>(Arrays.asList("充值", "消费", "退款")), kinds);
    }

    /** A page of 10+ rows offers more, page 1 replaces the rows, later pages append, a short page ends it. */
    @Test
    public void xListViewScreensPage() {
        logIn();
        // Adds 14 copies so the list spans a full page and a short one. The first load shows 20
        // rows with the footer visible, the footer loads 5 more and hides itself, and the
        // pull-down reloads page 1 back to 20.
        copies("recharge_orders", 14, "id");
        TradingFlowActivity flow = start(TradingFlowActivity.class);
        XListView list = flow.findViewById(R.id.xlv_flow);
        assertEquals(20, rows(list));
        assertFalse(list.getFootView().isHidden());
        click(list.getFootView());
        assertEquals(25, rows(list));
        assertTrue(list.getFootView().isHidden());
        drag(list, 5, 800);
        settle();
        assertEquals(20, rows(list));
    }
}
