package tv.yixia.bobo.livekit.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the message box; mark is the cursor of the next page.
 */
public class LiveMsgResp implements Serializable {
    private int mark;
    private ArrayList<LiveMessage> logs;

    public int getMark() {
        return mark;
    }

    public ArrayList<LiveMessage> getLogs() {
        return logs;
    }
}
