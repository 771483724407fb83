package com.dataeye.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads fields written by JceOutputStream, looking each one up by tag. Smaller integer types are
 * widened. A missing required tag throws; a missing optional one gives back the value passed in
 * (null for strings, maps, lists and structs).
 */
public class JceInputStream {

    private final ByteBuffer bs;

    private int headType;
    private int headTag;

    public JceInputStream(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    /**
     * Reads the next head into headType and headTag and returns its length in bytes.
     */
    private int readHead() {
        byte b = bs.get();
        headType = b & 0x0F;
        headTag = (b & 0xF0) >> 4;
        if (headTag == 15) {
            headTag = bs.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    private int peekHead() {
        int pos = bs.position();
        int len = readHead();
        bs.position(pos);
        return len;
    }

    /**
     * Moves to the field with this tag, leaving its head unread. Stops at the end of the data, at
     * the end of the current struct, or at a higher tag.
     */
    private boolean skipToTag(int tag) {
        try {
            while (true) {
                int len = peekHead();
                if (headType == JceStruct.STRUCT_END) {
                    return false;
                }
                if (tag <= headTag) {
                    return tag == headTag;
                }
                bs.position(bs.position() + len);
                skipField(headType);
            }
        } catch (BufferUnderflowException e) {
            return false;
        }
    }

    private void skipToStructEnd() {
        do {
            readHead();
            skipField(headType);
        } while (headType != JceStruct.STRUCT_END);
    }

    private void skip(int len) {
        bs.position(bs.position() + len);
    }

    private void skipField(int type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
                skip(4);
                break;
            case JceStruct.LONG:
                skip(8);
                break;
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1:
                skip(bs.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                skip(bs.getInt());
                break;
            case JceStruct.MAP: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                readHead();
                int size = read(0, 0, true);
                skip(size);
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG:
                break;
            default:
                throw new RuntimeException("invalid type " + type);
        }
    }

    private static RuntimeException missing(int tag) {
        return new RuntimeException("require field not exist, tag " + tag);
    }

    private RuntimeException typeMismatch(int tag) {
        return new RuntimeException("type mismatch, tag " + tag + ", type " + headType);
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return readLong(tag) != 0;
        } else if (isRequire) {
            throw missing(tag);
        }
        return b;
    }

    public int read(int n, int tag, boolean isRequire) {
        return (int) read((long) n, tag, isRequire);
    }

    public long read(long n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return readLong(tag);
        } else if (isRequire) {
            throw missing(tag);
        }
        return n;
    }

    private long readLong(int tag) {
        readHead();
        switch (headType) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.BYTE:
                return bs.get();
            case JceStruct.SHORT:
                return bs.getShort();
            case JceStruct.INT:
                return bs.getInt();
            case JceStruct.LONG:
                return bs.getLong();
            default:
                throw typeMismatch(tag);
        }
    }

    public double read(double n, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            readHead();
            switch (headType) {
                case JceStruct.ZERO_TAG:
                    return 0;
                case JceStruct.FLOAT:
                    return bs.getFloat();
                case JceStruct.DOUBLE:
                    return bs.getDouble();
                default:
                    throw typeMismatch(tag);
            }
        } else if (isRequire) {
            throw missing(tag);
        }
        return n;
    }

    public byte[] read(byte[] l, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            readHead();
            if (headType != JceStruct.SIMPLE_LIST) {
                throw typeMismatch(tag);
            }
            readHead();
            if (headType != JceStruct.BYTE) {
                throw typeMismatch(tag);
            }
            int size = read(0, 0, true);
            byte[] b = new byte[size];
            bs.get(b);
            return b;
        } else if (isRequire) {
            throw missing(tag);
        }
        return null;
    }

    public String readString(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            readHead();
            int len;
            if (headType == JceStruct.STRING1) {
                len = bs.get() & 0xFF;
            } else if (headType == JceStruct.STRING4) {
                len = bs.getInt();
            } else {
                throw typeMismatch(tag);
            }
            byte[] b = new byte[len];
            bs.get(b);
            return new String(b, JceOutputStream.CHARSET);
        } else if (isRequire) {
            throw missing(tag);
        }
        return null;
    }

    /**
     * Reads a string, map, list or struct shaped like the template: a map's first entry and a
     * list's first element give the shape of the entries; a struct is read into a new instance of
     * the template's class.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T template, int tag, boolean isRequire) {
        if (template instanceof String) {
            return (T) readString(tag, isRequire);
        }
        if (!skipToTag(tag)) {
            if (isRequire) {
                throw missing(tag);
            }
            return null;
        }
        if (template instanceof Map) {
            return (T) readMap((Map<Object, Object>) template, tag);
        } else if (template instanceof List) {
            return (T) readList((List<Object>) template, tag);
        } else if (template instanceof JceStruct) {
            return (T) readStruct((JceStruct) template, tag);
        }
        throw new RuntimeException("read object error: unsupport type " + template);
    }

    private Map<Object, Object> readMap(Map<Object, Object> template, int tag) {
        readHead();
        if (headType != JceStruct.MAP) {
            throw typeMismatch(tag);
        }
        Map.Entry<Object, Object> en = template.entrySet().iterator().next();
        int size = read(0, 0, true);
        Map<Object, Object> m = new HashMap<Object, Object>();
        for (int i = 0; i < size; i++) {
            Object k = read(en.getKey(), 0, true);
            Object v = read(en.getValue(), 1, true);
            m.put(k, v);
        }
        return m;
    }

    private ArrayList<Object> readList(List<Object> template, int tag) {
        readHead();
        if (headType != JceStruct.LIST) {
            throw typeMismatch(tag);
        }
        Object element = template.get(0);
        int size = read(0, 0, true);
        ArrayList<Object> l = new ArrayList<Object>();
        for (int i = 0; i < size; i++) {
            l.add(read(element, 0, true));
        }
        return l;
    }

    private JceStruct readStruct(JceStruct template, int tag) {
        readHead();
        if (headType != JceStruct.STRUCT_BEGIN) {
            throw typeMismatch(tag);
        }
        JceStruct o;
        try {
            o = template.getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("read struct error: " + e, e);
        }
        o.readFrom(this);
        skipToStructEnd();
        return o;
    }
}
