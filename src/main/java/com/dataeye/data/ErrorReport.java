/*
 * Records one error as its time, a summary line and raw byte content, encoded as a JCE struct
 * under tags 0 to 2, all read as required. The _id field has accessors but is neither written nor
 * read, so it lives only in memory. It stays 0 on a new instance filled by readFrom.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

public final class ErrorReport extends JceStruct implements Cloneable {

    public String className() {
        return "de";
    }

    public String fullClassName() {
        return "de";
    }

    private int _id;

    /// 发生时间
    public int errorTime = 0;

    /// 错误摘要
    public String title = "";

    /// 错误内容
    public byte[] content = null;




    public int getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(int errorTime) {
        this.errorTime = errorTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(errorTime, 0);
        _os.write(title, 1);
        _os.write(content, 2);
    }

    static byte[] cacheContent = null;

    @Override
    public void readFrom(JceInputStream _is) {
        this.setErrorTime(_is.read(this.errorTime, 0, true));
        this.setTitle(_is.readString(1, true));
        // One-byte prototype array, shared by all instances and built on first use. Its type
        // steers the call to the byte[] overload of read, and the setter stores the array that
        // read returns.
        if (null == cacheContent) {
            cacheContent = new byte[1];
            byte element = 0;
            cacheContent[0] = element;
        }
        this.setContent(_is.read(cacheContent, 2, true));
    }

}
