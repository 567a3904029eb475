/*
 * Listener for the player lifecycle events that TXPlayerManager raises; the nested adapter
 * supplies empty bodies, so callers override only the events they need.
 */
package tv.yixia.bobo.livekit.extra;

/**
 * 播放器阶段回调
 */
public interface TXPlayerEventCallBack {

    /**
     * 拉流成功
     */
    void connectSuccess();

    /**
     * 网络错误
     */
    void netNotAble();


    /**
     * 结束播放
     */
    void playEnd();


    /**
     * 开始播放
     */
    void beginPlay();


    /**
     * 加载中
     */
    void playLoading();


    class TXPlayerEventCallBackAdapter implements TXPlayerEventCallBack {

        @Override
        public void connectSuccess() {

        }

        @Override
        public void netNotAble() {

        }

        @Override
        public void playEnd() {

        }

        @Override
        public void beginPlay() {

        }

        @Override
        public void playLoading() {

        }
    }
}
