/*
 * Constant module name strings, for callers to use as fixed identifiers.
 */
package video.perfection.com.commonbusiness.download;

public interface ModuleName {
    String XIAOKAXIU = "xiaokaxiu";
    String UGC = "ugc";
    String VIDEO_MASTER = "videomaster";
    String PLAYER = "player";
}
