/*
 * Stores one online session as its login timestamp, time online, level and whether it is the first
 * session, encoded under JCE tags 0 to 3. writeTo always emits all four, while readFrom requires
 * loginTime and onlineTime and treats level and isFirst as optional. _id stays in memory only.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

public final class Online extends JceStruct implements Cloneable {

    public String className() {
        return "do";
    }

    public String fullClassName() {
        return "do";
    }

    private int _id = 0;

    /// 登录时刻 时间戳
    private int loginTime = 0;

    /// 在线时长
    private int onlineTime = 0;

    /// 等级 游戏开发者可以不传
    private int level = 0;

    /// 是否是第一次在线
    private boolean isFirst = false;

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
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

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(loginTime, 0);
        _os.write(onlineTime, 1);
        _os.write(level, 2);
        _os.write(isFirst, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.setLoginTime(_is.read(this.loginTime, 0, true));
        this.setOnlineTime(_is.read(this.onlineTime, 1, true));
        this.setLevel(_is.read(this.level, 2, false));
        this.setIsFirst(_is.read(this.isFirst, 3, false));
    }

    /**
     * The body is empty, so display adds nothing for this type.
     */
    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
