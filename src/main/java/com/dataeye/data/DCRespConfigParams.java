/*
 * Holds an etag string and a string-to-string parameter map, encoded as a two-tag JCE struct. The
 * etag goes under tag 0 and the map under tag 1, and both are read back as required.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class DCRespConfigParams extends JceStruct implements Cloneable {

    public String className() {
        return "dd";
    }

    public String fullClassName() {
        return "dd";
    }


    /// Etag
    public String etag = "";

    /// 在线参数配置
    public Map<String, String> paramsMap = null;



    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(etag, 0);
        _os.write(paramsMap, 1);
    }

    /**
     * Static prototype map shared by all instances. readFrom fills it once with a single empty key
     * and value so that the call picks the Map<String, String> overload of read.
     */
    static Map<String, String> cacheParamsMap = null;

    @Override
    public void readFrom(JceInputStream _is) {
        this.setEtag(_is.readString(0, true));
        if (null == cacheParamsMap) {
            cacheParamsMap = new HashMap<String, String>();
            cacheParamsMap.put("", "");
        }
        this.setParamsMap(_is.read(cacheParamsMap, 1, true));
    }
}
