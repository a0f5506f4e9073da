// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), the billing service: no
// payment can be made here, so payV2 always answers unpaid ("6001", cancelled by the user),
// unless a test has set the answer for the next call with setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Only tests call this: the next payV2 call answers with this status, then it resets. */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeResultStatus();
        // Alipay's map also holds result and memo; here only resultStatus.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        return result;
    }
}
