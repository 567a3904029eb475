/*
 * Declares how player UI parts send named events. sendUiEvent takes a string name, an int and a
 * Message and returns a Message, while dispatchMediatorEvent forwards a PlayEvent with optional
 * args.
 */
package com.daldevik.module.primaryplayer;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.daldevik.simpleplayer.PlayDataCenter;
import com.kg.v1.player.event.PlayEvent;
import com.kg.v1.player.event.PlayEventArgs;

public interface PlayerUiEventChannel {

    Message sendUiEvent(String eventName, int event, Message mess);

    void dispatchMediatorEvent(@NonNull PlayEvent what, @Nullable PlayEventArgs args);

    PlayDataCenter getCurrentPlayDataCenter();

    /**
     * UI event names passed as eventName to sendUiEvent.
     */
    String QUERY_IN_PLAY_STATUS = "uiEvent_query_inPlayStatus";
    String FROM_TOUCH = "uiEvent_from_onTouch";
    String FROM_START_SEEK = "uiEvent_from_startSeek";
    String FROM_FINISH_SEEK = "uiEvent_from_finishSeek";
    String SHARE_WECHAT = "What_uiEvent_share_wechat";
    String SHARE_WECHAT_PYQ = "What_uiEvent_share_wechat_pyq";

}
