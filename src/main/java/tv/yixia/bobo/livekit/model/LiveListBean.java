package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * A page of live/list; VideoListTask receives it whole.
 */
public class LiveListBean implements Serializable {
}
