package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

import java.util.ArrayList;

/**
 * One upload: device and account fields at tags 0 to 16, then the online, payment, event,
 * monitor and error lists at tags 17 to 21. Tags 0, 1 and 3 (appId, channelId, uid) are required
 * on read; the rest may be absent.
 */
public final class DCSync extends JceStruct {

    public String appId = "";

    public String channelId = "";

    public String appVersion = "";

    public String uid = "";

    public String accountId = "";

    public int accountType = 0;

    public int gender = 0;

    public int age = 0;

    public String gameServer = "";

    public String resolution = "";

    public String operSystem = "";

    public String brand = "";

    public int netType = 0;

    public UserInfo userInfo = null;

    public String ssid = "";

    /// 累计在线时长
    public long totalOnlineTime = 0;

    public String userTag = "";

    public ArrayList<Online> onlineList = null;

    public ArrayList<Payment> paymentList = null;

    public ArrayList<Event> eventList = null;

    public ArrayList<OSS> ossList = null;

    public ArrayList<ErrorReport> errorReportList = null;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTotalOnlineTime(long totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void setOnlineList(ArrayList<Online> onlineList) {
        this.onlineList = onlineList;
    }

    public void setPaymentList(ArrayList<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public void setEventList(ArrayList<Event> eventList) {
        this.eventList = eventList;
    }

    public void setOssList(ArrayList<OSS> ossList) {
        this.ossList = ossList;
    }

    public void setErrorReportList(ArrayList<ErrorReport> errorReportList) {
        this.errorReportList = errorReportList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(appId, 0);
        _os.write(channelId, 1);
        _os.write(appVersion, 2);
        _os.write(uid, 3);
        _os.write(accountId, 4);
        _os.write(accountType, 5);
        _os.write(gender, 6);
        _os.write(age, 7);
        // gameServer, userInfo, ssid and userTag are skipped when null; their tags are read as
        // optional.
        if (null != gameServer) {
            _os.write(gameServer, 8);
        }
        _os.write(resolution, 9);
        _os.write(operSystem, 10);
        _os.write(brand, 11);
        _os.write(netType, 12);
        if (null != userInfo) {
            _os.write(userInfo, 13);
        }
        if (null != ssid) {
            _os.write(ssid, 14);
        }
        _os.write(totalOnlineTime, 15);
        if (null != userTag) {
            _os.write(userTag, 16);
        }
        // A null list goes out as an empty one.
        _os.write(onlineList, 17);
        _os.write(paymentList, 18);
        _os.write(eventList, 19);
        _os.write(ossList, 20);
        _os.write(errorReportList, 21);
    }

    static UserInfo cacheUserInfo = null;

    static ArrayList<Online> cacheOnlineList = null;

    static ArrayList<Payment> cachePaymentList = null;

    static ArrayList<Event> cacheEventList = null;

    static ArrayList<OSS> cacheOssList = null;

    static ArrayList<ErrorReport> cacheErrorReportList = null;

    @Override
    public void readFrom(JceInputStream _is) {
        this.appId = _is.readString(0, true);
        this.channelId = _is.readString(1, true);
        this.appVersion = _is.readString(2, false);
        this.uid = _is.readString(3, true);
        this.accountId = _is.readString(4, false);
        this.accountType = _is.read(this.accountType, 5, false);
        this.gender = _is.read(this.gender, 6, false);
        this.age = _is.read(this.age, 7, false);
        this.gameServer = _is.readString(8, false);
        this.resolution = _is.readString(9, false);
        this.operSystem = _is.readString(10, false);
        this.brand = _is.readString(11, false);
        this.netType = _is.read(this.netType, 12, false);
        // Templates: built once, each list holding one element that gives the element type.
        if (null == cacheUserInfo) {
            cacheUserInfo = new UserInfo();
        }
        this.setUserInfo(_is.read(cacheUserInfo, 13, false));
        this.setSsid(_is.readString(14, false));
        this.setTotalOnlineTime(_is.read(this.totalOnlineTime, 15, false));
        this.setUserTag(_is.readString(16, false));
        if (null == cacheOnlineList) {
            cacheOnlineList = new ArrayList<Online>();
            cacheOnlineList.add(new Online());
        }
        this.setOnlineList(_is.read(cacheOnlineList, 17, false));
        if (null == cachePaymentList) {
            cachePaymentList = new ArrayList<Payment>();
            cachePaymentList.add(new Payment());
        }
        this.setPaymentList(_is.read(cachePaymentList, 18, false));
        if (null == cacheEventList) {
            cacheEventList = new ArrayList<Event>();
            cacheEventList.add(new Event());
        }
        this.setEventList(_is.read(cacheEventList, 19, false));
        if (null == cacheOssList) {
            cacheOssList = new ArrayList<OSS>();
            cacheOssList.add(new OSS());
        }
        this.setOssList(_is.read(cacheOssList, 20, false));
        if (null == cacheErrorReportList) {
            cacheErrorReportList = new ArrayList<ErrorReport>();
            cacheErrorReportList.add(new ErrorReport());
        }
        this.setErrorReportList(_is.read(cacheErrorReportList, 21, false));
    }
}
