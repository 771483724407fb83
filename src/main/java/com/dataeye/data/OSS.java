/*
 * Carries one monitoring sample: a name, a caller description, the time a request took, and its
 * success and failure counts. These are encoded as a JCE struct under tags 0 to 4. Every tag is
 * written without a null check and read back as required, in the same order. The fields are
 * private and reached through the accessors, and _id is not serialised.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

public final class OSS extends JceStruct implements Cloneable {

    public String className() {
        return "do";
    }

    public String fullClassName() {
        return "do";
    }

    private int _id;
    /// 业务名称
    private String monitorName = "";

    /// 调用方向  联接某一功能的描述
    private String callerDesc1 = "";

    /// CostTime 代表这次请求花费时间
    private long costTime = 0;

    /// SuccTimes 代表这次请求成功的次数
    private int succTimes = 0;

    /// FailTimes 代表这次请求失败的次数
    private int failTimes = 0;

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getCallerDesc1() {
        return callerDesc1;
    }

    public void setCallerDesc1(String callerDesc1) {
        this.callerDesc1 = callerDesc1;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public int getSuccTimes() {
        return succTimes;
    }

    public void setSuccTimes(int succTimes) {
        this.succTimes = succTimes;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }


    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(monitorName, 0);
        _os.write(callerDesc1, 1);
        _os.write(costTime, 2);
        _os.write(succTimes, 3);
        _os.write(failTimes, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {

        this.setMonitorName(_is.readString(0, true));
        this.setCallerDesc1(_is.readString(1, true));
        // costTime passes a long, so the long overload of read is used, while the two counts pass
        // ints. Changing a field's type changes which read is called.
        this.setCostTime(_is.read(costTime, 2, true));
        this.setSuccTimes(_is.read(succTimes, 3, true));
        this.setFailTimes(_is.read(failTimes, 4, true));
    }

    /**
     * The body is empty, so calling display on this type appends nothing to the builder.
     */
    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
