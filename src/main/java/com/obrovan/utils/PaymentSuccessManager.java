/*
 * One-shot latch so only the first caller shows the payment-success screen until reset is called.
 */
package com.obrovan.utils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PaymentSuccessManager {
    public static final PaymentSuccessManager INSTANCE = new PaymentSuccessManager();

    private static final AtomicBoolean isShowingOrShown = new AtomicBoolean(false);

    private static final String TAG = "PaymentSuccessManager";

    private PaymentSuccessManager() {
    }

    /**
     * 尝试显示支付成功页面
     * @return true 表示可以显示，false 表示正在显示或已显示
     */
    public static boolean tryShowPaymentSuccess() {
        // compareAndSet lets exactly one of several concurrent callers get true.
        return isShowingOrShown.compareAndSet(false, true);
    }

    /**
     * 重置状态
     */
    public static void reset() {
        isShowingOrShown.set(false);
    }
}
