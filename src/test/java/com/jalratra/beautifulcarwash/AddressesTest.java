package com.jalratra.beautifulcarwash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalratra.beautifulcarwash.activity.placeorder.MakeAppointmentUI;
import com.jalratra.beautifulcarwash.activity.vip.AddLocationUI;
import com.jalratra.beautifulcarwash.activity.vip.ChangeLocationUI;
import com.jalratra.beautifulcarwash.activity.vip.ExchangeSuccessUI;
import com.jalratra.beautifulcarwash.activity.vip.GoodsDetailUI;
import com.jalratra.beautifulcarwash.activity.vip.MyCarLocationUI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressesTest extends AppTestBase {

    private JsonObject place(int i) {
        return server.state().getAsJsonArray("locations").get(i).getAsJsonObject();
    }

    /** Province, city and area rows chosen in turn in the region dialog, each list from the server. */
    private void pickRegion(Activity form, int prov, int city, int area) {
        click(form, R.id.ll_choose_location);
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.findViewById(R.id.lv_location) != null ? shown : dialog;
        }
        ListView rows = dialog.findViewById(R.id.lv_location);
        row(rows, prov);
        row(rows, city);
        row(rows, area);
        click(dialog.findViewById(R.id.tv_ok));
    }

    private ListView list(Activity places) {
        return places.findViewById(R.id.rv_my_car_location);
    }

    @Test
    public void addressesAreListedAddedEditedMadeDefaultAndDeleted() {
        MyCarLocationUI places = memberScreen(R.id.ll_vip_location, MyCarLocationUI.class);
        ListView list = list(places);
        assertEquals(2, list.getCount());
        assertEquals("王先生 13800000000", text(list.getChildAt(1), R.id.tv_name_phone));
        assertEquals("广东省深圳市南山区科技园南路8号", text(list.getChildAt(1), R.id.tv_address));

        click(places, R.id.tv_add_address);
        AddLocationUI add = next(places, AddLocationUI.class);
        type(add, R.id.et_name, "李女士");
        type(add, R.id.et_mobile, "13911112222");
        type(add, R.id.et_detail_location, "文三路1号");
        pickRegion(add, 2, 0, 0);
        assertEquals("浙江  杭州市  西湖区", text(add, R.id.tv_city_location));
        click(add, R.id.tv_save_location);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        assertEquals(311, place(2).get("area").getAsInt());
        places.onResume();
        settle();
        assertEquals("浙江省杭州市西湖区文三路1号", text(list.getChildAt(2), R.id.tv_address));

        row(list, 0);
        ChangeLocationUI edit = next(places, ChangeLocationUI.class);
        assertEquals("天河路100号花园小区", text(edit, R.id.et_detail_location));
        assertEquals("广东省 广州市 天河区", text(edit, R.id.tv_city_location));
        type(edit, R.id.et_detail_location, "深南大道1号");
        pickRegion(edit, 0, 1, 1);
        click(edit, R.id.tv_save_location);
        assertEquals("修改成功", toast());
        assertEquals("深南大道1号", place(0).get("address").getAsString());
        assertEquals(122, place(0).get("area").getAsInt());

        click(list.getChildAt(2).findViewById(R.id.tv_defout));
        assertEquals(0, place(0).get("default").getAsInt());
        assertEquals(1, place(2).get("default").getAsInt());

        swipeAndTapMenu(list, 1);
        assertEquals(2, server.state().getAsJsonArray("locations").size());
        assertEquals(2, list.getCount());
    }

    @Test
    public void bookingAndMallExchangeTakeAPickedAddress() {
        logIn();
        MakeAppointmentUI booking = start(MakeAppointmentUI.class, new Intent(RuntimeEnvironment.getApplication(),
                MakeAppointmentUI.class).putExtra("service", new ArrayList<>()));
        assertEquals("广东省广州市天河区天河路100号花园小区", text(booking, R.id.tv_location));
        click(booking, R.id.ll_choose_location);
        MyCarLocationUI pick = next(booking, MyCarLocationUI.class);
        row(list(pick), 1);
        assertTrue(pick.isFinishing());
        shadowOf(booking).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("广东省深圳市南山区科技园南路8号", text(booking, R.id.tv_location));

        GoodsDetailUI goods = start(GoodsDetailUI.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsDetailUI.class).putExtra("goodId", 1));
        click(goods, R.id.tv_exchange);
        MyCarLocationUI to = next(goods, MyCarLocationUI.class);
        row(list(to), 1);
        next(to, ExchangeSuccessUI.class);
        JsonObject order = server.state().getAsJsonArray("exchange_orders").get(1).getAsJsonObject();
        assertEquals("广东省深圳市南山区科技园南路8号", order.get("address").getAsString());
        assertEquals(1200, user().get("integral").getAsInt());
    }

    @Test
    public void addressFormAsksForNameMobileRegionAndAddress() {
        logIn();
        AddLocationUI add = start(AddLocationUI.class);
        click(add, R.id.tv_save_location);
        assertEquals("请输入姓名", toast());
        type(add, R.id.et_name, "李女士");
        click(add, R.id.tv_save_location);
        assertEquals("请输入手机号", toast());
        type(add, R.id.et_mobile, "13911112222");
        click(add, R.id.tv_save_location);
        assertEquals("请选择地区", toast());
        pickRegion(add, 1, 0, 0);
        click(add, R.id.tv_save_location);
        assertEquals("请输入详细地址", toast());
        assertEquals(2, server.state().getAsJsonArray("locations").size());
    }
}
