/*
 * Adds nothing to BasePreviewTask; used to type live preview screens.
 */
package tv.yixia.bobo.livekit.view;

public interface LivePreviewTask extends BasePreviewTask {
}
