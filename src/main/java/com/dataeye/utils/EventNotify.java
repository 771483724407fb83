/*
 * Turns SDK events into upload decisions. `notify` logs every event except `TimeTick`. `Pause`
 * does nothing here and `Logout` logs the account out. Every other event goes through `canUpload`,
 * which checks in turn for immediate events, login state, the error-count cap and the elapsed sync
 * interval. When it passes, the upload time is recorded before `CacheFactory.upload` runs.
 */
package com.dataeye.utils;

import android.content.Context;

public class EventNotify {
    public enum EventEnum {
        /** 接收到网络改变的广播 */
        NetworkChange,
        /** 程序异常崩溃的时候发出该事件 */
        Crash,
        /** 启动程序的时候要发出该事件 */
        Act,
        /** 用户注册的时候要发出该事件 */
        Reg,
        /** 用户手动登录的时候要发出该事件 */
        Login,
        /** 重新登录事件 */
        Relogin,
        /** 程序唤醒的时候要发出该事件 */
        Resume,
        /** 程序退入后台的时候要发出该事件 */
        Pause,
        /** 注销登录发出该事件 */
        Logout,

        /** 账号事件 */
        Account,

        /** 道具变化事件 */
        Item,
        /** 虚拟货币事件 */
        VirtualCurrency,
        /** 任务变化事件 */
        Mission,

        /** 自定义监控事件 */
        Monitor,
        /** 自定义事件 */
        Event,

        /** 计时器回调事件 */
        TimeTick
    }

    public static void notifyAct(Context context) {
        notify(EventEnum.Act, context);
    }

    public static void notifyCrash() {
        notify(EventEnum.Crash);
    }

    public static void notifyNetworkChange(Context context) {
        // 网络改变的时候,由于需要及时上传,所以将错误计数设置为0
        UploadConfig.clearExceptionTimes();
        notify(EventEnum.NetworkChange, context);
    }

    public static void notify(EventEnum event) {
        notify(event, null);
    }

    /**
     * 发送事件
     */
    public static void notify(EventEnum event, Context context) {
        // TimeTick is not logged because NotifyLoop fires it on every sync interval.
        if (!EventEnum.TimeTick.equals(event)) {
            DCLogger.i("[EventNotify.notify] " + event);
        }
        // `Pause` ends here with no logout and no upload check.
        if (EventEnum.Pause.equals(event)) {
        }
        // 注销
        else if (EventEnum.Logout.equals(event)) {
            AccountFactory.logout();
        } else {// 判断是否需要上传
            // The timestamp is set before the upload, so events arriving during it measure their
            // interval from this moment.
            if (canUpload(event)) {
                // 记录正在上传的事件时间戳 格式为毫秒
                CacheFactory.setLastUploadTime(System.currentTimeMillis());
                CacheFactory.upload();
            }
        }
    }

    // 判断是否可以上传
    public static boolean canUpload(EventEnum event) {
        // 这些事件发生后立即上传
        if (EventEnum.Crash.equals(event) || EventEnum.Act.equals(event) || EventEnum.Reg.equals(event)
                || EventEnum.VirtualCurrency.equals(event)) {
            // These events skip the login, error-cap and interval checks, so a crash uploads even
            // when no user is logged in.
            DCLogger.i(event + " happen,upload now");
            return true;
        }
        // 未登录的情况下收集数据 不进行上传
        if (!AccountFactory.isLogin()) {
            DCLogger.i("user not login,no need upload.");
            return false;
        }
        // 上传错误次数达到上限时不再上传
        if (UploadConfig.isExceptionTimesMax()) {
            DCLogger.i("exception to max times ,upload thread down util next setup or network change");
            return false;
        }
        // The interval is compared below with a difference of `System.currentTimeMillis` values,
        // so it is used as milliseconds.
        long uploadInterval=UploadConfig.getSyncIntval();
        // 应用程序初始化的前3分钟使用单独的上报时间间隔
        if(DCHelper.getCurrentTime()-CacheFactory.initTime<180){
        	uploadInterval=UploadConfig.getSyncIntvalFirst3Mins();
        }
        // 距上次上传已超过上报间隔的情况下进行上传
        if (System.currentTimeMillis() - CacheFactory.getLastUploadTime() > uploadInterval) {
            // For example, with a 30000 ms interval, an upload 20000 ms ago gives false and one
            // 31000 ms ago gives true.
            return true;
        }

        return false;
    }
}
