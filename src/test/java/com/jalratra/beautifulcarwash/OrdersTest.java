/*
 * Exercises the orders tab of MainActivity: its paged list, pull-down refresh, the tabs that split
 * orders into groups, and the buttons on each card. openOrders logs in, opens the tab and keeps
 * the activity and list in fields, so it must run before card, orders or pullDown. card builds a
 * card from the adapter by order id, so tests find orders by id wherever they sit in the list.
 * Tests that need other data edit the server state before openOrders.
 */
package com.jalratra.beautifulcarwash;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.activity.order.ApplyAfterSaleActivity;
import com.jalratra.beautifulcarwash.activity.order.CancelSuccessUI;
import com.jalratra.beautifulcarwash.activity.order.EvaluateWashCarUI;
import com.jalratra.beautifulcarwash.activity.placeorder.ChoosePayTypeUI;
import com.jalratra.beautifulcarwash.adapter.OrderListsAdapter;
import com.jalratra.beautifulcarwash.utils.MUtils;
import com.jalratra.beautifulcarwash.view.XListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrdersTest extends AppTestBase {
    /**
     * Set by openOrders and null until then, like list.
     */
    private MainActivity main;
    private XListView list;

    private void openOrders() {
        logIn();
        main = start(MainActivity.class);
        click(main, R.id.tab_1);
        list = main.findViewById(R.id.ll_order);
    }

    private OrderListsAdapter orders() {
        // XListView wraps the order adapter in a HeaderViewListAdapter for its header and footer,
        // so the order rows come from the wrapped adapter.
        return (OrderListsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The card of the order with this id. */
    private View card(int id) {
        // Searches only the rows loaded so far, so an order on a page that is not loaded yet ends
        // in the AssertionError.
        for (int i = 0; i < orders().getCount(); i++) {
            // Calls orders() on each pass so the loop sees the adapter as it stands after any
            // reload.
            if (orders().getItem(i).getId() == id) return orders().getView(i, null, list);
        }
        throw new AssertionError("order " + id + " not listed");
    }

    private String shown(View v) {
        // Unlike isShown, this checks only the view's own visibility, which suits cards built with
        // no parent.
        return v.getVisibility() == View.VISIBLE ? ((android.widget.TextView) v).getText().toString() : "-";
    }

    /**
     * Sends a down, a move 790 pixels lower and an up, all with one time stamp, to pull the list
     * down. settle then lets the reload finish.
     */
    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 800, 0));
        settle();
    }

    @Test
    public void ordersTabPagesRefreshesAndActsOnOrders() {
        JsonArray all = server.state().getAsJsonArray("orders");
        // Copies the third order (index 2) as ids 12 to 19, eight more orders, so the tab needs a
        // second page.
        for (int id = 12; id <= 19; id++) {
            JsonObject o = all.get(2).getAsJsonObject().deepCopy();
            o.addProperty("id", id);
            all.add(o);
        }
        openOrders();
        // The tab as opened holds orders 1 to 5 and the eight copies, 13 in all. The first page
        // shows 10 with the footer visible, and the footer tap loads the last 3 and hides the
        // footer because the page was short.
        assertEquals(10, orders().getCount());
        assertFalse(list.getFootView().isHidden());
        click(list.getFootView());
        assertEquals(13, orders().getCount());
        assertTrue(list.getFootView().isHidden());

        // Order 1 is unpaid: its right button opens the pay screen with its 60.00 total, and its
        // left button cancels it.
        click(card(1).findViewById(R.id.tv_butten_right));
        assertEquals("去支付￥60.00", text(next(main, ChoosePayTypeUI.class), R.id.tv_pay_success));
        click(card(1).findViewById(R.id.tv_butten_left));
        CancelSuccessUI cancelled = next(main, CancelSuccessUI.class);
        // Cancelling sets order 1 (index 0) to status 11 in the server state.
        assertEquals(11, all.get(0).getAsJsonObject().get("status").getAsInt());
        click(cancelled, R.id.tv_order_goon);
        next(cancelled, MainActivity.class);
        // Order 1 has left this tab, so the refresh reloads page 1 with 10 of the remaining 12
        // orders, replacing the 13 rows instead of adding to them.
        pullDown();
        assertEquals(10, orders().getCount());

        click(main, R.id.rb_off);
        // The finished tab holds orders 6 to 8. Order 6's buttons open the evaluation screen with
        // its id and the after-sale screen with its car and services.
        assertEquals(3, orders().getCount());
        click(card(6).findViewById(R.id.tv_butten_left));
        assertEquals(6, next(main, EvaluateWashCarUI.class).getIntent().getIntExtra("orderId", 0));
        click(card(6).findViewById(R.id.tv_butten_right));
        ListView cars = next(main, ApplyAfterSaleActivity.class).findViewById(R.id.mlv_service);
        View car = cars.getAdapter().getView(0, null, cars);
        assertEquals("[小型车] 大众 朗逸 白色 粤A12345", text(car, R.id.tv_car));
        assertEquals("服务项目：外观清洗、打蜡护理", text(car, R.id.tv_service));

        click(main, R.id.rb_abnormal);
        // Four orders: 9, 10, 11 and the cancelled order 1.
        assertEquals(4, orders().getCount());
    }

    @Test
    public void eachStatusShowsItsNameAndButtons() {
        // Indexed by order id, with entry 0 unused. Each entry is the status, the left button and
        // the right button, with "-" for a hidden button.
        String[] expected = {"", "待支付 取消订单 去支付", "已支付 - 取消订单", "洗车员准备中 - 取消订单", "已出发 - -",
                "洗车中 - -", "洗车完成 评价洗车员 申请售后", "客户确认完成 评价洗车员 申请售后", "订单已完成 - -",
                "售后处理中 - 撤销售后", "已退款 - -", "已取消 - -"};
        openOrders();
        int[] tabs = {R.id.rb_on, R.id.rb_off, R.id.rb_abnormal};
        // ids[t] lists the orders expected under tabs[t]. The count check makes sure no other
        // order is listed there.
        int[][] ids = {{1, 2, 3, 4, 5}, {6, 7, 8}, {9, 10, 11}};
        for (int t = 0; t < 3; t++) {
            click(main, tabs[t]);
            assertEquals(ids[t].length, orders().getCount());
            for (int id : ids[t]) {
                View c = card(id);
                assertEquals(expected[id], text(c, R.id.tv_order_status) + " "
                        + shown(c.findViewById(R.id.tv_butten_left)) + " " + shown(c.findViewById(R.id.tv_butten_right)));
            }
        }
        // card(9) can be found because rb_abnormal, the last tab clicked, holds order 9.
        assertEquals("￥60.00", text(card(9), R.id.tv_total_price));
    }

    @Test
    public void aCarWithNoServicesShowsAnEmptyServiceLine() {
        // Empties the service list of order 2's first car before the tab loads, so its line shows
        // only the label.
        server.state().getAsJsonArray("orders").get(1).getAsJsonObject().getAsJsonArray("order_car").get(0)
                .getAsJsonObject().add("order_detail", new JsonArray());
        openOrders();
        ListView cars = card(2).findViewById(R.id.mlv_order_service);
        assertEquals("服务：", text(cars.getAdapter().getView(0, null, cars), R.id.tv_order_service_name));
    }

    @Test
    public void appointmentTimeSaysTodayTomorrowOrTheDayAfter() {
        JsonArray all = server.state().getAsJsonArray("orders");
        for (int d = 1; d <= 3; d++) {
            // Orders 2 to 4 (indexes 1 to 3) get the date from MUtils.getCurrentTime(d) and the
            // hour "1" + d, so order 2 gets 11:30, order 3 gets 12:30 and order 4 gets 13:30. The
            // assertions expect these to read as today, tomorrow and the day after. Order 1 keeps
            // its stored date, which is shown in full.
            all.get(d).getAsJsonObject().addProperty("service_time", MUtils.getCurrentTime(d) + " 1" + d + ":30:00");
        }
        openOrders();
        assertEquals("预约时间：今天 11:30", text(card(2), R.id.tv_order_time));
        assertEquals("预约时间：明天 12:30", text(card(3), R.id.tv_order_time));
        assertEquals("预约时间：后天 13:30", text(card(4), R.id.tv_order_time));
        assertEquals("预约时间：2025-07-01 09:00", text(card(1), R.id.tv_order_time));
    }
}
