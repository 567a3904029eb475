/*
 * Callback that receives text forwarded by BitManager.sendMessage.
 */
package com.yk.bit;

import video.perfection.com.commonbusiness.presenter.ActionHandler;

public interface BitListener extends ActionHandler {
    void onMessage (String msg);
}
