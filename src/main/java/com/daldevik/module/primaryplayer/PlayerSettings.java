/*
 * Declares an int-keyed settings store. getSettingValue and setSettingValue read and write the
 * option for a setting type, onPlayerEvent receives the EVENT_ codes, and all settings can be
 * switched on or off together.
 */
package com.daldevik.module.primaryplayer;

import com.daldevik.simpleplayer.PlayDataCenter;

public interface PlayerSettings {

    int getSettingValue(int settingType);

    void setSettingValue(int settingType, int settingOption);

    void onPlayerEvent(int event);

    void setSettingsEnabled(boolean enabled);

    boolean isSettingsEnabled();

    /*定义设置项的key*/
    int SETTING_PLAY_NEXT = 0x86;

    /**
     * Setting keys continue from 0x86 (134), so this key is 135, SETTING_COMPLETE is 136 and
     * SETTING_AUTO_PLAY_NEXT is 137.
     */
    int SETTING_PLAY_PREVIOUS = SETTING_PLAY_NEXT + 1;

    int SETTING_COMPLETE = SETTING_PLAY_PREVIOUS + 1;

    int SETTING_AUTO_PLAY_NEXT = SETTING_COMPLETE + 1;

    /*定义设置项的选项*/

    int EVENT_PREPARED = 1;

    /**
     * Event codes count up from 1, ending with EVENT_BUFFERING_END at 7.
     */
    int EVENT_FIRST_FRAME = EVENT_PREPARED + 1;

    int EVENT_ERROR = EVENT_FIRST_FRAME + 1;

    int EVENT_STARTED = EVENT_ERROR + 1;

    int EVENT_PAUSED = EVENT_STARTED + 1;

    int EVENT_BUFFERING_START = EVENT_PAUSED + 1;

    int EVENT_BUFFERING_END = EVENT_BUFFERING_START + 1;


    PlayDataCenter getDataCenter();
}
