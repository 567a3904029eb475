/*
 * Read-only holder of a single int count, with no setter.
 */
package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * The room's online count.
 */
public class NumResponse implements Serializable {
    private int num;

    public int getNum() {
        return num;
    }
}
