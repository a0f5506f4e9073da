/*
 * Robolectric tests that walk the car-wash booking flow from the main screen's service list
 * through the appointment screen and the charges screen to the payment or success screen, checking
 * both the screens and the JSON that server.state() returns. The helpers build on each other:
 * appointment signs in and opens the appointment screen, chooseTime and pick drive its time dialog
 * and its for-result lists, and charges chains them to reach the charges screen. Data is shared
 * within a test, so a slot booked once, such as tomorrow's slot 4, is refused for a later booking
 * in the same test.
 */
package com.jalratra.beautifulcarwash;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.activity.placeorder.ChoosePayTypeUI;
import com.jalratra.beautifulcarwash.activity.placeorder.DetailsChargesUI;
import com.jalratra.beautifulcarwash.activity.placeorder.MakeAppointmentUI;
import com.jalratra.beautifulcarwash.activity.placeorder.PaySuccessUI;
import com.jalratra.beautifulcarwash.activity.vip.MyCarLocationUI;
import com.jalratra.beautifulcarwash.activity.vip.MyCarUI;
import com.jalratra.beautifulcarwash.utils.MUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTestBase {

    /** Booking tab, optional services toggled by row (each row then bound again, as when scrolled), then 立即预约. */
    private MakeAppointmentUI appointment(int... optionalRows) {
        logIn();
        MainActivity main = start(MainActivity.class);
        ListView services = main.findViewById(R.id.lv_place);
        for (int n : optionalRows) {
            // Each toggle clicks rl_item on a freshly bound row view; rows count from 0, so
            // appointment(0, 2) touches the first and third services.
            click(services.getAdapter().getView(n, null, services).findViewById(R.id.rl_item));
            // Binding row n again and discarding the view re-runs the adapter's bind for the
            // toggled row, as a scroll would; the service summary checked later must still show
            // the toggle.
            services.getAdapter().getView(n, null, services);
        }
        // Submitting the choice starts the appointment screen, which next picks up from the main
        // screen.
        click(main, R.id.tv_get_place);
        return next(main, MakeAppointmentUI.class);
    }

    /** Opens the member list for result, taps row n there and hands its answer back. */
    private void pick(Activity from, int button, Class<? extends Activity> cls, int listId, int n) {
        click(from, button);
        // The click must have started an activity for result, and its target class is checked
        // before that same intent is used to start the list, so the list sees the caller's extras.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), asked.intent.getComponent().getClassName());
        Activity list = start(cls, asked.intent);
        row((ListView) list.findViewById(listId), n);
        // The list's result code and intent are handed back to the caller by hand, as
        // onActivityResult would get them, and settle runs before the caller is inspected.
        shadowOf(from).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle();
    }

    /** Time dialog: day button, slot (or none: -1), 确定. */
    private void chooseTime(MakeAppointmentUI a, int dayButton, int slot) {
        click(a, R.id.ll_choose_time);
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(dayButton));
        // A slot of -1 leaves the grid untouched, so the dialog is submitted with no time picked;
        // in these tests slot 4 shows as 10:00.
        if (slot >= 0) {
            row((GridView) d.findViewById(R.id.gv_time), slot);
        }
        click(d.findViewById(R.id.tv_submit));
    }

    /** The order's saving (the rows above hold a view of the same id). */
    private String saving(Activity c) {
        // findViewById returns the first match in the tree, which would be a row's
        // tv_defferent_price, so the lookup starts from the parent of tv_details_privileges to
        // reach the order-level saving.
        return text((android.view.View) c.findViewById(R.id.tv_details_privileges).getParent(), R.id.tv_defferent_price);
    }

    /**
     * Books only the default services for tomorrow at the given slot; in these tests that order
     * totals 25.00 with a 5.00 member saving.
     */
    private DetailsChargesUI charges(int slot) {
        MakeAppointmentUI a = appointment();
        chooseTime(a, R.id.rb_tomorrow, slot);
        click(a, R.id.tv_place_next);
        return next(a, DetailsChargesUI.class);
    }

    @Test
    public void bookingTwoCarsGoesToPaymentWithTheOrderSaved() {
        // Rows 0 and 2 are toggled; the expected toast says the first is a required item, and the
        // summary lists two services.
        MakeAppointmentUI a = appointment(0, 2);
        assertEquals("本项目为必选项目", toast());
        assertEquals("外观清洗   |   打蜡护理", text(a, R.id.tv_service).trim());
        ListView cars = a.findViewById(R.id.mlv_choose_car);
        assertEquals(1, cars.getAdapter().getCount());
        assertEquals("王先生 13800000000", text(a, R.id.tv_location_name));
        assertEquals("广东省广州市天河区天河路100号花园小区", text(a, R.id.tv_location));

        // Row 1 of the car list adds a second car, so the chosen-car list grows from one entry to
        // two.
        pick(a, R.id.iv_add_car, MyCarUI.class, R.id.lv_my_car, 1);
        assertEquals("丰田 汉兰达 黑色 粤A67890", text(cars.getAdapter().getView(1, null, cars), R.id.tv_my_car_detail));
        pick(a, R.id.ll_choose_location, MyCarLocationUI.class, R.id.rv_my_car_location, 1);
        assertEquals("广东省深圳市南山区科技园南路8号", text(a, R.id.tv_location));
        chooseTime(a, R.id.rb_tomorrow, 4);
        assertEquals("明天 10:00", text(a, R.id.tv_choose_time));

        click(a, R.id.tv_place_next);
        DetailsChargesUI c = next(a, DetailsChargesUI.class);
        ListView rows = c.findViewById(R.id.mlv_place_service);
        // The per-car totals 95.00 and 155.00 add up to the 250.00 order total, and the member
        // saving for the two cars is 30.00.
        assertEquals("95.00", text(rows.getAdapter().getView(0, null, rows), R.id.tv_total_price));
        assertEquals("155.00", text(rows.getAdapter().getView(1, null, rows), R.id.tv_total_price));
        assertEquals("250.00", text(c, R.id.tv_total_prive));
        assertEquals("会员为本单节省\u00a530.00", saving(c));
        type(c, R.id.et_location, "B1-007");
        click(c, R.id.tv_commit);
        ChoosePayTypeUI pay = next(c, ChoosePayTypeUI.class);
        assertEquals("去支付￥250.00", text(pay, R.id.tv_pay_success));

        // Index 11 is the twelfth stored order, where the assertions expect the order just placed;
        // status 1 goes with an order sent on to payment, against status 2 for the fully deducted
        // order in the next test.
        JsonObject o = server.state().getAsJsonArray("orders").get(11).getAsJsonObject();
        assertEquals(1, o.get("status").getAsInt());
        assertEquals(2, o.get("car_location_id").getAsInt());
        // service_time joins the date from getCurrentTime(2) and the 10:00 slot with a space and
        // adds seconds.
        assertEquals(MUtils.getCurrentTime(2) + " 10:00:00", o.get("service_time").getAsString());
        assertEquals("B1-007", o.get("parked_position").getAsString());
        assertEquals(2, o.getAsJsonArray("order_car").size());
        assertEquals("250.00", o.get("pay_amount").getAsString());
    }

    @Test
    public void appointmentNeedsCarAddressAndAFreeTime() {
        // Clearing the default flag on every address makes the screen open with no address, so the
        // first next tap is refused.
        for (com.google.gson.JsonElement l : server.state().getAsJsonArray("locations")) {
            l.getAsJsonObject().addProperty("default", 0);
        }
        MakeAppointmentUI a = appointment();
        click(a, R.id.tv_place_next);
        assertEquals("请选择地址", toast());
        // A time picked while no address is set is refused with the wash-location toast rather
        // than accepted.
        chooseTime(a, R.id.rb_tomorrow, 4);
        assertEquals("请选择洗车位置", toast());
        ListView cars = a.findViewById(R.id.mlv_choose_car);
        // Deleting the only preselected car empties the list, so next now asks for a car.
        click(cars.getAdapter().getView(0, null, cars).findViewById(R.id.iv_dele));
        click(a, R.id.tv_place_next);
        assertEquals("请选择车辆", toast());

        // an order already holds tomorrow 10:00 at the default address
        server.state().getAsJsonArray("locations").get(0).getAsJsonObject().addProperty("default", 1);
        server.state().getAsJsonArray("orders").get(1).getAsJsonObject()
                .addProperty("service_time", MUtils.getCurrentTime(2) + " 10:00:00");
        a = appointment();
        // A dialog submitted without a slot asks for a time, tomorrow's slot 4 then clashes and
        // asks for a new one, and since no time was accepted next still asks for one.
        chooseTime(a, R.id.rb_tomorrow, -1);
        assertEquals("请选择时间", toast());
        chooseTime(a, R.id.rb_tomorrow, 4);
        assertEquals("请重新选择时间", toast());
        click(a, R.id.tv_place_next);
        assertEquals("请选择时间", toast());
        // The same slot on the day after tomorrow is free and is accepted.
        chooseTime(a, R.id.rb_tomorrow_tomorrow, 4);
        assertEquals("后天 10:00", text(a, R.id.tv_choose_time));

        // a rejected time, then a slot picked in a dialog closed unsubmitted, leave the accepted time
        chooseTime(a, R.id.rb_tomorrow, 4);
        assertEquals("请重新选择时间", toast());
        click(a, R.id.ll_choose_time);
        Dialog d = ShadowDialog.getLatestDialog();
        row((GridView) d.findViewById(R.id.gv_time), 5);
        // Closing with view_close instead of tv_submit must drop the pending slot 5.
        click(d.findViewById(R.id.view_close));
        assertEquals("后天 10:00", text(a, R.id.tv_choose_time));
        click(a, R.id.tv_place_next);
        // The time extra puts getSubmitTime(3) straight before the clock time with no space,
        // unlike the stored service_time.
        assertEquals(MUtils.getSubmitTime(3) + "10:00:00", next(a, DetailsChargesUI.class).getIntent().getStringExtra("time"));
    }

    @Test
    public void pointsAndBalanceDeductAndAFullyDeductedOrderIsPaid() {
        // Default services alone cost 25.00, and the user's 1500 points are worth 15.00 against a
        // 200.00 balance.
        DetailsChargesUI c = charges(4);
        assertEquals("25.00", text(c, R.id.tv_total_prive));
        assertEquals("会员为本单节省\u00a55.00", saving(c));
        assertEquals("1500", text(c, R.id.tv_integral));
        assertEquals("15.00", text(c, R.id.tv_deduction));
        assertEquals("200.00", text(c, R.id.tv_balance));
        // Points take 15.00 off, leaving 10.00; the balance then covers that 10.00, so the balance
        // shows 10.00 used and the total drops to 0.00.
        click(c, R.id.cb_integral);
        assertEquals("10.00", text(c, R.id.tv_total_prive));
        click(c, R.id.cb_balance);
        assertEquals("10.00", text(c, R.id.tv_balance));
        assertEquals("0.00", text(c, R.id.tv_total_prive));
        // A 0.00 total makes commit open the success screen directly, and the order is stored with
        // status 2 and both deductions, leaving 0 points and a 190.00 balance.
        click(c, R.id.tv_commit);
        next(c, PaySuccessUI.class);
        JsonObject o = server.state().getAsJsonArray("orders").get(11).getAsJsonObject();
        assertEquals(2, o.get("status").getAsInt());
        assertEquals("15.00", o.get("deductible_integral").getAsString());
        assertEquals("10.00", o.get("deductible_balance").getAsString());
        assertEquals(0, user().get("integral").getAsInt());
        assertEquals("190.00", user().get("balance").getAsString());

        // points alone worth more than the order pay it all (the 10:00 slot is now taken)
        user().addProperty("integral", 5000);
        c = charges(5);
        click(c, R.id.cb_integral);
        assertEquals("2500", text(c, R.id.tv_integral));
        assertEquals("25.00", text(c, R.id.tv_deduction));
        assertEquals("0.00", text(c, R.id.tv_total_prive));
    }

    @Test
    public void zeroPointsOrBalanceCannotBeUsed() {
        // Zero points and a 0.00 balance must refuse both checkboxes with a toast, leave them
        // unchecked and keep the full 25.00 to pay.
        user().addProperty("integral", 0);
        user().addProperty("balance", "0.00");
        DetailsChargesUI c = charges(4);
        assertEquals("0.00", text(c, R.id.tv_deduction));
        click(c, R.id.cb_integral);
        assertEquals("积分为0，不可抵扣", toast());
        assertFalse(((android.widget.CheckBox) c.findViewById(R.id.cb_integral)).isChecked());
        click(c, R.id.cb_balance);
        assertEquals("余额为0，不可抵扣", toast());
        assertFalse(((android.widget.CheckBox) c.findViewById(R.id.cb_balance)).isChecked());
        assertEquals("25.00", text(c, R.id.tv_total_prive));
        click(c, R.id.tv_commit);
        assertEquals("去支付￥25.00", text(next(c, ChoosePayTypeUI.class), R.id.tv_pay_success));
    }
}
