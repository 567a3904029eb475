package com.lanveto.push;

import android.content.Context;

/**
 * One vendor push channel: sets up its agent and hands the messages it receives to the attached
 * view.
 */
public interface IMsgPresenter<T> {
    void init(Context context);

    int getVersionCode();

    String getVersionName();

    void handlerMsg(T msg);

    IMsgParser getMsgParser();

    void attachView(IPushView view);

    void onClickMsg(String msgId);

    void onResume(Context context);

    void resume();

    void onPause(Context context);

    void stop();

    void reportClientState(int state);
}
