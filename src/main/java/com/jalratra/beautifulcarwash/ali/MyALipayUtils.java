package com.jalratra.beautifulcarwash.ali;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.jalratra.beautifulcarwash.activity.placeorder.PaySuccessUI;
import com.jalratra.beautifulcarwash.utils.ToastUtils;

import java.util.Map;

/**
 * Pays an order with Alipay: the signed order info from the server goes to PayTask.payV2 on a
 * worker thread; the result comes back on the main thread, where "9000" (paid) opens the success
 * page and anything else tells the user the payment failed.
 */
public class MyALipayUtils {
    private static final String SUCCESS = "9000";

    /**
     * Instances come only from ALiPayBuilder.build.
     */
    private MyALipayUtils() {
    }

    public void toALiPay(final Activity activity, final String orderInfo, final int payType, final String totalMoney) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay page, so it runs off the main
                // thread. true shows the SDK's loading view.
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                // Back on the main thread, where the activity start and the toast must run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or a missing status counts as a failure.
                        String resultStatus = result == null ? null : result.get("resultStatus");
                        if (SUCCESS.equals(resultStatus)) {
                            Intent intent = new Intent(activity, PaySuccessUI.class);
                            intent.putExtra("payType", payType);
                            intent.putExtra("payMoney", totalMoney);
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.showShort("支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    public static class ALiPayBuilder {

        public MyALipayUtils build() {
            return new MyALipayUtils();
        }
    }
}
