/*
 * Holds one event's arguments in five optional fields; the sender and receiver decide which fields
 * an event fills, and a field that is not set keeps its default of false, 0 or null.
 */
package com.kg.v1.player.event;

import com.daldevik.simpleplayer.DecodeType;

/**
 * Arguments of a {@link PlayEvent}.
 */
public class PlayEventArgs {

    /**
     * Generic slots shared across events; what each one means depends on the event.
     */
    private boolean flag;
    private int value;
    private Object extra;
    private String codeRateUrl;
    private DecodeType decodeType;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getCodeRateUrl() {
        return codeRateUrl;
    }

    public void setCodeRateUrl(String codeRateUrl) {
        this.codeRateUrl = codeRateUrl;
    }

    public DecodeType getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(DecodeType decodeType) {
        this.decodeType = decodeType;
    }
}
