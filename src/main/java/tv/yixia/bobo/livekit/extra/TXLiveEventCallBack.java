/*
 * Listener that TXLiveManager notifies when pushing begins or when opening the camera, opening the
 * microphone or the network fails.
 */
package tv.yixia.bobo.livekit.extra;

public interface TXLiveEventCallBack {

    /**
     * 推流成功
     */
    void pushSuccess();


    /**
     * 打开摄像头失败
     */
    void cameraNotAble();


    /**
     * 打开麦克风失败
     */
    void micNotAble();


    /**
     * 网络断开
     */
    void netNotAble();

}
