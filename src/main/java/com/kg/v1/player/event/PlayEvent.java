package com.kg.v1.player.event;

/**
 * Events exchanged through a {@link PlayEventDispatcher} between the player's data, logic, UI and
 * facade.
 */
public enum PlayEvent {
    auto_play_next_condition_change,
    auto_pre_cache_next,
    data_onVideoDataUpdate,
    player_recycle_play,
    player_showOrHide_ctrl_ui,
    ui_onTipLayerShow,
    user_changePlayerViewStatus,
    user_changeToFloatPlay,
    user_click_reload_play,
    user_click_retry_play,
    user_click_stop_play,
    user_double_click,
    user_keyBack,
    user_performSingleTapEvent,
    user_playNewVideoFromOnNewIntent,
    user_toggleScreen,
    user_toggleScreenLock,
    user_changeCodeRate,
    user_changePlayDecode,
    user_playNext,
    user_playPrevious
}
