package com.daldevik.module.primaryplayer;

import com.daldevik.simpleplayer.PlayDataCenter;

public interface PlayerSettings {

    int getSettingValue(int settingType);

    void setSettingValue(int settingType, int settingOption);

    void removeSetting(int settingType);

    void setSettingsEnabled(boolean enabled);

    boolean isSettingsEnabled();

    /*定义设置项的key*/
    int SETTING_KEY_A = 0x86;

    int SETTING_KEY_B = SETTING_KEY_A + 1;

    int SETTING_KEY_C = SETTING_KEY_B + 1;

    int SETTING_KEY_D = SETTING_KEY_C + 1;

    /*定义设置项的选项*/

    int OPTION_ONE = 1;

    int OPTION_TWO = OPTION_ONE + 1;

    int OPTION_THREE = OPTION_TWO + 1;

    int OPTION_FOUR = OPTION_THREE + 1;

    int OPTION_FIVE = OPTION_FOUR + 1;

    int OPTION_SIX = OPTION_FIVE + 1;

    int OPTION_SEVEN = OPTION_SIX + 1;


    PlayDataCenter getDataCenter();
}
