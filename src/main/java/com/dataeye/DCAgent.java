package com.dataeye;

import android.content.Context;

import com.dataeye.utils.AccountFactory;
import com.dataeye.utils.CacheFactory;
import com.dataeye.utils.Connectivity;
import com.dataeye.utils.DCDatabaseManager;
import com.dataeye.utils.DeviceInfo;
import com.dataeye.utils.ErrorHandler;
import com.dataeye.utils.NotifyLoop;
import com.dataeye.utils.SharedPerfUtils;
import com.dataeye.utils.UploadConfig;

public class DCAgent {

    /**
     * Starts DataEye: stored state and device facts first, then the database, config and account,
     * the crash handler (installed only when ctx is an Activity), the online config request on its
     * own thread, and the upload loop.
     */
    public static void start(final Context ctx) {
        SharedPerfUtils.init(ctx);
        Connectivity.init(ctx);
        DeviceInfo.init(ctx, null, null);
        DCDatabaseManager.initInstance(ctx);
        UploadConfig.init(ctx);
        AccountFactory.init(ctx);
        ErrorHandler.init(ctx);
        CacheFactory.initDone();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadConfig.reqOnlineConfig(ctx);
            }
        }, "DCAgent.reqOnlineConfig").start();
        NotifyLoop.start();
    }
}
