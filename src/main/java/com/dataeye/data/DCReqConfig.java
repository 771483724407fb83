package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

/**
 * Online config request: the app id at tag 0, required on read.
 */
public final class DCReqConfig extends JceStruct {

    public String appId = "";

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(appId, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.setAppId(_is.readString(0, true));
    }
}
