/*
 * Robolectric tests of the member car screens: listing, adding, editing, setting a default and
 * deleting cars, picking a car into a booking, and the checks for empty form fields. Each step is
 * checked against the cars array in the server state, which car(i) reads by index, so indexes
 * shift after a delete.
 */
package com.jalratra.beautifulcarwash;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalratra.beautifulcarwash.activity.placeorder.MakeAppointmentUI;
import com.jalratra.beautifulcarwash.activity.vip.AddMyCarUI;
import com.jalratra.beautifulcarwash.activity.vip.ChangeMyCarUI;
import com.jalratra.beautifulcarwash.activity.vip.MyCarUI;
import com.jalratra.beautifulcarwash.bean.MyCarListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarsTest extends AppTestBase {

    private JsonObject car(int i) {
        return server.state().getAsJsonArray("cars").get(i).getAsJsonObject();
    }

    @Test
    public void carsAreListedAddedEditedMadeDefaultAndDeleted() {
        // The seeded data holds two cars, and row 1 is the second.
        MyCarUI cars = memberScreen(R.id.ll_vip_car, MyCarUI.class);
        ListView list = cars.findViewById(R.id.lv_my_car);
        assertEquals(2, list.getCount());
        assertEquals("粤A67890", text(list.getChildAt(1), R.id.tv_car_num));
        assertEquals("丰田 汉兰达 黑色", text(list.getChildAt(1), R.id.tv_car_detail));
        assertEquals("大型车", text(list.getChildAt(1), R.id.tv_car_type));

        click(cars, R.id.tv_add_car);
        AddMyCarUI add = next(cars, AddMyCarUI.class);
        type(add, R.id.et_car_brand, "本田");
        type(add, R.id.et_car_model, "雅阁");
        type(add, R.id.et_car_color, "蓝色");
        type(add, R.id.et_car_plate, "粤B11111");
        // rb_middle is stored as type 2 and rb_big as type 3, as the later assertions check.
        click(add, R.id.rb_middle);
        click(add, R.id.tv_save_car);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        assertEquals("粤B11111", car(2).get("plate_number").getAsString());
        assertEquals(2, car(2).get("type").getAsInt());
        // The list reloads in onResume, so the test calls it and settles before expecting three
        // rows.
        cars.onResume();
        settle();
        assertEquals(3, list.getCount());

        // Tapping the new third row opens its edit form, which must be filled from the stored car,
        // radio choice included.
        row(list, 2);
        ChangeMyCarUI edit = next(cars, ChangeMyCarUI.class);
        assertEquals("雅阁", text(edit, R.id.et_car_model));
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_middle)).isChecked());
        type(edit, R.id.et_car_color, "红色");
        click(edit, R.id.rb_big);
        click(edit, R.id.tv_save_car);
        assertEquals("修改成功", toast());
        assertEquals("红色", car(2).get("colour").getAsString());
        assertEquals(3, car(2).get("type").getAsInt());

        // Making the second car the default clears the flag on the first.
        click(list.getChildAt(1).findViewById(R.id.iv_car_default));
        assertEquals(0, car(0).get("default").getAsInt());
        assertEquals(1, car(1).get("default").getAsInt());

        // The swipe menu deletes row 0 from the server array, so the former second car is now
        // car(0).
        swipeAndTapMenu(list, 0);
        assertEquals(2, server.state().getAsJsonArray("cars").size());
        assertEquals("粤A67890", car(0).get("plate_number").getAsString());
        assertEquals(2, list.getCount());
    }

    @Test
    public void bookingAddsACarPickedFromTheList() {
        logIn();
        // The booking screen is started directly with an empty service list; the default car is
        // preselected, so the chosen list starts with one entry.
        MakeAppointmentUI booking = start(MakeAppointmentUI.class, new Intent(RuntimeEnvironment.getApplication(),
                MakeAppointmentUI.class).putExtra("service", new ArrayList<>()));
        ListView chosen = booking.findViewById(R.id.mlv_choose_car);
        assertEquals(1, chosen.getCount());
        click(booking, R.id.iv_add_car);
        MyCarUI cars = next(booking, MyCarUI.class);
        row((ListView) cars.findViewById(R.id.lv_my_car), 1);
        assertTrue(cars.isFinishing());
        // The list's result is delivered to the booking screen by hand with receiveResult before
        // the second car is expected.
        shadowOf(booking).receiveResult(cars.getIntent(), shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        assertEquals(2, chosen.getCount());
        assertEquals("粤A67890", ((MyCarListBean.DataBean) chosen.getAdapter().getItem(1)).getPlate_number());
    }

    @Test
    public void carFormsAskForEachEmptyField() {
        logIn();
        // fields and hints are parallel arrays, in the order the form checks its fields.
        int[] fields = {R.id.et_car_brand, R.id.et_car_model, R.id.et_car_color, R.id.et_car_plate};
        String[] hints = {"请填写车辆品牌", "请填写车辆型号", "请填写车辆颜色", "请填写车牌"};
        Activity[] forms = {start(AddMyCarUI.class), start(ChangeMyCarUI.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeMyCarUI.class).putExtra("carId", "1"))};
        for (Activity form : forms) {
            for (int field : fields) {
                // Every field is emptied first, so each save stops at the first field that is
                // still empty.
                type(form, field, "");
            }
            // After each refusal the field just named gets a value, which moves the check on to
            // the next field; the last field is filled with no further save, so neither form
            // writes anything.
            for (int i = 0; i < fields.length; i++) {
                click(form, R.id.tv_save_car);
                assertEquals(hints[i], toast());
                type(form, fields[i], "x");
            }
        }
        // Nothing was added, and the car opened for editing keeps its name.
        JsonArray cars = server.state().getAsJsonArray("cars");
        assertEquals(2, cars.size());
        assertEquals("大众", car(0).get("name").getAsString());
    }
}
