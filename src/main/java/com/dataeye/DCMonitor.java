package com.dataeye;

import com.dataeye.data.OSS;
import com.dataeye.utils.AccountFactory;
import com.dataeye.utils.DCDatabaseManager;

public class DCMonitor {

    /**
     * Stores one call as a monitor row for the current account: one success or one failure and
     * its cost time, added to the row's running totals.
     */
    public static void addMonitor(String name, String callerDesc, boolean success, long costTime) {
        OSS oss = new OSS();
        oss.setMonitorName(name);
        oss.setCallerDesc1(callerDesc);
        oss.setCostTime(costTime);
        oss.setSuccTimes(success ? 1 : 0);
        oss.setFailTimes(success ? 0 : 1);
        DCDatabaseManager.getInstance().insertMonitorAsync(AccountFactory.getCurrentAccountId(), oss);
    }
}
