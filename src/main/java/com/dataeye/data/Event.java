/*
 * Describes one tracked event by its id, duration, label map and the online time when it happened,
 * encoded as a JCE struct under tags 0 to 3. Only the event id is read as required; the other tags
 * are optional, which pairs with writeTo skipping tag 2 when labelMap is null. _id is kept in
 * memory only and is not part of the stream.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class Event extends JceStruct implements Cloneable {

    public String className() {
        return "dd";
    }

    public String fullClassName() {
        return "dd";
    }

    public String eventId = "";

    private int _id;

    /// 事件持续时长
    public long duration = 0;

    /// 事件参数
    public Map<String, String> labelMap = null;

    /// 事件发生时游戏在线总时长
    public long onlineDuration = 0;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Map<String, String> getLabelMap() {
        return labelMap;
    }

    public void setLabelMap(Map<String, String> labelMap) {
        this.labelMap = labelMap;
    }

    public long getOnlineDuration() {
        return onlineDuration;
    }

    public void setOnlineDuration(long onlineDuration) {
        this.onlineDuration = onlineDuration;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(eventId, 0);
        _os.write(duration, 1);
        // A null labelMap leaves tag 2 out entirely. duration and onlineDuration are primitives,
        // so they are always written.
        if (null != labelMap) {
            _os.write(labelMap, 2);
        }
        _os.write(onlineDuration, 3);
    }

    static Map<String, String> cacheLabelMap = null;

    @Override
    public void readFrom(JceInputStream _is) {
        this.setEventId(_is.readString(0, true));
        this.setDuration(_is.read(this.duration, 1, false));
        // Static map prototype with one empty entry, created on the first readFrom and shared
        // across instances. Its type selects the map overload of read for tag 2.
        if (null == cacheLabelMap) {
            cacheLabelMap = new HashMap<String, String>();
            cacheLabelMap.put("", "");
        }
        this.setLabelMap(_is.read(cacheLabelMap, 2, false));
        this.setOnlineDuration(_is.read(this.onlineDuration, 3, false));
    }

}
