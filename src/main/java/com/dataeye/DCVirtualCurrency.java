package com.dataeye;

import com.dataeye.utils.AccountFactory;
import com.dataeye.utils.DCDatabaseManager;
import com.dataeye.utils.DCHelper;
import com.dataeye.utils.EventNotify;

public class DCVirtualCurrency {

    /**
     * Stores an unpaid order for the current account; it is uploaded only after onChargeSuccess
     * with the same order id.
     */
    public static void onCharge(String orderId, double currencyAmount, String currencyType, String paymentType) {
        DCDatabaseManager.getInstance().insertPaymentAsync(AccountFactory.getCurrentAccountId(), orderId,
                AccountFactory.getCurrentAccountInfo().getLevel(), paymentType, "", currencyAmount, currencyType, 0);
    }

    /**
     * Marks the order paid and uploads at once. The first payment of a logged-in account is
     * flagged and its pay time stored.
     */
    public static void onChargeSuccess(String orderId) {
        int isFirstPay = 0;
        if (AccountFactory.isLogin() && !AccountFactory.isPay()) {
            isFirstPay = 1;
            AccountFactory.setPayTime(DCHelper.getCurrentTime());
        }
        DCDatabaseManager.getInstance().insertPaymentSuccessAsync(AccountFactory.getCurrentAccountId(), orderId, isFirstPay);
        EventNotify.notify(EventNotify.EventEnum.VirtualCurrency);
    }
}
