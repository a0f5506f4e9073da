/*
 * Drives OrderDetailUI and checks which fields, sections and buttons it shows for each order
 * status. detail() starts the screen straight from an intent with the orderId extra, while the
 * first test reaches the screen by tapping a row on the orders tab, so both entry paths are
 * covered. Tests that need other data edit the JSON in server.state() before they open the screen.
 * Status, buttons and sections are joined into one string per order, so a single assertion reports
 * every difference.
 */
package com.jalratra.beautifulcarwash;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.activity.order.ApplyAfterSaleActivity;
import com.jalratra.beautifulcarwash.activity.order.EvaluateWashCarUI;
import com.jalratra.beautifulcarwash.activity.order.OrderDetailUI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends AppTestBase {

    /**
     * Opens the detail screen for one order, chosen only by the int "orderId" extra.
     */
    private OrderDetailUI detail(int id) {
        return start(OrderDetailUI.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailUI.class).putExtra("orderId", id));
    }

    /**
     * Returns the TextView's text, or "-" when it is not shown. isShown is false when the view or
     * any ancestor is hidden, so every field inside a hidden section also reads "-".
     */
    private String shown(OrderDetailUI d, int id) {
        View v = d.findViewById(id);
        return v.isShown() ? ((TextView) v).getText().toString() : "-";
    }

    /**
     * Counts the items behind an image grid, which gives the before and after photo counts. The
     * view must be an AdapterView with an adapter set, or this call throws.
     */
    private int count(OrderDetailUI d, int grid) {
        return ((AdapterView<?>) d.findViewById(grid)).getAdapter().getCount();
    }

    @Test
    public void finishedOrderShowsEveryFieldAndItsActions() {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_1);
        click(main, R.id.rb_off);
        // Reaches the detail screen by tapping a row of the finished list, not through detail().
        row((ListView) main.findViewById(R.id.ll_order), 3);
        OrderDetailUI d = next(main, OrderDetailUI.class);
        assertEquals("洗车完成", text(d, R.id.tv_order_status));
        assertEquals("2025-06-10 09:30", text(d, R.id.tv_order_time));
        assertEquals("张师傅", text(d, R.id.tv_wash_name));
        ListView cars = d.findViewById(R.id.mlv_order_detail);
        // The car row is built straight from the adapter with no convertView, so its text can be
        // read without laying out the list.
        View car = cars.getAdapter().getView(0, null, cars);
        assertEquals("[小型车] 大众 朗逸 白色 粤A12345", text(car, R.id.tv_car_type) + text(car, R.id.tv_car_detail));
        assertEquals("95.00", text(car, R.id.tv_total_price));
        assertEquals("车身有轻微划痕，已拍照", text(d, R.id.tv_start_message));
        assertEquals("清洗打蜡完成", text(d, R.id.tv_end_message));
        // "1/1" means one photo before the wash and one after it.
        assertEquals("1/1", count(d, R.id.mgv_start_img) + "/" + count(d, R.id.mgv_end_img));
        // Joins the coupon, points and balance deductions and then the amount paid. 90.00 is the
        // car total of 95.00 less the 5.00 points deduction.
        assertEquals("-￥0.00 -￥5.00 -￥0.00 ￥90.00", text(d, R.id.tv_coupon_price) + " " + text(d, R.id.tv_integral_price)
                + " " + text(d, R.id.tv_balance_price) + " " + text(d, R.id.tv_pay_price));
        assertEquals("王先生 13800000000", text(d, R.id.tv_user_phone));
        assertEquals("广东省广州市天河区天河路100号花园小区", text(d, R.id.tv_order_location));
        assertEquals("B2-018", text(d, R.id.tv_order_address));
        assertEquals("W202506091900006", text(d, R.id.tv_order_id));
        assertEquals("W202506091900006", text(d, R.id.tv_pay_id));
        assertEquals("2025-06-09 19:00:00", text(d, R.id.tv_order_creat_time));
        assertEquals("支付宝", text(d, R.id.tv_pay_type));

        // CALL_PHONE is granted first, so the tap is expected to start the ACTION_CALL intent
        // checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(d, R.id.iv_call_phone);
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is different from the customer number shown in tv_user_phone.
        assertEquals("tel:13700000001", call.getDataString());
        click(d, R.id.tv_button_left);
        next(d, EvaluateWashCarUI.class);
        click(d, R.id.tv_button_right);
        next(d, ApplyAfterSaleActivity.class);
    }

    @Test
    public void eachStatusShowsItsSections() {
        // Indexed by order id, so entry 0 is empty and never used. Each entry reads status|left
        // button|right button|sections|washer|photos before/after|pay type, where sections is P
        // for pay detail and S for service detail, or "-" when hidden. For example, order 5 shows
        // both sections, with two start photos and no end photos.
        String[] expected = {"",
                "待支付|取消订单|去支付|--|-|0/0|支付宝",
                "已支付|-|取消订单|P-|-|0/0|支付宝",
                "洗车员准备中|-|取消订单|P-|张师傅|0/0|支付宝",
                "已出发|-|-|P-|李师傅|0/0|微信",
                "洗车中|-|-|PS|张师傅|2/0|支付宝",
                "洗车完成|评价洗车员|申请售后|PS|张师傅|1/1|支付宝",
                "客户确认完成|评价洗车员|申请售后|PS|李师傅|1/1|银行卡",
                "订单已完成|-|-|PS|张师傅|1/1|支付宝",
                "售后处理中|-|撤销售后|PS|李师傅|1/1|支付宝",
                "已退款|-|-|PS|张师傅|1/1|支付宝",
                "已取消|-|-|--|-|0/0|支付宝"};
        logIn();
        // Ids 1 to 11 each open a new detail screen, and the bound must match the entries after
        // the empty one.
        for (int id = 1; id <= 11; id++) {
            OrderDetailUI d = detail(id);
            assertEquals(expected[id], text(d, R.id.tv_order_status) + "|" + shown(d, R.id.tv_button_left) + "|"
                    + shown(d, R.id.tv_button_right) + "|" + (d.findViewById(R.id.ll_pay_detail).isShown() ? "P" : "-")
                    + (d.findViewById(R.id.ll_service_detail).isShown() ? "S" : "-") + "|" + shown(d, R.id.tv_wash_name)
                    + "|" + count(d, R.id.mgv_start_img) + "/" + count(d, R.id.mgv_end_img) + "|" + text(d, R.id.tv_pay_type));
        }
    }

    @Test
    public void refundedBeforeTheWashEndedShowsTheWasherWithoutServiceRecords() {
        logIn();
        String[] expected = {"已退款|P-|李师傅|微信", "已退款|P-|张师傅|支付宝"};
        for (int id = 4; id <= 5; id++) {
            // Sets orders 4 and 5 (array index id - 1) to status 10 before opening them. The pay
            // section, washer and pay type still show, but the service section does not.
            server.state().getAsJsonArray("orders").get(id - 1).getAsJsonObject().addProperty("status", 10);
            OrderDetailUI d = detail(id);
            assertEquals(expected[id - 4], text(d, R.id.tv_order_status) + "|" + (d.findViewById(R.id.ll_pay_detail).isShown() ? "P" : "-")
                    + (d.findViewById(R.id.ll_service_detail).isShown() ? "S" : "-") + "|" + shown(d, R.id.tv_wash_name) + "|" + text(d, R.id.tv_pay_type));
        }
    }

    @Test
    public void cancellingReloadsTheOrderAsCancelled() {
        logIn();
        OrderDetailUI d = detail(1);
        // Order 1 cancels with its left button and order 3 with its right one, as the table in
        // eachStatusShowsItsSections gives. The same activity then shows the cancelled status, so
        // the order is reloaded in place.
        click(d, R.id.tv_button_left);
        assertEquals("已取消", text(d, R.id.tv_order_status));
        assertEquals("-", shown(d, R.id.tv_button_right));
        d = detail(3);
        click(d, R.id.tv_button_right);
        assertEquals("已取消", text(d, R.id.tv_order_status));
        // Checks the server side too: order 3, at index 2, now has status 11.
        assertEquals(11, server.state().getAsJsonArray("orders").get(2).getAsJsonObject().get("status").getAsInt());
    }
}
