/*
 * Shared int and String constants for the player, grouped by name prefix; the interface has no
 * behaviour.
 */
package com.daldevik.player.state;

/**
 * 播放器常量定义
 */
public interface PlayerConstants {
    int COUNT_LIMIT = 8;
    /**
     * Values repeat across groups. For example, STATE_RUNNING, MODE_SINGLE, LEVEL_MID, SOURCE_NET,
     * ACTION_PLAY and OPTION_1 all equal 1, so an int alone does not say which group it belongs
     * to.
     */
    int STATE_IDLE = 0;
    int STATE_RUNNING = 1;
    int STATE_PAUSED = 2;
    int STATE_STOPPED = 3;
    
    String LOG_TAG = "PlayerLogic";
    
    int MODE_NONE = 0;
    int MODE_SINGLE = 1;
    int MODE_LIST = 2;
    
    int MSG_START = 1280;
    int MSG_END = 1281;
    
    int LEVEL_LOW = 0;
    int LEVEL_MID = 1;
    int LEVEL_HIGH = 2;
    
    int SOURCE_LOCAL = 0;
    int SOURCE_NET = 1;
    int SOURCE_CACHE = 2;
    
    int TIMEOUT_MS = 10000;
    
    int ACTION_PLAY = 1;
    int ACTION_PAUSE = 2;
    int ACTION_SEEK = 3;
    int ACTION_STOP = 4;
    int ACTION_NEXT = 5;
    int ACTION_PREV = 6;
    
    int OPTION_1 = 1;
    int OPTION_2 = 2;
    int OPTION_3 = 3;
    int OPTION_4 = 4;
    int OPTION_5 = 5;
    int OPTION_6 = 6;
    int OPTION_7 = 7;
}
