/*
 * Holds one account's profile and moves it to and from the tagged stream of JceOutputStream and
 * JceInputStream. writeTo emits each field under a fixed tag from 0 to 11, and readFrom reads the
 * same tags back in the same order through the setters. Tags 0 to 4 are read as required and tags
 * 5 to 11 as optional.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

public final class AccountInfo extends JceStruct implements Cloneable {

    public String className() {
        return "aa";
    }

    public String fullClassName() {
        return "na";
    }


    /// 账号_id
    public String accountId = "";

    /// 账号昵称
    public String accountName = "";

    /// 账号类型
    public int accountType = 0;

    /// 性别 0 未知 1 男 2 女
    public int gender = 0;

    /// 年龄
    public int age = 0;

    /// 等级
    public int level = 0;

    /// 所在区服
    public String gameServer = "";

    /// 注册时间
    public int regTime = 0;

    /// 第一次付费时间
    public int payTime = 0;

    /// 标签
    public String tag = "";

    /// 累计在线时长
    public long totalOnline = 0;

    /// 最后一次上线时间
    public long lastOnline = 0;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public int getRegTime() {
        return regTime;
    }

    public void setRegTime(int regTime) {
        this.regTime = regTime;
    }

    public int getPayTime() {
        return payTime;
    }

    public void setPayTime(int payTime) {
        this.payTime = payTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTotalOnline() {
        return totalOnline;
    }

    public void setTotalOnline(long totalOnline) {
        this.totalOnline = totalOnline;
    }

    public long getLastOnline() {
        return lastOnline;
    }

    public void setLastOnline(long lastOnline) {
        this.lastOnline = lastOnline;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each field keeps the same tag number here and in readFrom, and the numbers rise in write
        // order. A new field needs an unused tag above 11, added in both methods.
        _os.write(accountId, 0);
        _os.write(accountName, 1);
        _os.write(accountType, 2);
        _os.write(gender, 3);
        _os.write(age, 4);
        _os.write(level, 5);
        // gameServer and tag are the only fields checked for null. When either is null, its tag (6
        // or 9) is left out of the stream, and readFrom reads both as optional.
        if (null != gameServer) {
            _os.write(gameServer, 6);
        }
        _os.write(regTime, 7);
        _os.write(payTime, 8);
        if (null != tag) {
            _os.write(tag, 9);
        }
        _os.write(totalOnline, 10);
        _os.write(lastOnline, 11);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // accountId and accountName are read as Strings with the required flag true; each returned
        // value goes straight into its setter.
        this.setAccountId(_is.readString(0, true));
        this.setAccountName(_is.readString(1, true));
        // Each numeric read passes the field's current value, and its type picks the matching
        // overload of read. For example, this.accountType (an int) gives the int read for tag 2,
        // and this.totalOnline (a long) gives the long read for tag 10.
        this.setAccountType(_is.read(this.accountType, 2, true));
        this.setGender(_is.read(this.gender, 3, true));
        this.setAge(_is.read(this.age, 4, true));
        // From tag 5 on, every read passes false for the required flag. This covers tags 6 and 9,
        // which writeTo can leave out.
        this.setLevel(_is.read(this.level, 5, false));
        this.setGameServer(_is.readString(6, false));
        this.setRegTime(_is.read(this.regTime, 7, false));
        this.setPayTime(_is.read(this.payTime, 8, false));

        this.setTag(_is.readString(9, false));
        this.setTotalOnline(_is.read(this.totalOnline, 10, false));
        this.setLastOnline(_is.read(this.lastOnline, 11, false));
    }
}
