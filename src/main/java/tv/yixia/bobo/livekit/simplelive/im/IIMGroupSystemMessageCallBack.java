/*
 * Declares the callbacks through which the IM layer reports group system events, login, join and
 * exit results, custom message send results, and loss of the session, with a nested adapter whose
 * methods all do nothing. IIMDef.registerIMGroupSystemMessageCallBack takes the adapter type, so
 * listeners extend it and override only what they need.
 */
package tv.yixia.bobo.livekit.simplelive.im;

import com.tencent.imsdk.TIMMessage;

/**腾讯云群登录消息回调**/
public interface IIMGroupSystemMessageCallBack {
    /**
     * Some overrides rename their parameter, for example userId for the join results, but Java
     * ignores parameter names when matching, so the String received is whatever the caller passes.
     */
    class IIMGroupSystemMessageCallBackAdapter implements IIMGroupSystemMessageCallBack {

        @Override
        public void systemDeleteGroup() {

        }

        @Override
        public void systemQuitGroup() {

        }

        @Override
        public void systemCreateGroup() {

        }

        @Override
        public void imLoginSuccess() {

        }

        @Override
        public void imLoginFail(String msg) {

        }

        @Override
        public void imJoinGroupSuccess(String userId) {

        }

        @Override
        public void imJoinGroupFail(String userId) {

        }

        @Override
        public void imExitGroupSuccess(String groupId) {

        }

        @Override
        public void imExitGroupFail(String groupId) {

        }

        @Override
        public void imSendCustomMessageSuccess(TIMMessage timMessage) {

        }

        @Override
        public void imSendCustomMessageFail(String content) {

        }

        @Override
        public void imOnForceOffline() {

        }

        @Override
        public void imOnUserSigExpired() {

        }

    }
    void systemDeleteGroup();//group解散的系统消息
    void systemQuitGroup();
    void systemCreateGroup();
    //============================================================================>登录事件
    void imLoginSuccess();
    void imLoginFail(String code);
    //============================================================================>加群
    void imJoinGroupSuccess(String message);
    void imJoinGroupFail(String message);
    //============================================================================>退群
    void imExitGroupSuccess(String message);
    void imExitGroupFail(String message);
    //============================================================================>消息回调
    void imSendCustomMessageSuccess(TIMMessage timMessage);
    void imSendCustomMessageFail(String message);

    void imOnForceOffline();
    void imOnUserSigExpired();
}
