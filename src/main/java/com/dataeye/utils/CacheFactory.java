/*
 * Collects the current account's cached online sessions, payments, events, monitor records and
 * error reports from the local database, sends them in one DCSync request, and deletes those rows
 * once the post succeeds. upload posts the work to the DBAsyncUtil handler thread. There, the
 * callback first records the open session through loginInterrupt, then buildDcSync fills in device
 * and account data plus any first activation or registration time. fetchDBAndUpload then attaches
 * the queried rows and calls doUpload. A successful post also stores the act and registration
 * times in AccountFactory, and the last upload time is kept in shared preferences.
 */
package com.dataeye.utils;

import android.database.sqlite.SQLiteDatabase;

import com.dataeye.DCMonitor;
import com.dataeye.data.DCSync;
import com.dataeye.data.ErrorReport;
import com.dataeye.data.Event;
import com.dataeye.data.OSS;
import com.dataeye.data.Online;
import com.dataeye.data.Payment;
import com.dataeye.data.UserInfo;

import java.util.ArrayList;

public class CacheFactory {

    public static int UPLOAD_RETRY_COUNT = 3;
    public static int MAX_UPLOAD_DISK_CACHE_COUNT = 5;
    /**
     * Held in memory only; getLastUploadTime and setLastUploadTime read and write the stored
     * preference, not this field.
     */
    public static long lastUploadTime;
    public static long interruptTime;
    /**
     * Millisecond timestamp of the current login, which loginInterrupt divides by 1000 to get
     * seconds.
     */
    public static long lastLoginTime;
    public static int initTime = 0;
    public static boolean initSuccess = false;

    public static final String METAKEY_DC_LAST_UPLOAD_TIME = "DC_LAST_UPLOAD_TIME";
    /**
     * 1000 * 30 = 30000, which is 30 seconds when read in the milliseconds used by the other
     * timestamps here.
     */
    public static long CHECK_INTERRUPT_TIME_SPAN = 1000 * 30;

    /**
     * Stamps initTime with DCHelper.getCurrentTime and marks initialisation done; nothing in this
     * class sets initSuccess back to false.
     */
    public static void initDone() {
        initTime = DCHelper.getCurrentTime();
        initSuccess = true;
    }

    /**
     * Records the session from lastLoginTime up to interruptTime as an Online row, but only while
     * an account is logged in. With a db given, the row is written synchronously into that open
     * database, as upload does on the handler thread; with db null, it goes through the async
     * insert. The parameter shadows the static interruptTime field, which this method leaves
     * unchanged.
     */
    public static final void loginInterrupt(long interruptTime, SQLiteDatabase db){
        if (AccountFactory.isLogin()) {
            int loginTime = (int) (lastLoginTime / 1000);
            // Seconds online: each side is rounded down and then 1 is added, so a sub-second
            // session counts as 1. For example, lastLoginTime 1,000,000 ms and interruptTime
            // 1,059,500 ms give 1059 - 1000 + 1 = 60. This uses loginTime before the
            // getRealLoginTime adjustment below.
            int onlineTime = (int) (interruptTime / 1000 - loginTime) + 1;
            Online tmpOnline = new Online();
            DCLogger.i("login interrupt,loginTime=" + loginTime);
            loginTime = UploadConfig.getRealLoginTime(loginTime);
            DCLogger.i("real loginTime=" + loginTime);

            tmpOnline.setLoginTime(loginTime);
            tmpOnline.setOnlineTime(onlineTime);
            // The session counts as first when the account is not yet marked registered.
            tmpOnline.setIsFirst(!AccountFactory.isReg());
            tmpOnline.setLevel(AccountFactory.getCurrentAccountInfo().getLevel());

            if (db == null) {
                DCDatabaseManager.getInstance().insertOnlineAsync(AccountFactory.getCurrentAccountId(), tmpOnline);
            } else {
                DCDatabaseManager.getInstance().insertOnline(AccountFactory.getCurrentAccountId(), tmpOnline, db);
            }
            AccountFactory.setLastOnline(onlineTime);
        }
    }

    /**
     * 立即上报数据
     */
    public static synchronized void upload() {
        // If DBAsyncUtil's queue is at its cap, dbUpload posts nothing and this upload is skipped.
        // The synchronized modifier guards only the posting, not the callback, which runs later on
        // the handler thread.
        try {
            DBAsyncUtil.dbUpload(new DBAsyncUtil.DBAsync<Object>() {
                public void callback(Object t, SQLiteDatabase db) {
                    DCLogger.e("[DCAgent.upload]，begin");
                    // Runs on the handler thread with the database opened by DBOpers, so the
                    // session row goes into the same connection before the queries below read it,
                    // and can be part of this upload.
                    loginInterrupt(System.currentTimeMillis(), db);
                    DCSync dcSync = buildDcSync();
                    String accountID = AccountFactory.getCurrentAccountId();
                    fetchDBAndUpload(dcSync, accountID, db);
                }
            });

        } catch (Throwable t) {
            DCLogger.e("[DCAgent.upload]，fail," + t.getMessage());
        }

    }

    /**
     * 从数据库中读取待上传的数据，并上传
     *
     * @param dcSync
     * @param accountID
     * @param db
     */
    private static void fetchDBAndUpload(final DCSync dcSync, final String accountID, final SQLiteDatabase db) {
        // All lists are read and later deleted through the one database connection of this handler
        // task, and these tasks run one at a time on that thread.
        dcSync.setSsid(Connectivity.wifiSsid);
        // A positive regTime is set only by buildDcSync for a logged-in, unregistered account, so
        // the account count is sent only along with a registration.
        if (dcSync.getUserInfo().getRegTime() > 0) {
            dcSync.getUserInfo().setAccountNum(AccountFactory.accountNum);
        }

        dcSync.setTotalOnlineTime(AccountFactory.getCurrentAccountInfo().getTotalOnline());
        dcSync.setUserTag(AccountFactory.getCurrentAccountInfo().getTag());

        ArrayList<Online> onlineList = DCDatabaseManager.getInstance().queryOnlineList(accountID, db);
        DCLogger.i("[DCAgent.upload],online size=" + onlineList.size());
        dcSync.setOnlineList(onlineList);
        ArrayList<Payment> paymentList = DCDatabaseManager.getInstance().queryPaymentList(accountID, db);
        dcSync.setPaymentList(paymentList);
        DCLogger.i("[DCAgent.upload],payment size=" + paymentList.size());
        ArrayList<Event> eventList = DCDatabaseManager.getInstance().queryEventList(accountID, db);
        dcSync.setEventList(eventList);
        DCLogger.i("[DCAgent.upload],event size=" + eventList.size());
        ArrayList<OSS> ossList = DCDatabaseManager.getInstance().queryOSSList(accountID, db);
        dcSync.setOssList(ossList);
        DCLogger.i("[DCAgent.upload],monitor size=" + ossList.size());
        // Error reports are queried without the account id, so they go out with whichever account
        // is current.
        ArrayList<ErrorReport> errorList = DCDatabaseManager.getInstance().queryErrorList(db);
        dcSync.setErrorReportList(errorList);
        DCLogger.i("[DCAgent.upload],error report size=" + errorList.size());

        // Rows are deleted by the ids just read, and only after a successful post; after a failure
        // or exception they stay in the database for the next upload.
        if (doUpload(db, dcSync)) {
            DCDatabaseManager.getInstance().deleteOnlineByID(db, onlineList);
            DCDatabaseManager.getInstance().deletePaymentByID(db, paymentList);
            DCDatabaseManager.getInstance().deleteEventByID(db, eventList);
            DCDatabaseManager.getInstance().deleteOSSByID(db, ossList);
            DCDatabaseManager.getInstance().deleteErrorReportByID(db, errorList);
        }
    }

    /**
     * 上报数据
     *
     * @param db
     * @param sync
     * @return true:上传成功， false:上传失败
     */
    private static boolean doUpload(SQLiteDatabase db, DCSync sync) {
        long start = System.currentTimeMillis();
        DCLogger.i("[DCAgent.doUpload]:begin upload!");
        // nextFast picks the host for this attempt. Its elapsed time is fed back through
        // markUploadCost for both an accepted and a rejected post, while a thrown error calls
        // markUploadException instead.
        String ip = UploadConfig.nextFast();
        // The wifi flag is read once before the post, so the monitor entry names the network in
        // use when the upload started.
        boolean isWifi = Connectivity.isConnectWifi;
        try {

            boolean success = DCHelper.postDcSync(UploadConfig.getUploadURL(ip), sync);
            if (success) {
                DCMonitor.addMonitor(isWifi ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload", true, System.currentTimeMillis() - start);
                DCLogger.e("[DCAgent.doUpload]:  upload success");
                // Persists the act and registration times that buildDcSync stamped, only once the
                // post was accepted.
                if (sync.getUserInfo().getActTime() > 0) {
                    AccountFactory.setActTime(sync.getUserInfo().getActTime());
                    DCLogger.i("[DCAgent.doUpload]: noAct");
                }
                if (sync.getUserInfo().getRegTime() > 0) {
                    AccountFactory.setRegTime(sync.getUserInfo().getRegTime());
                    DCLogger.i("[DCAgent.doUpload]: noReg");
                }
                long cost = System.currentTimeMillis() - start;
                // Elapsed milliseconds are cast to int before being recorded for this ip.
                UploadConfig.markUploadCost(ip, (int) cost);

                return true;
            } else {
                DCLogger.e("[DCAgent.doUpload]: fail");
                long cost = System.currentTimeMillis() - start;
                UploadConfig.markUploadCost(ip, (int) cost);
                DCMonitor.addMonitor(isWifi ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload", false, System.currentTimeMillis() - start);
            }
        } catch (Throwable e) {
            DCLogger.e("[DCAgent.doUpload]:error:", e);
            UploadConfig.markUploadException();
            // The monitor label here is "upload:" followed by the exception message, unlike the
            // plain "upload" label used for a rejected post.
            DCMonitor.addMonitor(isWifi ? "_dc_oss_def_wifi" : "_dc_oss_def_mobi", "upload:" + e.getMessage(), false, System.currentTimeMillis() - start);

        }
        return false;
    }

    /**
     * 构建要上报的DCSync对象
     *
     * @return
     */
    private static DCSync buildDcSync() {
        // Account fields stay unset unless an account is logged in; device fields come from
        // DeviceInfo.
        DCSync syncObj = new DCSync();
        UserInfo userinfo = new UserInfo();

        syncObj.appId = DeviceInfo.appId;
        syncObj.channelId = DeviceInfo.channelId;
        syncObj.appVersion = DeviceInfo.appVersion;
        syncObj.uid = AccountFactory.getUid();

        if (AccountFactory.isLogin()) {
            userinfo.setAccountName(AccountFactory.getCurrentAccountInfo().getAccountName());
            syncObj.accountId = AccountFactory.getCurrentAccountId();
            syncObj.accountType = AccountFactory.getCurrentAccountInfo().getAccountType();
            syncObj.gender = AccountFactory.getCurrentAccountInfo().getGender();
            syncObj.age = AccountFactory.getCurrentAccountInfo().getAge();
            syncObj.gameServer = AccountFactory.getCurrentAccountInfo().getGameServer();
        }

        syncObj.resolution = DeviceInfo.resolution;
        syncObj.operSystem = DeviceInfo.getOSVersion();
        syncObj.brand = DeviceInfo.getBrand();
        syncObj.netType = DeviceInfo.networkType;

        // Act and registration times get the current time only while the device is not yet
        // activated, or the logged-in account is not yet registered. Otherwise they are left
        // unset, and the > 0 checks in doUpload and fetchDBAndUpload skip them.
        if (!AccountFactory.isAct()) {
            userinfo.setActTime(DCHelper.getCurrentTime());
        }

        if (AccountFactory.isLogin() && !AccountFactory.isReg()) {
            userinfo.setRegTime(DCHelper.getCurrentTime());
        }
        syncObj.setUserInfo(userinfo);

        return syncObj;
    }

    /**
     * Returns true when device info is not initialised, or when no account is logged in and the
     * device is already activated. Otherwise it returns false, which includes a logged-out device
     * that is not yet activated.
     */
    public static boolean isEmptyDcSync() {
        if (!DeviceInfo.isDeviceInit) {
            DCLogger.i("[DCAgent.isEmptyDcSync] devince info not init");
            return true;
        }
        if (!AccountFactory.isLogin() && AccountFactory.isAct()) {
            DCLogger.i("[DCAgent.isEmptyDcSync] no login,acted");
            return true;
        }
        return false;
    }

    public static long getLastUploadTime() {
        // A stored 0 means the preference is missing: the first call stores and returns the
        // current time, so the time since the last upload starts at zero rather than from the
        // epoch.
        long tmpTime = SharedPerfUtils.getSharedPreferencesLong(METAKEY_DC_LAST_UPLOAD_TIME, 0L);
        if (tmpTime == 0) {
            tmpTime = System.currentTimeMillis();
            setLastUploadTime(tmpTime);
        }
        return tmpTime;
    }

    public static void setLastUploadTime(long lastUploadTime) {
        SharedPerfUtils.setSharedPreferences(METAKEY_DC_LAST_UPLOAD_TIME, lastUploadTime);
    }


}
