// Stand-in for the Alipay payment SDK (billing; not served): it never takes a payment and always
// answers at once that the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

/** The Alipay payment call: pay(orderInfo, showLoading) returns the SDK's result string. */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Always unpaid: resultStatus 6001 (user cancelled), whatever the order. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
