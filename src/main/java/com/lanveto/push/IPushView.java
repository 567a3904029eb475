package com.lanveto.push;

import android.content.Context;

/**
 * Shows a message a push channel has received.
 */
public interface IPushView {
    void showMsg(Context context, IMessage msg);
}
