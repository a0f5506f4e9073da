/*
 * Robolectric tests of the invoice screen, which lists wash or recharge orders for picking and
 * shows the sum of the picked ones as the invoice amount. Adapter position 0 is the list header
 * and the position after the last order is the footer, so order rows run from 1 to rows(list). The
 * tests also check that switching the order type, selecting all and refreshing reset the amount.
 */
package com.jalratra.beautifulcarwash;

import com.google.gson.JsonObject;
import com.jalratra.beautifulcarwash.activity.vip.ApplyInvoiceActivity;
import com.jalratra.beautifulcarwash.activity.vip.ApplyInvoiceNextActivity;
import com.jalratra.beautifulcarwash.view.XListView;

import org.junit.Test;

import static com.jalratra.beautifulcarwash.RechargeTest.drag;
import static com.jalratra.beautifulcarwash.RechargeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InvoiceTest extends AppTestBase {

    /**
     * The price of row n is read from a freshly bound view, so rows scrolled off screen can be
     * read too.
     */
    private String money(XListView list, int n) {
        return text(list.getAdapter().getView(n, null, list), R.id.tv_order_money);
    }

    @Test
    public void selectedWashOrdersMakeTheAmountOfTheNextScreen() {
        ApplyInvoiceActivity invoice = memberScreen(R.id.ll_vip_invoice, ApplyInvoiceActivity.class);
        XListView list = invoice.findViewById(R.id.xlv_order_list);
        assertEquals(3, rows(list));
        assertEquals("￥25.00", money(list, 1));
        assertEquals("￥90.00", money(list, 3));
        // Rows 1 and 3 add 25.00 and 90.00 for 115.00; tapping the header at 0 and the footer at 4
        // must leave that sum unchanged.
        row(list, 1);
        row(list, 3);
        row(list, 0);
        row(list, 4);
        assertEquals("开票金额：¥115.00", text(invoice, R.id.tv_select_price));
        click(invoice, R.id.tv_apply_next);
        ApplyInvoiceNextActivity nextScreen = next(invoice, ApplyInvoiceNextActivity.class);
        // The next screen must show the same amount text as the list screen.
        assertEquals(text(invoice, R.id.tv_select_price), text(nextScreen, R.id.tv_apply_price));

        // Switching to recharge orders shows one row and clears the amount, and select all then
        // picks its 500.00.
        click(invoice, R.id.tv_recharge_order);
        assertEquals(1, rows(list));
        assertEquals("￥500.00", money(list, 1));
        assertEquals("开票金额：¥0", text(invoice, R.id.tv_select_price));
        click(invoice, R.id.iv_select_all);
        assertEquals("开票金额：¥500.00", text(invoice, R.id.tv_select_price));
        click(invoice, R.id.tv_wash_order);
        assertEquals("开票金额：¥0", text(invoice, R.id.tv_select_price));
        // A row picked and then a downward drag from near the top must still leave the amount at
        // ¥0.
        row(list, 1);
        drag(list, 5, 800);
        settle();
        assertEquals("开票金额：¥0", text(invoice, R.id.tv_select_price));
    }

    /** Rows picked one by one, then a second page, select all and none (¥0). */
    @Test
    public void amountSumsTheSelectedRowsOverAllPages() {
        logIn();
        // 35 extra recharge orders at 10.50 make 36 in all, 30 of them on the first page with the
        // footer still offering more.
        for (JsonObject r : copies("recharge_orders", 35, "id")) {
            r.addProperty("price", "10.50");
        }
        ApplyInvoiceActivity invoice = start(ApplyInvoiceActivity.class);
        XListView list = invoice.findViewById(R.id.xlv_order_list);
        click(invoice, R.id.tv_recharge_order);
        assertEquals(30, rows(list));
        assertFalse(list.getFootView().isHidden());
        // Rows 1 and 2 give 21.00, and tapping row 1 again unpicks it, leaving 10.50.
        row(list, 1);
        row(list, 2);
        assertEquals("开票金额：¥21.00", text(invoice, R.id.tv_select_price));
        row(list, 1);
        assertEquals("开票金额：¥10.50", text(invoice, R.id.tv_select_price));

        // The footer loads the second page, with the original 500.00 order last at position 36,
        // and hides itself once nothing is left.
        click(list.getFootView());
        assertEquals(36, rows(list));
        assertEquals("￥500.00", money(list, 36));
        assertTrue(list.getFootView().isHidden());
        click(invoice, R.id.iv_select_all);
        // Select all covers both pages, 35 × 10.50 = 367.50 plus 500.00 giving 867.50, and a
        // second tap unselects everything.
        assertEquals("开票金额：¥867.50", text(invoice, R.id.tv_select_price));
        click(invoice, R.id.iv_select_all);
        assertEquals("开票金额：¥0", text(invoice, R.id.tv_select_price));
    }
}
