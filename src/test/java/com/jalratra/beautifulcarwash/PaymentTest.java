/*
 * Pays unpaid order 1 from its detail screen through ChoosePayTypeUI. payOrder1 reaches the pay
 * screen and checks the 60.00 amount. payAli taps pay and polls until the Alipay answer, which
 * arrives on another thread, shows a toast or starts an activity.
 * PayTask.setNextResultStatus("9000") before paying gives a paid answer, which opens PaySuccessUI,
 * while card and WeChat only toast their own name.
 */
package com.jalratra.beautifulcarwash;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.jalratra.beautifulcarwash.activity.order.OrderDetailUI;
import com.jalratra.beautifulcarwash.activity.placeorder.ChoosePayTypeUI;
import com.jalratra.beautifulcarwash.activity.placeorder.PaySuccessUI;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTestBase {

    /** Order 1 (unpaid, 60.00) opened from its detail's 去支付. */
    private ChoosePayTypeUI payOrder1() {
        logIn();
        OrderDetailUI detail = start(OrderDetailUI.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderDetailUI.class).putExtra("orderId", 1));
        click(detail, R.id.tv_button_right);
        ChoosePayTypeUI pay = next(detail, ChoosePayTypeUI.class);
        assertEquals("去支付￥60.00", text(pay, R.id.tv_pay_success));
        return pay;
    }

    /** Pays with Alipay and waits for the answer the SDK gives on its own thread. */
    private void payAli(ChoosePayTypeUI pay) throws InterruptedException {
        click(pay, R.id.tv_pay_success);
        // Waits at most 200 rounds of 10 ms, about two seconds, and idles the main looper each
        // round so that results posted from the SDK thread run. peek leaves the started intent in
        // place for the test to read.
        for (int i = 0; i < 200 && toast() == null && shadowOf(pay).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void alipayAnswersUnpaidAndCardAndWechatOnlySayTheirName() throws InterruptedException {
        ChoosePayTypeUI pay = payOrder1();
        payAli(pay);
        assertEquals("支付失败", toast());
        // getNextStartedActivity consumes the intent, so null means the failed payment opened
        // nothing.
        assertNull(shadowOf(pay).getNextStartedActivity());
        click(pay, R.id.ll_pay_card);
        click(pay, R.id.tv_pay_success);
        assertEquals("银行卡支付", toast());
        click(pay, R.id.ll_pay_wechat);
        click(pay, R.id.tv_pay_success);
        assertEquals("微信支付", toast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aPaidAnswerOpensPaySuccess() throws InterruptedException {
        ChoosePayTypeUI pay = payOrder1();
        PayTask.setNextResultStatus("9000");
        payAli(pay);
        PaySuccessUI done = next(pay, PaySuccessUI.class);
        assertEquals("支付方式：支付宝支付  支付金额：￥60.00", text(done, R.id.tv_detail));
    }
}
