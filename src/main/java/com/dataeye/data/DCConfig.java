/*
 * Carries sync intervals, retry count, upload intervals, a debug flag and four lists of server
 * addresses, encoded as a tagged JCE struct. writeTo emits thirteen fields under tags 0 to 5 and 7
 * to 13, and readFrom reads the same tags in the same order, all as required. The four list fields
 * are read through class-wide prototype lists that readFrom builds on first use and then reuses
 * for every instance.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

import java.util.ArrayList;

public final class DCConfig extends JceStruct implements Cloneable {

    public String className() {
        return "dd";
    }

    public String fullClassName() {
        return "dd";
    }


    /// 服务器返回的心跳间隔,单位 秒
    public int syncIntval = 0;

    /// 最小心跳间隔
    public int minSyncIntval = 0;

    /// 初使资源IP列表
    public ArrayList<String> ipList = null;

    /// 请求失败后重试次数
    public int retryTime = 0;

    //0为不需要保存历史错误日志，非0为需要保存历史日志1-10个
    public int hisFilePassway = 0;

    //移动网络下的数据上传间隔
    public int defaultUploadTimeMobile = 1500;

    //WIFI下的数据上传间隔
    public int defaultUploadTimeWIFI = 500;

    /// 移动网络下初使资源IP列表
    public ArrayList<String> ipList1 = null;

    /// WIFI下初使资源IP列表
    public ArrayList<String> ipList2 = null;

    /// 在线配置以及告警的ipList
    public ArrayList<String> ipList3 = null;

    /// 前3分钟间隔
    public int syncIntvalFirst3Mins = 0;

    /// 当前服务器时间
    public int serverTime = 0;

    /// 是否处于Debug模式
    public boolean isDebug = false;


    public int getSyncIntval() {
        return syncIntval;
    }

    public void setSyncIntval(int syncIntval) {
        this.syncIntval = syncIntval;
    }

    public int getMinSyncIntval() {
        return minSyncIntval;
    }

    public void setMinSyncIntval(int minSyncIntval) {
        this.minSyncIntval = minSyncIntval;
    }

    public ArrayList<String> getIpList() {
        return ipList;
    }

    public void setIpList(ArrayList<String> ipList) {
        this.ipList = ipList;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public int getHisFilePassway() {
        return hisFilePassway;
    }

    public void setHisFilePassway(int hisFilePassway) {
        this.hisFilePassway = hisFilePassway;
    }

    public int getDefaultUploadTimeMobile() {
        return defaultUploadTimeMobile;
    }

    public void setDefaultUploadTimeMobile(int defaultUploadTimeMobile) {
        this.defaultUploadTimeMobile = defaultUploadTimeMobile;
    }

    public int getDefaultUploadTimeWIFI() {
        return defaultUploadTimeWIFI;
    }

    public void setDefaultUploadTimeWIFI(int defaultUploadTimeWIFI) {
        this.defaultUploadTimeWIFI = defaultUploadTimeWIFI;
    }

    public ArrayList<String> getIpList1() {
        return ipList1;
    }

    public void setIpList1(ArrayList<String> ipList1) {
        this.ipList1 = ipList1;
    }

    public ArrayList<String> getIpList2() {
        return ipList2;
    }

    public void setIpList2(ArrayList<String> ipList2) {
        this.ipList2 = ipList2;
    }

    public ArrayList<String> getIpList3() {
        return ipList3;
    }

    public void setIpList3(ArrayList<String> ipList3) {
        this.ipList3 = ipList3;
    }

    public int getSyncIntvalFirst3Mins() {
        return syncIntvalFirst3Mins;
    }

    public void setSyncIntvalFirst3Mins(int syncIntvalFirst3Mins) {
        this.syncIntvalFirst3Mins = syncIntvalFirst3Mins;
    }

    public int getServerTime() {
        return serverTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public boolean getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tag 6 is not used: both this method and readFrom go from tag 5 to tag 7. Any new field
        // must get the same tag on both sides.
        _os.write(syncIntval, 0);
        _os.write(minSyncIntval, 1);
        _os.write(ipList, 2);
        _os.write(retryTime, 3);
        _os.write(hisFilePassway, 4);
        _os.write(defaultUploadTimeMobile, 5);
        _os.write(defaultUploadTimeWIFI, 7);
        _os.write(ipList1, 8);
        _os.write(ipList2, 9);
        _os.write(ipList3, 10);
        _os.write(syncIntvalFirst3Mins, 11);
        _os.write(serverTime, 12);
        _os.write(isDebug, 13);
    }

    /**
     * Prototype lists for readFrom, one per list tag. They are static, so the lists built by the
     * first readFrom on any DCConfig serve every later one.
     */
    static ArrayList<String> cacheIpList = null;

    static ArrayList<String> cacheIpList1 = null;

    static ArrayList<String> cacheIpList2 = null;

    static ArrayList<String> cacheIpList3 = null;

    @Override
    public void readFrom(JceInputStream _is) {
        // Scalar reads pass the current field value so that its type selects the int or boolean
        // overload of read. Every tag in this method is read with the required flag true.
        this.setSyncIntval(_is.read(this.syncIntval, 0, true));
        this.setMinSyncIntval(_is.read(this.minSyncIntval, 1, true));
        // The prototype is built lazily with a single empty string. Passing an ArrayList<String>
        // makes the call resolve to the list overload of read, and the setter stores whatever list
        // read returns.
        if (null == cacheIpList) {
            cacheIpList = new ArrayList<String>();
            cacheIpList.add("");
        }
        // Tag 2 is required, so a stream without it fails here.
        this.setIpList(_is.read(cacheIpList, 2, true));
        this.setRetryTime(_is.read(this.retryTime, 3, true));
        this.setHisFilePassway(_is.read(this.hisFilePassway, 4, true));
        this.setDefaultUploadTimeMobile(_is.read(this.defaultUploadTimeMobile, 5, true));
        this.setDefaultUploadTimeWIFI(_is.read(this.defaultUploadTimeWIFI, 7, true));
        // Each of the four lists has its own prototype, created independently the first time its
        // tag is read.
        if (null == cacheIpList1) {
            cacheIpList1 = new ArrayList<String>();
            cacheIpList1.add("");
        }
        this.setIpList1(_is.read(cacheIpList1, 8, true));
        if (null == cacheIpList2) {
            cacheIpList2 = new ArrayList<String>();
            cacheIpList2.add("");
        }
        this.setIpList2(_is.read(cacheIpList2, 9, true));
        if (null == cacheIpList3) {
            cacheIpList3 = new ArrayList<String>();
            cacheIpList3.add("");
        }
        this.setIpList3(_is.read(cacheIpList3, 10, true));
        this.setSyncIntvalFirst3Mins(_is.read(this.syncIntvalFirst3Mins, 11, true));
        this.setServerTime(_is.read(this.serverTime, 12, true));
        // Fields are assigned one at a time through the setters. If a read part way down throws,
        // the fields before it already hold new values and the rest keep their old ones.
        this.setIsDebug(_is.read(this.isDebug, 13, true));
    }
}
