/*
 * Robolectric tests of the points mall: the category tabs and goods grids, loading more goods and
 * refreshing the grid, exchanging goods for points to an address, and the list of exchange orders.
 * The helpers reach into the view tree: titles collects every TextView under a view, grid takes
 * the goods list from the fragment of a tab, and exchange taps exchange and picks the first
 * address. Each goods grid holds a header and a footer beside the goods, which is why the child
 * counts add 2.
 */
package com.jalratra.beautifulcarwash;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jalratra.beautifulcarwash.activity.vip.ChangeOrderDetailUI;
import com.jalratra.beautifulcarwash.activity.vip.ChangeOrderUI;
import com.jalratra.beautifulcarwash.activity.vip.ExchangeSuccessUI;
import com.jalratra.beautifulcarwash.activity.vip.GoodsDetailUI;
import com.jalratra.beautifulcarwash.activity.vip.IntegralMallActivity;
import com.jalratra.beautifulcarwash.activity.vip.MyCarLocationUI;
import com.jalratra.beautifulcarwash.view.XListView;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalratra.beautifulcarwash.RechargeTest.drag;
import static com.jalratra.beautifulcarwash.RechargeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MallTest extends AppTestBase {

    /**
     * The walk is depth-first in child order, so the tab titles come out in the order the
     * indicator holds them.
     */
    private static void titles(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) titles(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The goods grid of tab n: header, goods, footer. */
    private static ViewGroup grid(IntegralMallActivity mall, int n) {
        ViewPager pager = mall.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(n).getView().findViewById(R.id.rv_goods);
    }

    private MyCarLocationUI exchange(GoodsDetailUI detail) {
        click(detail, R.id.tv_exchange);
        MyCarLocationUI locations = next(detail, MyCarLocationUI.class);
        // Picking address row 0 is what places the exchange order.
        row((ListView) locations.findViewById(R.id.rv_my_car_location), 0);
        return locations;
    }

    @Test
    public void exchangesGoodsToAnAddressAndShowsTheOrder() {
        IntegralMallActivity mall = memberScreen(R.id.ll_vip_store, IntegralMallActivity.class);
        List<TextView> tabs = new ArrayList<>();
        titles(mall.findViewById(R.id.magic_indicator), tabs);
        List<String> names = new ArrayList<>();
        for (TextView t : tabs) names.add(t.getText().toString());
        assertEquals(Arrays.asList("全部", "汽车用品", "生活用品", "优惠券"), names);
        // Seven goods in all, plus the header and footer.
        assertEquals(7 + 2, grid(mall, 0).getChildCount());

        // Tab 2 holds two goods, and the first sits at child 1 after the header.
        click(tabs.get(2));
        assertEquals(2 + 2, grid(mall, 2).getChildCount());
        assertEquals("保温杯", text(grid(mall, 2).getChildAt(1), R.id.tv_good_name));
        click(tabs.get(1));
        ViewGroup cars = grid(mall, 1);
        assertEquals(3 + 2, cars.getChildCount());
        // Child 1 is the first good of tab 1, and its detail shows two banner images.
        click(cars.getChildAt(1));
        GoodsDetailUI detail = next(mall, GoodsDetailUI.class);
        assertEquals("车载香薰", text(detail, R.id.tv_good_detail_name));
        assertEquals("300积分", text(detail, R.id.tv_good_detail_price));
        XBanner banner = detail.findViewById(R.id.xbanner_img);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        MyCarLocationUI locations = exchange(detail);
        // The 300-point exchange leaves 1200 points, 300 fewer than before.
        assertEquals(1200, user().get("integral").getAsInt());
        ExchangeSuccessUI success = next(locations, ExchangeSuccessUI.class);
        click(success, R.id.tv_look_change_order);
        ChangeOrderUI orders = next(success, ChangeOrderUI.class);
        // Row 1 is the first order after the header; it must be this exchange, not yet shipped and
        // sent to the default address.
        row((ListView) orders.findViewById(R.id.xlv_change_order), 1);
        ChangeOrderDetailUI order = next(orders, ChangeOrderDetailUI.class);
        assertEquals("车载香薰", text(order, R.id.tv_product_title));
        assertEquals("未发货", text(order, R.id.tv_order_status));
        assertEquals("300积分", text(order, R.id.tv_product_integral));
        assertEquals("广东省广州市天河区天河路100号花园小区", text(order, R.id.tv_order_address));
    }

    @Test
    public void goodsGridLoadsMoreAndRefreshes() {
        logIn();
        // 18 more goods make 25: the first page shows 20, a drag up from the bottom loads the
        // other 5, and a drag down from the top reloads page one, back to 20.
        copies("goods", 18, "integral_goods_id");
        IntegralMallActivity mall = start(IntegralMallActivity.class);
        ViewGroup rv = grid(mall, 0);
        assertEquals(20 + 2, rv.getChildCount());
        // Scrolling far past each end first puts the grid at its edge, so the following drag
        // starts there.
        rv.scrollBy(0, 100000);
        drag(rv, rv.getHeight() - 10, rv.getHeight() - 900);
        settle();
        assertEquals(25 + 2, rv.getChildCount());
        rv.scrollBy(0, -100000);
        drag(rv, 10, 900);
        settle();
        assertEquals(20 + 2, rv.getChildCount());
    }

    /** An error answer for a later page keeps the orders shown; header and footer open none. */
    @Test
    public void exchangeOrdersStayWhenALaterPageFails() {
        logIn();
        // 19 more exchange orders fill a first page of 20.
        copies("exchange_orders", 19, "integralOrderId");
        ChangeOrderUI changes = start(ChangeOrderUI.class);
        XListView list = changes.findViewById(R.id.xlv_change_order);
        assertEquals(20, rows(list));
        // Changing the stored token makes the next page request answer with an error; the orders
        // already shown stay, and a toast reports no data.
        user().addProperty("token", "signed-in-elsewhere");
        click(list.getFootView());
        assertEquals(20, rows(list));
        assertEquals("数据为空", toast());
        // Header row 0 and footer row 21 open nothing.
        row(list, 0);
        row(list, 21);
        assertNull(shadowOf(changes).getNextStartedActivity());
    }

    @Test
    public void tooFewPointsMakeNoExchangeOrder() {
        logIn();
        // With 100 points good 1 cannot be exchanged: no order is added, the points stay at 100
        // and the address screen starts nothing.
        user().addProperty("integral", 100);
        GoodsDetailUI detail = start(GoodsDetailUI.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailUI.class)
                        .putExtra("goodId", 1));
        MyCarLocationUI locations = exchange(detail);
        assertNull(shadowOf(locations).getNextStartedActivity());
        assertEquals(1, server.state().getAsJsonArray("exchange_orders").size());
        assertEquals(100, user().get("integral").getAsInt());
    }
}
