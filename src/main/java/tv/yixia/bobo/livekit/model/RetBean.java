package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * Answer of the room enter/leave and live finish calls; callers only look at the envelope.
 */
public class RetBean implements Serializable {
}
