/*
 * Records one payment: real and virtual currency amounts, currency and payment type, time, item,
 * level and a first-payment flag. It is encoded as a JCE struct under tags 0 to 7. Tags 0 to 4 are
 * read as required and 5 to 7 as optional, and writeTo skips tag 5 when iapid is null. The
 * first-payment state lives in two fields, of which only the boolean is serialised.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

public final class Payment extends JceStruct implements Cloneable {

    public double currencyAmount = 0.0;

    public double virtualCurrencyAmount = 0.0;

    public String currencyType = "";

    public String payType = "";

    /// 支付的时间点
    public int payTime = 0;

    /// 购买的物品
    public String iapid = "";

    /// 支付生效时的游戏等级
    public int level = 0;

    public boolean isFirst = false;

    public String className() {
        return "aa";
    }

    public String fullClassName() {
        return "aa";
    }

    ///下面是直接处理使用
    public int _id;

    public double getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(double currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public double getVirtualCurrencyAmount() {
        return virtualCurrencyAmount;
    }

    public void setVirtualCurrencyAmount(double virtualCurrencyAmount) {
        this.virtualCurrencyAmount = virtualCurrencyAmount;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getPayTime() {
        return payTime;
    }

    public void setPayTime(int payTime) {
        this.payTime = payTime;
    }

    public String getIapid() {
        return iapid;
    }

    public void setIapid(String iapid) {
        this.iapid = iapid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Integer form of the first-payment flag; it is neither written nor read. It starts at 1 while
     * isFirst starts at false, so the two agree only after setIsFirstPayment is called.
     */
    public int isFirstPayment = 1;

    public int getIsFirstPayment() {
        return isFirstPayment;
    }

    public void setIsFirstPayment(int isFirstPayment) {
        // Keeps isFirst in step with this value: 1 gives true, and any other value, such as 0 or
        // 2, gives false. setIsFirst and readFrom change isFirst alone and leave this int as it
        // was.
        this.isFirstPayment = isFirstPayment;
        this.setIsFirst(isFirstPayment == 1);
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(currencyAmount, 0);
        _os.write(virtualCurrencyAmount, 1);
        _os.write(currencyType, 2);
        _os.write(payType, 3);
        _os.write(payTime, 4);
        if (null != iapid) {
            _os.write(iapid, 5);
        }
        _os.write(level, 6);
        // Only the boolean isFirst is sent, as tag 7; isFirstPayment and _id stay out of the
        // stream.
        _os.write(isFirst, 7);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The double fields pass their current values so that the double overload of read is
        // chosen for tags 0 and 1.
        this.setCurrencyAmount(_is.read(this.currencyAmount, 0, true));
        this.setVirtualCurrencyAmount(_is.read(this.virtualCurrencyAmount, 1, true));
        this.setCurrencyType(_is.readString(2, true));
        this.setPayType(_is.readString(3, true));
        this.setPayTime(_is.read(this.payTime, 4, true));
        this.setIapid(_is.readString(5, false));
        this.setLevel(_is.read(this.level, 6, false));
        this.setIsFirst(_is.read(this.isFirst, 7, false));
    }

}
