package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

/**
 * User part of a sync: account name, activation and registration times, and the number of
 * accounts seen on the device, at tags 0 to 3. All are optional on read.
 */
public final class UserInfo extends JceStruct {

    public String accountName = "";

    public int actTime = 0;

    public int regTime = 0;

    public int accountNum = 0;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getActTime() {
        return actTime;
    }

    public void setActTime(int actTime) {
        this.actTime = actTime;
    }

    public int getRegTime() {
        return regTime;
    }

    public void setRegTime(int regTime) {
        this.regTime = regTime;
    }

    public void setAccountNum(int accountNum) {
        this.accountNum = accountNum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(accountName, 0);
        _os.write(actTime, 1);
        _os.write(regTime, 2);
        _os.write(accountNum, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.setAccountName(_is.readString(0, false));
        this.setActTime(_is.read(this.actTime, 1, false));
        this.setRegTime(_is.read(this.regTime, 2, false));
        this.setAccountNum(_is.read(this.accountNum, 3, false));
    }
}
